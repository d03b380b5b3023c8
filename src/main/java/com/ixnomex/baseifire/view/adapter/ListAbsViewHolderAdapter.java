/*
 * Base for list adapters whose rows are bound through a view holder. getView creates a row and its
 * holder once, keeps the holder in the row's tag, and on every call, for new and recycled rows
 * alike, resets the holder's position and item before asking it to draw. The holder listens for
 * taps on the whole row and forwards them to the adapter's item-click listener, passing itself so
 * a detail screen can report adds and changes back through it.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 每行由 AbsViewHolder 绑定的列表适配器; 行被点击时交给 mOnItemClickListener, 行自身作为详情改动的回调
 */
public abstract class ListAbsViewHolderAdapter<T> extends ListAbsAdapter<T> {

    protected ListAbsViewHolderAdapter(Context context, OnLoadDataListener listener, int... arguments) {
        super(context, listener, arguments);
    }

    /**
     * Called only when the list gives no recycled row; each call must return a fresh view, because
     * that view's tag will hold the new holder.
     */
    protected abstract View onGetItemView();

    protected abstract AbsViewHolder onGetViewHolder();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsViewHolder holder;
        // A null convertView means there is no row to reuse, so a row and its holder are created
        // and linked through the tag; a recycled row already carries its holder.
        if (convertView == null) {
            convertView = onGetItemView();
            holder = onGetViewHolder();
            holder.init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AbsViewHolder) convertView.getTag();
        }
        // Position and data are reset on every bind because a recycled holder still holds the
        // previous row's values, which onClick and onDataChanged read later.
        holder.mPosition = position;
        holder.mData = getItem(position);
        holder.update(holder.mData);
        return convertView;
    }

    /**
     * An inner, non-static class, so each holder reaches its own adapter's mOnItemClickListener,
     * mListData and refresh.
     */
    public abstract class AbsViewHolder implements View.OnClickListener, DtlAbsTransferAty.OnDtlDataChangeListener<T> {
        protected T mData;
        protected int mPosition;

        protected AbsViewHolder() {
        }

        public void init(View view) {
            view.setOnClickListener(this);
            initView(view);
        }

        protected abstract void initView(View view);

        protected abstract void update(T data);

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // Passes the holder itself, so the click handler can give it to a detail screen as
                // the change listener.
                mOnItemClickListener.onItemClick(ListAbsViewHolderAdapter.this, mData, this);
            }
        }

        /**
         * 详情里新增了数据: 重新取列表
         */
        @Override
        public void onDataAdd(T data) {
            refresh();
        }

        /**
         * 详情里改了本行数据: 替换本行并刷新显示
         */
        @Override
        public void onDataChanged(T data) {
            // Replaces the entry only while the row's slot still holds the same item by isSameId;
            // if the list was reloaded and slot 3 now holds another item, nothing is replaced, but
            // the list is still redrawn.
            if (data != null && mPosition >= 0 && mPosition < mListData.size()
                    && isSameId(mListData.get(mPosition), data)) {
                mListData.set(mPosition, data);
            }
            notifyDataSetChanged();
        }
    }
}
