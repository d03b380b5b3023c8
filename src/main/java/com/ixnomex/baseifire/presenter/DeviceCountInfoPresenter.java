/*
 * Fetches DeviceCounts for a target agency, filtered by a search type. The target may differ from
 * the login agency, which is also sent. The setters change either value before get runs the
 * request.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.DeviceCounts;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DeviceCountInfoPresenter extends BasePresenter {

    private long mTargetAgencyId;
    /**
     * Stays 0 until setSearchType is called.
     */
    private int mSearchType;


    private OnGetDataListener<DeviceCounts> succb;

    public DeviceCountInfoPresenter(Context context, OnLoadDataListener loadListener, long targetAgencyId, OnGetDataListener<DeviceCounts> succb) {
        super(context, loadListener);

        this.mTargetAgencyId = targetAgencyId;
        this.succb = succb;
    }

    public void setTargetAgencyId(long targetAgencyId) {
        this.mTargetAgencyId = targetAgencyId;
    }

    public void setSearchType(int searchType) {
        this.mSearchType = searchType;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(final long taskId) {

        // Both the login agency and mTargetAgencyId go to the API. Only the target can be changed,
        // through setTargetAgencyId.
        ApiResponse<DeviceCounts> response = mApiImpl.getDeviceCountInfo(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId, mSearchType);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
