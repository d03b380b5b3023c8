/*
 * Looks up a Device by its QR user code for the login user and agency and hands the result to the
 * callback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DeviceProduceInfoPresenter extends BasePresenter {

    /**
     * Set only by the constructor, with no setter, so looking up a different code needs a new
     * presenter.
     */
    private String userCode;
    private OnGetDataListener<Device> succb;

    public DeviceProduceInfoPresenter(Context context, OnLoadDataListener loadListener, String userCode, OnGetDataListener<Device> succb) {
        super(context, loadListener);
        this.userCode = userCode;
        this.succb = succb;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(final long taskId) {
        // Each call to get repeats the lookup with the same code.
        ApiResponse<Device> response = mApiImpl.getDeviceInfoByQrCode(getLoginUserId(), getLoginAgencyId(), userCode);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
