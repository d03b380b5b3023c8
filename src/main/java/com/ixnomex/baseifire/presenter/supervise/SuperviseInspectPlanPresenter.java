/*
 * Fetches one supervise inspect plan detail for the logged-in user and agency. Callers set the
 * plan id and then call get, which only calls the inherited startTask. The request itself is made
 * in doTask, which passes the task id, the response's flag, message and object, and succb to
 * postResult.
 */
package com.ixnomex.baseifire.presenter.supervise;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.supervise.SupervisePlanDetail;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class SuperviseInspectPlanPresenter extends BasePresenter {

    private OnGetDataListener<SupervisePlanDetail> succb;
    /**
     * doTask reads this only when it runs, so setSearchId must come before get; if it is never
     * set, Java's default of 0 is sent.
     */
    private long mSearchId;
    public SuperviseInspectPlanPresenter(Context context, OnLoadDataListener loadCb,OnGetDataListener<SupervisePlanDetail> succb) {
        super(context, loadCb);
        this.succb = succb;
    }

    public void setSearchId(long mSearchId) {
        this.mSearchId = mSearchId;
    }

    public void get(){
        startTask();
    }
    @Override
    protected void doTask(long taskId_) {
        ApiResponse response=mApiImpl.getSuperviseInspectPlan(getLoginUserId(),getLoginAgencyId(),mSearchId);
        postResult(taskId_,response.getFlag(),response.getMsg(),response.getObj(),succb);
    }
}
