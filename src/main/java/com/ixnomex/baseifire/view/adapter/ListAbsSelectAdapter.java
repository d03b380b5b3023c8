/*
 * Adds item selection to a view-holder list adapter. In selection mode (click mode 2) a row tap
 * toggles that item in mSelectData; in normal mode (click mode 1) the tap goes to the subclass's
 * onItemClick. Changing the mode tells every registered holder through OnSelectionEnableListener
 * and then redraws, and leaving selection mode empties the selection. Whole-list operations such
 * as select all, select none, clean and refresh report position -2 to the state-change listener
 * instead of a row index. Holders register themselves in init and read the shared selection list
 * whenever they are bound to data.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;

import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks selected items in mSelectData. contains and remove match by equals, and autoSelectData
 * adds without checking for duplicates.
 */
public abstract class ListAbsSelectAdapter<T> extends ListAbsViewHolderAdapter<T> {

    /**
     * getSelectData returns this same list, so callers see, and can change, the live selection.
     */
    protected List<T> mSelectData = new ArrayList<>();
    /**
     * When true and the adapter is in selection mode, every item passed to onAddData is selected
     * as it arrives.
     */
    protected boolean isAutoSelectAfter = false;
    private OnItemSelectStateChangeListener mOnItemSelectStateChangeListener;
    private OnItemNotSelectListener mOnItemNotSelectListener;

    protected  ListAbsSelectAdapter(Context context, OnLoadDataListener listener, int... arguments) {
        super(context, listener, arguments);
    }

    public void setOnItemSelectStateChangeListener(OnItemSelectStateChangeListener listener) {
        mOnItemSelectStateChangeListener = listener;
    }

    public void setOnItemNotSelectListener(OnItemNotSelectListener listener) {
        mOnItemNotSelectListener = listener;
    }

    /**
     * Works even outside selection mode. It clears first and then adds every list item, so the
     * not-selected count is normally 0 (for example, 10 items and 10 selected gives 10 - 10 = 0).
     */
    public void selectAll(){
        mSelectData.clear();
        for(T data : mListData){
            autoSelectData(data);
        }
        this.notifyDataSetChanged();
        if(mOnItemSelectStateChangeListener != null){
            // -2 stands for the whole list rather than one row position.
            mOnItemSelectStateChangeListener.onSelectStateChange(-2, true);
        }
        if(mOnItemNotSelectListener != null){
            mOnItemNotSelectListener.onNotSelect(mListData.size() - mSelectData.size());
        }
    }

    /**
     * Unlike selectAll, it does not call the not-selected listener.
     */
    public void selectNone(){
        mSelectData.clear();
        this.notifyDataSetChanged();
        if(mOnItemSelectStateChangeListener != null) {
            mOnItemSelectStateChangeListener.onSelectStateChange(-2, false);
        }
    }

    public void removeSelectData(T data) {
        if(mSelectData.contains(data)){
            mSelectData.remove(data);
        }
    }

    /**
     * Skips an item that is already selected by equals, unlike autoSelectData.
     */
    public void addSelectData(T data) {
        if(!mSelectData.contains(data)){
            mSelectData.add(data);
        }
    }

    public void addSelectData(List<T> list) {
        // A null or empty list is ignored; other items go through the duplicate check one at a
        // time.
        if(list == null || list.isEmpty()) return;
        for(T data : list){
            addSelectData(data);
        }
    }

    public void setAutoSelectAfter(boolean autoSelectAfter) {
        this.isAutoSelectAfter = autoSelectAfter;
    }

    public List<T> getSelectData(){
        return mSelectData;
    }

    @Override
    public void destory() {
        super.destory();
        mSelectData.clear();
    }

    @Override
    public void clean(boolean isNotifyDataSetChange) {
        // The selection is emptied before the base clean, so any redraw it triggers shows no
        // selected rows.
        mSelectData.clear();
        super.clean(isNotifyDataSetChange);
        if(mOnItemSelectStateChangeListener != null) {
            mOnItemSelectStateChangeListener.onSelectStateChange(-2, false);
        }
    }

    @Override
    protected void onAddData(T data) {
        if(isAutoSelectAfter && isSelectionMode()){
            autoSelectData(data);
        }
    }

    @Override
    protected void onStartRefreshData() {
        // A refresh that clears the data also drops the selection; onNoCleanStartRefreshData below
        // keeps the selection and only sends the listener call.
        mSelectData.clear();
        if(mOnItemSelectStateChangeListener != null) {
            mOnItemSelectStateChangeListener.onSelectStateChange(-2, false);
        }
    }

    protected void onNoCleanStartRefreshData() {
        if(mOnItemSelectStateChangeListener != null) {
            mOnItemSelectStateChangeListener.onSelectStateChange(-2, false);
        }
    }

    protected void autoSelectData(T data) {
        mSelectData.add(data);
    }

    protected boolean isSelected(T data){
        return mSelectData.contains(data);
    }

    // 1: normal click mode, 2: selection mode
    private int mClickMode = 1;
    /**
     * It acts only when the mode really changes. Switching to 1 empties the selection before
     * holders hear that selection is off; switching to 2 keeps any existing selection. Any other
     * value is stored and still redraws, but holders are not notified and isSelectionMode becomes
     * false.
     */
    public void setClickMode(int mode) {
        if (mClickMode != mode) {
            mClickMode = mode;
            if (mClickMode == 1) {
                mSelectData.clear();
                callbackSelectionEnable(false);
            } else if (mClickMode == 2) {
                callbackSelectionEnable(true);
            }
            notifyDataSetChanged();
        }
    }

    public boolean isSelectionMode() {
        return mClickMode == 2;
    }

    /**
     * Filled by AbsSelectViewHolder.init, with one entry for each holder created.
     */
    private ArrayList<OnSelectionEnableListener> mOnSelectionEnableListener = new ArrayList<>();
    private void callbackSelectionEnable(boolean enable) {
        if (!mOnSelectionEnableListener.isEmpty()) {
            // Looping over a copied array means a listener that registers another holder during
            // the callback cannot cause a ConcurrentModificationException.
            OnSelectionEnableListener[] listeners = new OnSelectionEnableListener[mOnSelectionEnableListener.size()];
            mOnSelectionEnableListener.toArray(listeners);
            for (OnSelectionEnableListener listener : listeners) {
                listener.onSelectionEnable(enable);
            }
        }
    }

    protected interface OnSelectionEnableListener {
        void onSelectionEnable(boolean select);
    }

    public abstract class AbsSelectViewHolder extends AbsViewHolder implements View.OnClickListener, View.OnLongClickListener, OnSelectionEnableListener {

        protected AbsSelectViewHolder() {
            super();
        }

        @Override
        public void init(View view) {
            // The row gets both click and long-click handling, and the holder registers for mode
            // changes before the base init runs.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            ListAbsSelectAdapter.this.mOnSelectionEnableListener.add(this);
            super.init(view);
            // Runs after super.init, so a new holder starts in the current mode instead of waiting
            // for the next mode change.
            onSelectionEnable(isSelectionMode());
        }

        @Override
        protected void update(T data) {
            updateView(data);
            // Selection state is drawn only in mode 2; in mode 1 updateView alone draws the row.
            if(mClickMode == 2) {
                onItemSelect(isSelected(data));
            }
        }

        protected abstract void updateView(T data);

        @Override
        public final void onClick(View v) {
            if(mClickMode == 2){
                if (isSelected(mData)) {
                    // Deselecting removes the item first and then calls onItemSelect(false)
                    // whatever it returns.
                    mSelectData.remove(mData);

                    onItemSelect(false);

                    if(mOnItemSelectStateChangeListener != null) {
                        mOnItemSelectStateChangeListener.onSelectStateChange(mPosition, false);
                    }
                }else {
                    // The item is recorded only when onItemSelect(true) returns true; otherwise it
                    // stays out of the selection and no listener is called. ListAgencyAdapter's
                    // holder always returns false, so its rows never become selected by a tap.
                    if(onItemSelect(true)) {
                        mSelectData.add(mData);
                        if(mOnItemSelectStateChangeListener != null) {
                            mOnItemSelectStateChangeListener.onSelectStateChange(mPosition, true);
                        }
                    }else{
                        if(mSelectData.contains(mData)){
                            mSelectData.remove(mData);
                        }
                    }
                }
            }else{
                onItemClick(v);
            }
        }

        protected abstract void onItemClick(View view);

        protected abstract boolean onItemSelect(boolean select);

        @Override
        public boolean onLongClick(View view) {
            // Acts only when a long-click listener is set. It adds the item to the selection
            // (skipping duplicates) before calling that listener, does not change the click mode,
            // and returns true to consume the event.
            if (mItemLongClickListener != null ) {
                addSelectData(mData);
                mItemLongClickListener.onItemLongClick(ListAbsSelectAdapter.this, mData, this);
                if(mOnItemSelectStateChangeListener != null) {
                    mOnItemSelectStateChangeListener.onSelectStateChange(mPosition, true);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * pos is the tapped row's position, or -2 for a change that covers the whole list.
     */
    public interface OnItemSelectStateChangeListener {
        void onSelectStateChange(int pos, boolean isSelect);
    }

    public interface OnItemNotSelectListener {
        void onNotSelect(int num);
    }
}
