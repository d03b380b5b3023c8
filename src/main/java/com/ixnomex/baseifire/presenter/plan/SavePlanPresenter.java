/*
 * Saves or submits a temporary plan: uploadTask sends the plan's id, type, name, start and end
 * times and description together with the state fixed at construction. Passing null for the
 * download listener and leaving downloadTask empty make this an upload-only presenter, and the
 * returned id goes to the upload listener.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 保存(state 0)或提交(state 1)临时计划
 */
public class SavePlanPresenter extends DtlAbsPresenter<Plan> {
    private int mState;

    public SavePlanPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Long> uploadListener, int state) {
        super(context, loadListener, null, uploadListener);
        this.mState = state;
    }

    @Override
    protected void downloadTask(long taskId, long id) {
    }

    @Override
    protected void uploadTask(long taskId, Plan plan) {
        ApiResponse<Long> response = mApiImpl.savePlan(getLoginUserId(), getLoginAgencyId(), plan.getPlanId(), plan.getPlanType(), plan.getPlanName(),
                plan.getStartTime(), plan.getEndTime(), plan.getDescribe(), mState);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mUploadListener);
    }
}
