/*
 * Requests the grid report for a date range and posts the GridReport to succb, sending the
 * logged-in user and agency ids with it. The dates go to getGridReport as the strings given, with
 * no parsing or checking here. setStartDate and setEndDate can change them before get().
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.mix.GridReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 获取指定日期范围内的网格统计数据
 */

public class CountMeshingPresenter extends BasePresenter {

    private String StartDate;
    private String EndDate;

    OnGetDataListener<GridReport> succb;
    public CountMeshingPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<GridReport> succb, String StartDate, String EndDate) {
        super(context, loadListener);
        this.StartDate = StartDate;
        this.EndDate = EndDate;
        this.succb = succb;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // The fields are read when the task runs, so the latest setter values are the ones sent.
        ApiResponse<GridReport> response = mApiImpl.getGridReport(getLoginUserId(), getLoginAgencyId(), StartDate, EndDate);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
