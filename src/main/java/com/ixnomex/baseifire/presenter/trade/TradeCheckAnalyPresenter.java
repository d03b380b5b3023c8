/*
 * Requests a trade self-check report for the logged-in user and agency. It is filtered by tag ids
 * and a date type, both fixed in the constructor with no setters. get starts the inherited task,
 * and doTask forwards the response and task id to postResult for succb.
 */
package com.ixnomex.baseifire.presenter.trade;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class TradeCheckAnalyPresenter extends BasePresenter {

    private String tagIds;
    private int dateType;
    OnGetDataListener<CheckReport> succb;

    public TradeCheckAnalyPresenter(Context context, OnLoadDataListener loadCb, OnGetDataListener<CheckReport> succb, String tagIds,int dateType) {
        super(context, loadCb);
        this.tagIds = tagIds;
        this.dateType = dateType;
        this.succb = succb;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId_) {
        // The date type is sent as a plain int; this class gives its values no meaning.
        ApiResponse response = mApiImpl.getTradeSelfCheckReport(getLoginUserId(), getLoginAgencyId(), tagIds,dateType);
        postResult(taskId_, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
