/*
 * Transfers inspection tasks. setTaskIds, setSearchId and setDesc fill in the request, and get()
 * starts the task. doTask passes the three values to submitInspectionTransfer and the returned
 * Long to succb.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 任务转换
 */
public class MeshTaskTurnPresenter extends BasePresenter {

    private String mTaskIds;
    /**
     * Sent as the transfer's id argument. It is 0 until setSearchId is called.
     */
    private long mSearchId;
    private String mDesc;
    private OnGetDataListener<Long> succb;

    public MeshTaskTurnPresenter(Context mContext, OnLoadDataListener mLoadCallback, OnGetDataListener<Long> succb) {
        super(mContext, mLoadCallback);
        this.succb = succb;
    }

    public void setTaskIds(String mTaskIds) {
        this.mTaskIds = mTaskIds;
    }

    public void setSearchId(long mSearchId){
        this.mSearchId = mSearchId;
    }

    public void setDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long requestId) {
        // All three fields are read here, so a presenter reused for a second transfer sends
        // whatever values were set last.
        ApiResponse<Long> _response = mApiImpl.submitInspectionTransfer(getLoginUserId(), getLoginAgencyId(), mTaskIds, 
            mSearchId, mDesc);
        postResult(requestId, _response.getFlag(), _response.getMsg(), _response.getObj(), succb);
    }
}
