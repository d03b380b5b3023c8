/*
 * Fetches the FeedbackRecord of one inspection task by id, for the logged-in user and agency, and
 * delivers it to succb. Call setTaskId before get(): mTaskId starts at 0 and is read only when
 * doTask runs.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.mesh.FeedbackRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 获取巡查任务处理记录（通知处理建议、网格任务执法记录）
 */

public class MeshFeedbackRecordPresenter extends BasePresenter {

    private long mTaskId;
    private OnGetDataListener<FeedbackRecord> succb;

    public MeshFeedbackRecordPresenter(Context mContext, OnLoadDataListener mLoadCallback, OnGetDataListener<FeedbackRecord> succb) {
        super(mContext, mLoadCallback);
        this.succb = succb;
    }

    public void setTaskId(long mTaskId) {
        this.mTaskId = mTaskId;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long requestId) {
        // The same presenter can serve another task if setTaskId is called again before the next
        // get().
        ApiResponse<FeedbackRecord> _response = mApiImpl.getInspectionFeedback(getLoginUserId(), getLoginAgencyId(), mTaskId);
        postResult(requestId, _response.getFlag(), _response.getMsg(), _response.getObj(), succb);
    }
}
