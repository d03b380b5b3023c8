/*
 * Fetches the home-page DailyReport for the login user and agency. The date type is given at
 * construction and can be changed with setDateType. get() starts the request, and the result goes
 * to succb.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.DailyReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ReportHomePagePresenter extends BasePresenter {
    OnGetDataListener<DailyReport> succb;
    /**
     * Read when doTask runs, so calling setDateType before get() changes what is requested.
     */
    private int dateType;

    public ReportHomePagePresenter(Context ctx, OnLoadDataListener loadDataListener, OnGetDataListener<DailyReport> successCallbak, int dateType) {
        super(ctx, loadDataListener);
        this.succb = successCallbak;
        this.dateType = dateType;
    }
    
    public void setDateType(int dateType){
        this.dateType = dateType;
    }
    
    public void get(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.getReportHomePage(getLoginUserId(), getLoginAgencyId(), dateType);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
