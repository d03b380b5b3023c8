/*
 * Lists duty dispatches through a ListDutyRequestPresenter. Tapping one opens a simple list screen
 * backed by a new ListDutyRequestDetailAdapter for that dispatch's id.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;

import com.ixnomex.baseifire.presenter.ListDutyRequestPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListSimpleAty;
import com.ixnomex.presenter.model.mix.Duty;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 值班派单: 点击一条派单查看各单位的应答
 */
public class ListDutyRequestAdapter extends ListDutyAbsAdapter {

    public ListDutyRequestAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
        super.setPresenter(new ListDutyRequestPresenter(context, listener, this));
    }

    /**
     * The change listener goes unused, so nothing here is refreshed from the detail list. The new
     * adapter reuses this adapter's context and load listener.
     */
    @Override
    protected void onDutyClick(Duty data, DtlAbsTransferAty.OnDtlDataChangeListener<Duty> listener) {
        // 各单位的应答; 派单类型 0 表示不限
        ListSimpleAty.start(mContext, new ListDutyRequestDetailAdapter(mContext, mOnLoadDataListener, data.getDutyId(), 0));
    }
}
