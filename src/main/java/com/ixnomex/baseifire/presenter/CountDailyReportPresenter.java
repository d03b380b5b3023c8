/*
 * Fetches the daily report list for the current agency and search key and delivers only its first
 * entry, as a DailyReport.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.DailyReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class CountDailyReportPresenter extends CondPresenter {

    OnGetDataListener<DailyReport> succb;

    public CountDailyReportPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<DailyReport> succb) {
        super(context, loadListener);
        this.succb = succb;
    }


    public void get() {
        startTask();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void doTask(final long taskId ) {

        // mCurrentPage counts from zero while the request counts from one, so page 0 is requested
        // as page 1.
        ApiResponse response = mApiImpl.getDailyReportList(getLoginUserId(), mCurrentAgency.getAgencyId(), mCurrentPage + 1, mPageSize, mSearchKey);
        // A null or empty list yields a new empty DailyReport, so the callback receives an object
        // in both branches.
        if (response.getObj() != null && ((List) response.getObj()).size() > 0) {
            postResult(taskId, response.getFlag(), response.getMsg(), ((List) response.getObj()).get(0), succb);
        }else{
            postResult(taskId, response.getFlag(), response.getMsg(), new DailyReport(), succb);
        }
    }
}
