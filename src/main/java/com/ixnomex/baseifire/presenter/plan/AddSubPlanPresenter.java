/*
 * Creates a sub-plan under a parent plan. The parent id, plan type and TaskConfig are fixed at
 * construction. The agency ids to inspect come from setInspectAgencyIds, which should run before
 * the upload. uploadTask takes the name, times and description from the Plan it receives and
 * reports the new id to the upload listener.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.model.TaskConfig;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 新增周期子计划: 父计划 id、计划类型与检查单位
 */
public class AddSubPlanPresenter extends DtlAbsPresenter<Plan> {
    private int mParentPlanId;
    private int mPlanType;
    private TaskConfig mConfig;
    private String mInspectAgencyIds;

    public AddSubPlanPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Plan> downloadListener,
                               OnGetDataListener<Long> uploadListener, int parentPlanId, int planType, TaskConfig config) {
        super(context, loadListener, downloadListener, uploadListener);
        this.mParentPlanId = parentPlanId;
        this.mPlanType = planType;
        this.mConfig = config;
    }

    /**
     * Stored as one string and passed through unchanged; if it is never set, null is sent.
     */
    public void setInspectAgencyIds(String inspectAgencyIds) {
        this.mInspectAgencyIds = inspectAgencyIds;
    }

    @Override
    protected void downloadTask(long taskId, long id) {
    }

    @Override
    protected void uploadTask(long taskId, Plan plan) {
        // mConfig is dereferenced here, so the constructor must have received a non-null
        // TaskConfig. Its inspect agency count is sent alongside the ids string.
        ApiResponse<Long> response = mApiImpl.addSubPlan(getLoginUserId(), getLoginAgencyId(), mParentPlanId, mPlanType, plan.getPlanName(),
                plan.getStartTime(), plan.getEndTime(), plan.getDescribe(), mInspectAgencyIds, mConfig.getInspectAgencyCount());
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mUploadListener);
    }
}
