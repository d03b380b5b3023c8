/*
 * Shows an alarm event list whose loading and filtering live in ListAlarmEventAdapter. This page
 * only creates the adapter, passes it the filter and exposes its presenter for lifecycle calls.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.view.adapter.ListAlarmEventAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 报警页签(列表形式): 本单位未处理的报警, 可按报警原因筛选
 */
public class ElementHome4Alarm extends ElementBase {

    private ListAlarmEventAdapter mAdapter;

    public ElementHome4Alarm(Context context, OnLoadDataListener listener) {
        super(context, R.layout.com_listview, listener);
        mAdapter = new ListAlarmEventAdapter(context, listener, 4, 1, 0L);
        ((ListViewExt) mElement).setAdapter(mAdapter);
        // The first fetch starts at construction, before any filter is set.
        mAdapter.refresh();
    }

    /**
     * 报警原因筛选(字典 id 以逗号相连), null 取消筛选; 随即重新取列表
     */
    public void setSearchId(String searchId) {
        mAdapter.setSearchId(searchId);
        mAdapter.refresh();
    }

    @Override
    public IPresenter getPresenter() {
        // Lifecycle calls from ElementBase reach the adapter's presenter through here.
        return mAdapter.getPresenter();
    }
}
