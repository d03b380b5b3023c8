/*
 * Cancels inspection tasks by sending the ids set through setTaskIds to submitInspectionCancel,
 * scoped to the logged-in user and agency, and reports the returned Long to succb. The ids travel
 * as one String, so the caller does any joining of several ids. doTask reads mTaskIds when it
 * runs.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class MeshTaskCancelPresenter extends BasePresenter {

    private String mTaskIds;
    private OnGetDataListener<Long> succb;

    public MeshTaskCancelPresenter(Context mContext, OnLoadDataListener mLoadCallback, OnGetDataListener<Long> succb) {
        super(mContext, mLoadCallback);
        this.succb = succb;
    }

    public void setTaskIds(String mTaskIds) {
        this.mTaskIds = mTaskIds;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long requestId) {
        ApiResponse<Long> _response = mApiImpl.submitInspectionCancel(getLoginUserId(), getLoginAgencyId(), mTaskIds);
        postResult(requestId, _response.getFlag(), _response.getMsg(), _response.getObj(), succb);
    }
}
