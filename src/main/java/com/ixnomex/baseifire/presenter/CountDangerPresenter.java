/*
 * Loads a HiddenDangerReport for the login user and agency over a date range. The range is given
 * at construction or replaced by setTime, and get runs the request.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.HiddenDangerReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class CountDangerPresenter extends BasePresenter {

    /**
     * The dates are passed to the API exactly as the caller gives them; unlike CondPresenter, this
     * class sets no default range.
     */
    private String StartDate;
    private String EndDate;
    OnGetDataListener<HiddenDangerReport> succb;

    public CountDangerPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<HiddenDangerReport> succb, String startDate,String endDate) {
        super(context, loadListener);
        this.succb = succb;
        this.StartDate = startDate;
        this.EndDate = endDate;
    }

    public void setTime(String startDate,String endDate){
        this.StartDate = startDate;
        this.EndDate = endDate;
    }


    public void get() {
        startTask();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void doTask(final long taskId ) {

        // Only the stored dates vary between calls, while the user and agency ids are read again
        // on each call.
        ApiResponse<HiddenDangerReport> response = mApiImpl.getHiddenDangerkReport(getLoginUserId(),  getLoginAgencyId(), StartDate,  EndDate);

        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
