/*
 * Submits a new supervise inspect plan built from the plan type, title, dates, description and
 * recipient id strings given at construction, plus optional bridage ids. submit only starts the
 * inherited task. doTask sends every field with the login user and agency in one call, then passes
 * the response and task id to postResult; succb is typed to receive a Long.
 */
package com.ixnomex.baseifire.presenter.supervise;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class SupervisePlanSubmitPresenter extends BasePresenter {

    private OnGetDataListener<Long> succb;
    private int mSearchPlanType;
    private String mTitle;
    private String mStartDate;
    private String mEndDate;
    private String mDescribe;
    private String mSendAgencyIds;
    private String mSendUserIds;
    private String mBridageIds;

    public SupervisePlanSubmitPresenter(Context context, OnLoadDataListener loadCb,int searchPlanType,
                                         String title,String startDate, String endDate, String describe, String sendAgencyIds, String sendUserIds,
                                         OnGetDataListener<Long> succb) {
        super(context, loadCb);
        this.mSearchPlanType=searchPlanType;
        this.mTitle=title;
        this.mStartDate=startDate;
        this.mEndDate=endDate;
        this.mDescribe=describe;
        this.mSendAgencyIds=sendAgencyIds;
        this.mSendUserIds=sendUserIds;

        this.succb = succb;
    }
    /**
     * This is the only field that can change after construction. Call it before submit, because
     * doTask reads it then; if it is never set, null is sent.
     */
    public void setBridageIds(String bridageIds) {
        this.mBridageIds=bridageIds;
    }

    public void submit() {
        startTask();
    }

    @Override
    protected void doTask(long taskId_) {

        // The argument order must match the parameters of submitSuperviseInspectPlan: plan type,
        // title, start, end, description, agency ids, user ids, then bridage ids. Every String is
        // passed exactly as stored, with no checks in this class.
        ApiResponse response = mApiImpl.submitSuperviseInspectPlan( getLoginUserId(),getLoginAgencyId(),mSearchPlanType,mTitle,mStartDate,mEndDate,mDescribe,mSendAgencyIds,mSendUserIds,mBridageIds);
        postResult(taskId_, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }



}
