/*
 * Requests a trade device report for the logged-in user and agency. The report is filtered by a
 * tag id string and a date type, both fixed at construction. get starts the inherited task, and
 * doTask forwards the response with its task id to postResult for succb.
 */
package com.ixnomex.baseifire.presenter.trade;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.trade.TradeDeviceReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * @file: com.ixnomex.baseifire.presenter.trade.DeviceAnalyPresenter
 */
public class DeviceAnalyPresenter extends BasePresenter {
    /**
     * The string is passed through unchanged; this class neither parses nor checks it.
     */
    private String tagIds;
    private int dateType;
    OnGetDataListener<TradeDeviceReport> succb;

    public DeviceAnalyPresenter(Context context, OnLoadDataListener loadCb, OnGetDataListener<TradeDeviceReport> succb, String tagIds, int dateType) {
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
        ApiResponse response = mApiImpl.getTradeDeviceReport(getLoginUserId(), getLoginAgencyId(), tagIds, dateType);
        postResult(taskId_, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
