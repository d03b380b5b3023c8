/*
 * Sends a request to activate a connected device for a unit. setUnitId and setGetDataListener
 * configure it, and send calls startTask and returns its value. doTask calls activeConnectedDevice
 * with the logged-in user and agency ids and unitId, then hands the response's flag, message and
 * object to postResult with the listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 激活连接设备
 */
public class ActiveConnectDevPresenter extends BasePresenter{
    private OnGetDataListener getDataListener;
    /**
     * Stays 0 unless setUnitId is called before the task runs.
     */
    private long unitId;

    public ActiveConnectDevPresenter(Context context, OnLoadDataListener loadDataListener) {
        super(context, loadDataListener);
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public void setGetDataListener(OnGetDataListener getDataListener) {
        this.getDataListener = getDataListener;
    }

    public long send(){
        return startTask();
    }

    @Override
    protected void doTask(long taskFlag) {
        final ApiResponse apiResponse = mApiImpl.activeConnectedDevice(getLoginUserId(), getLoginAgencyId(),
                unitId);
        postResult(taskFlag, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), getDataListener);
    }
}
