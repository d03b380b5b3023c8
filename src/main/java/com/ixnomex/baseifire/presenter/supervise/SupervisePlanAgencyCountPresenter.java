/*
 * Requests agency counts for a supervise inspect plan. The plan type is fixed at construction, and
 * the optional bridage id string is supplied through setBridageIds. get starts the inherited task,
 * and doTask calls the API with the login user, the login agency and both filters. doTask then
 * hands the response and the task id to postResult for succb.
 */
package com.ixnomex.baseifire.presenter.supervise;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.supervise.SupervisePlanDetail;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class SupervisePlanAgencyCountPresenter extends BasePresenter {

    private OnGetDataListener<SupervisePlanDetail> succb;
    private int mSearchPlanType;
    /**
     * This is null until setBridageIds is called. doTask reads whatever value is set when it runs,
     * so set it before get.
     */
    private String mBridageIds;

    public SupervisePlanAgencyCountPresenter(Context context, OnLoadDataListener loadCb, int searchPlanType, OnGetDataListener<SupervisePlanDetail> succb) {
        super(context, loadCb);
        this.mSearchPlanType=searchPlanType;
        this.succb = succb;
    }
    public void setBridageIds(String bridageIds) {
        this.mBridageIds=bridageIds;
    }
    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId_) {

        ApiResponse response = mApiImpl.getSuperviseInspectPlanAgencyCount( getLoginUserId(),getLoginAgencyId(),mSearchPlanType,mBridageIds);
        postResult(taskId_, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }

}
