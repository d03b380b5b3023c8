/*
 * Requests a trade report for the logged-in user and agency, filtered by tag ids and a date type.
 * Unlike the other trade presenters here, it has setters for both filters, so one instance can be
 * reused: change the filters, then call get again. doTask reads the current values each time it
 * runs.
 */
package com.ixnomex.baseifire.presenter.trade;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.trade.TradeReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class TradeSuppervisePresenter extends BasePresenter {
    private String tagIds;
    private int dateType = 1;
    OnGetDataListener<TradeReport> succb;

    public TradeSuppervisePresenter(Context context, OnLoadDataListener loadCb, OnGetDataListener<TradeReport> succb,String tagIds,int dateType) {
        super(context, loadCb);
         this.dateType=dateType;
         this.tagIds=tagIds;
         this.succb=succb;
    }

    /**
     * The new value takes effect on the next doTask run. A call whose arguments doTask has already
     * read keeps the old value.
     */
    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public void get(){
        startTask();
    }

    @Override
    protected void doTask(long taskId_) {
        ApiResponse response= mApiImpl.getTradeReport(getLoginUserId(),getLoginAgencyId(),tagIds,dateType);
        postResult(taskId_,response.getFlag(),response.getMsg(),response.getObj(),succb);
    }
}
