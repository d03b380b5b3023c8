/*
 * Dropdown popup that lists dictionary entries as a multiple-choice list. The entries are loaded
 * once, on the first successful showAsDropDown, through ListDictPresenter with the verdict-type
 * parent id from the session's DictValue. The confirm button collects the checked items in adapter
 * order, and the reset button clears all checks. Both dismiss the popup and pass the list to the
 * multi-select listener in a map under KEY_SELECT_MULIT_MODE. Checked state lives in the ListView,
 * so it persists from one showing to the next.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 报警筛选: 多选报警判定类型(字典), 确定后以 "KEY_SELECT_MULIT_MODE" -> List<Dict> 回调; 重置则回调空列表
 */
public class ScreenAlertPopupWindow extends PopupWindow {

    public static final String KEY_SELECT_MULIT_MODE = "KEY_SELECT_MULIT_MODE";

    private final Context mContext;
    private final OnLoadDataListener mOnLoadDataListener;
    private final ArrayAdapter<Dict> mAdapter;
    private final ListView mListView;
    private ListAbsAty.OnListMultiSelectListener mMultiListener;
    /**
     * Set only in the success callback, so a failed or still-pending load is started again on the
     * next show.
     */
    private boolean isLoaded = false;

    public ScreenAlertPopupWindow(Context context, OnLoadDataListener listener) {
        super(context);
        mContext = context;
        mOnLoadDataListener = listener;
        View root = View.inflate(context, R.layout.popup_screen_alert, null);
        mListView = (ListView) root.findViewById(R.id.screen_list);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Without this override the row would show Dict's toString; the CheckedTextView in the row
        // layout displays the check state the ListView manages.
        mAdapter = new ArrayAdapter<Dict>(context, android.R.layout.simple_list_item_multiple_choice) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getDictName());
                return view;
            }
        };
        mListView.setAdapter(mAdapter);
        root.findViewById(R.id.screen_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Dict> selected = new ArrayList<>();
                // Checked positions are read from the ListView and mapped back to adapter items by
                // index.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    if (mListView.isItemChecked(i)) {
                        selected.add(mAdapter.getItem(i));
                    }
                }
                callback(selected);
            }
        });
        root.findViewById(R.id.screen_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.clearChoices();
                // Refreshing makes the visible rows drop their check marks.
                mAdapter.notifyDataSetChanged();
                // Reset reports an empty selection through the same path as confirm.
                callback(new ArrayList<Dict>());
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a touch outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private void callback(List<Dict> selected) {
        // The popup is dismissed before the listener runs.
        dismiss();
        if (mMultiListener != null) {
            HashMap<String, List<Dict>> extras = new HashMap<>();
            extras.put(KEY_SELECT_MULIT_MODE, selected);
            mMultiListener.onListMultiSelect(extras);
        }
    }

    public void setMultiListener(ListAbsAty.OnListMultiSelectListener listener) {
        this.mMultiListener = listener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (!isLoaded) {
            DictValue dictValue = SessionProxy.getDictValue();
            // The parent id is 0 when the session holds no dictionary values.
            long pid = dictValue != null ? dictValue.getVerdictTypeDictValue() : 0;
            new ListDictPresenter(mContext, mOnLoadDataListener, new OnListDataSucListener<Dict>() {
                @Override
                public void onSuccess(String msg, List<Dict> list, int taskSubId) {
                    isLoaded = true;
                    mAdapter.clear();
                    // addAll notifies the adapter, so a popup already showing fills in when the
                    // data arrives.
                    mAdapter.addAll(list);
                }
            }, pid).load();
        }
        // The popup is shown at once, without waiting for the load.
        super.showAsDropDown(anchor);
    }
}
