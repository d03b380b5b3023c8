/*
 * Lists the dictionary entries under one parent id, loaded by a ListDictPresenter. addData can
 * filter each loaded batch by a flag substring, and rows found in a caller-supplied selection are
 * marked. mDictFlag and isMulti are read only when a batch is added or a row is bound, so changing
 * them affects later loads and redraws only. setDictFlag never reloads; it just reports whether a
 * reload is needed.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 某类字典(pid)的列表; 有 dictFlag 时只列扩展信息含该标记的项; 多选时行的 tag 为选中标记
 */
public class ListDictAdapter extends ListAbsAdapter<Dict> {

    private String mDictFlag;
    private boolean isMulti;
    private List<Dict> mSelectDict = new ArrayList<>();

    public ListDictAdapter(Context context, OnLoadDataListener listener, long pid, String dictFlag, boolean sync, boolean multi) {
        super(context, listener);
        this.mDictFlag = dictFlag;
        this.isMulti = multi;
        setPresenter(new ListDictPresenter(context, listener, this, pid));
        // The load starts only after setPresenter has run, so the presenter is in place when
        // loading begins inside the constructor.
        if (sync) {
            load();
        }
    }

    /**
     * @return 标记有变化(需重新取数据)
     */
    public boolean setDictFlag(String dictFlag) {
        // TextUtils.equals treats two nulls as equal, so setting null over null reports no change.
        if (TextUtils.equals(mDictFlag, dictFlag)) {
            return false;
        }
        mDictFlag = dictFlag;
        return true;
    }

    public void setMulti(boolean multi) {
        isMulti = multi;
    }

    public void setSelectDict(List<Dict> selectDict) {
        // A null selection becomes an empty list, so isSelected can loop without a null check. A
        // non-null list is kept by reference, so the caller's later edits show at the next redraw.
        mSelectDict = selectDict != null ? selectDict : new ArrayList<Dict>();
    }

    @Override
    public void addData(List<Dict> list) {
        // No flag, whether null or empty, means no filtering, and a null batch is passed through
        // unchanged.
        if (list == null || TextUtils.isEmpty(mDictFlag)) {
            super.addData(list);
            return;
        }
        List<Dict> result = new ArrayList<>();
        for (Dict dict : list) {
            // Entries without extend info are dropped. The match is a plain substring test, so the
            // flag "A" also matches "AB".
            if (dict.getExtendInfo() != null && dict.getExtendInfo().contains(mDictFlag)) {
                result.add(dict);
            }
        }
        super.addData(result);
    }

    @Override
    protected boolean isSameId(Dict t1, Dict t2) {
        return t1.getDictId() == t2.getDictId();
    }

    /**
     * A linear scan comparing ids, so a selected entry matches even when it is a different object
     * from the listed one.
     */
    private boolean isSelected(Dict dict) {
        for (Dict select : mSelectDict) {
            if (select.getDictId() == dict.getDictId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_dict, null);
            // The tag caches the select view so a recycled row skips that lookup; the name view is
            // still looked up on every bind.
            convertView.setTag(convertView.findViewById(R.id.dict_select));
        }
        TextView name = (TextView) convertView.findViewById(R.id.dict_name);
        TextView select = (TextView) convertView.getTag();
        Dict dict = getItem(position);
        name.setText(dict.getDictName());
        select.setVisibility(isMulti ? View.VISIBLE : View.GONE);
        // Outside multi mode the marker is both hidden and cleared, so a recycled row never keeps
        // a stale selected state.
        select.setSelected(isMulti && isSelected(dict));
        return convertView;
    }
}
