/*
 * Approves or rejects one plan. approve() stores the decision and the opinion and then starts the
 * task, and doTask sends them with the plan id; the server's flag, message and returned id reach
 * the callback through postResult.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 审批计划: approval 1 通过, 2 驳回
 */
public class PlanApprovalPresenter extends BasePresenter {
    private long mPlanId;
    private OnGetDataListener<Long> mCallback;

    public PlanApprovalPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Long> callback, long planId) {
        super(context, loadListener);
        this.mCallback = callback;
        this.mPlanId = planId;
    }

    /**
     * Written only by approve just before startTask, so each request carries the values of the
     * latest approve call.
     */
    private int mApproval;
    private String mOpinion;

    public void approve(int approval, String opinion) {
        mApproval = approval;
        mOpinion = opinion;
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<Long> response = mApiImpl.submitPlanApproval(getLoginUserId(), getLoginAgencyId(), mPlanId, mApproval, mOpinion);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mCallback);
    }
}
