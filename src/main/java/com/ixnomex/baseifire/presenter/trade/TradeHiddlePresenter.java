/*
 * Requests a trade risk report for the logged-in user and agency, using the tag id string and date
 * type given at construction. get starts the inherited task. doTask calls getTradeRiskReport and
 * forwards the flag, message and object with the task id to postResult for succb.
 */
package com.ixnomex.baseifire.presenter.trade;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.trade.TradeRiskReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * @file: com.ixnomex.baseifire.presenter.trade.TradeHiddlePresenter
 */
public class TradeHiddlePresenter extends BasePresenter {
    /**
     * Neither filter has a setter, so changing either one needs a new presenter.
     */
    private String tagIds;
    private int dateType;
    OnGetDataListener<TradeRiskReport> succb;

    public TradeHiddlePresenter(Context context, OnLoadDataListener loadCb, OnGetDataListener<TradeRiskReport> succb, String tagIds, int dateType) {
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
        ApiResponse response = mApiImpl.getTradeRiskReport(getLoginUserId(), getLoginAgencyId(), tagIds, dateType);
        postResult(taskId_, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
