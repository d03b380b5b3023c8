/*
 * Suggestion popup for an input: it keeps the full Dict list and shows only the entries whose name
 * contains the current key. setData and setSearchKey each rerun filter, which rebuilds the adapter
 * from the full list; an empty key shows every entry. checkData searches the full list, not only
 * the entries shown.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.Dict;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框下方的候选列表: 显示名称包含关键字的字典项
 */
public class SearchPopupWindow extends PopupWindow {

    private final ListView mListView;
    private final DictAdapter mAdapter;
    /**
     * The unfiltered source; the adapter holds only the subset that currently matches.
     */
    private final List<Dict> mData = new ArrayList<>();
    private String mSearchKey;

    public SearchPopupWindow(Context context) {
        super(context);
        mListView = new ListView(context);
        mListView.setBackgroundColor(context.getResources().getColor(R.color.white));
        mAdapter = new DictAdapter(context);
        mListView.setAdapter(mAdapter);
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    public void setData(List<Dict> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        filter();
    }

    public void setSearchKey(String key) {
        mSearchKey = key;
        filter();
    }

    private void filter() {
        mAdapter.clear();
        for (Dict dict : mData) {
            String name = dict.getDictName();
            // Case-sensitive substring match: "ab" matches "cabin" but not "AB". Entries with a
            // null name appear only when the key is empty.
            if (TextUtils.isEmpty(mSearchKey) || (name != null && name.contains(mSearchKey))) {
                mAdapter.add(dict);
            }
        }
    }

    /**
     * Number of entries shown after the current filter, not the size of the full list.
     */
    public int getCount() {
        return mAdapter.getCount();
    }

    /**
     * 条目为 Dict
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /**
     * 数据中是否有 id 与名称都相同的项
     */
    public boolean checkData(long id, String name) {
        for (Dict dict : mData) {
            // The id and the name must both match the same entry.
            if (dict.getDictId() == id && TextUtils.equals(dict.getDictName(), name)) {
                return true;
            }
        }
        return false;
    }

    private static class DictAdapter extends ArrayAdapter<Dict> {
        DictAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1);
        }

        @Override
        public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
            android.widget.TextView view = (android.widget.TextView) super.getView(position, convertView, parent);
            // Shows the entry's name in place of Dict's toString.
            view.setText(getItem(position).getDictName());
            return view;
        }
    }
}
