/*
 * Asks the server to read one device's thresholds and reports the outcome through an
 * OnGetDataListener. setUnitId and setCallback should be called before startTask, because doTask
 * reads both fields when it runs.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 读取设备阈值: 向设备下发读取命令
 */
public class ReadThresholdPresenter extends BasePresenter {

    private OnGetDataListener callback;
    private long unitId;

    public ReadThresholdPresenter(Context context, OnLoadDataListener loadDataListener) {
        super(context, loadDataListener);
    }

    public void setCallback(OnGetDataListener callback) {
        this.callback = callback;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    @Override
    public long startTask() {
        // Only forwards to the base implementation and returns its task id.
        return super.startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // The response is a raw ApiResponse, so the object handed to the callback is untyped.
        ApiResponse response = mApiImpl.readThreshold(getLoginUserId(), getLoginAgencyId(), unitId);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), callback);
    }
}
