/*
 * Submits a report on inspection tasks. The task ids string and a description, both set through
 * setters, go to submitInspectionReport for the logged-in user and agency, and the returned Long
 * goes to succb.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 任务上报
 */

public class MeshTaskReportPresenter extends BasePresenter {

    private String mTaskIds;
    private String mDesc;
    private OnGetDataListener<Long> succb;

    public MeshTaskReportPresenter(Context mContext, OnLoadDataListener mLoadCallback, OnGetDataListener<Long> succb) {
        super(mContext, mLoadCallback);
        this.succb = succb;
    }

    public void setTaskIds(String mTaskIds) {
        this.mTaskIds = mTaskIds;
    }

    public void setDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long requestId) {
        // Both fields are read when doTask runs, so call setTaskIds and setDesc before get(). A
        // field whose setter was not called goes out as null.
        ApiResponse<Long> _response = mApiImpl.submitInspectionReport(getLoginUserId(), getLoginAgencyId(), mTaskIds, mDesc);
        postResult(requestId, _response.getFlag(), _response.getMsg(), _response.getObj(), succb);
    }
}
