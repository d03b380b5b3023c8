/*
 * Saves the devices connected to a unit for the login user and agency. unitId and the relateIds
 * string are set through chainable setters, then callers invoke startTask, which is declared
 * public here. doTask sends the values and posts the response to the callback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class RelateDevicePresenter extends BasePresenter {

    private OnGetDataListener callback;
    private long unitId;
    /**
     * Passed to saveConnectedDevice as given, with no format check here, and null unless
     * setRelateIds is called.
     */
    private String relateIds;

    public RelateDevicePresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener callback) {
        super(context, loadDataListener);
        this.callback = callback;
    }

    public RelateDevicePresenter setUnitId(long unitId) {
        this.unitId = unitId;
        return this;
    }

    public RelateDevicePresenter setRelateIds(String relateIds) {
        this.relateIds = relateIds;
        return this;
    }

    @Override
    public long startTask() {
        return super.startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.saveConnectedDevice(getLoginUserId(), getLoginAgencyId(), unitId, relateIds);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), callback);
    }
}
