/*
 * Uploads this device's push registration, with imei, app, user, channel and request ids plus an
 * SDK type, along with the login user and agency ids. The result goes to the Long callback. All
 * ids are fixed at construction, and setSdkType has to be called before pushInfo() to take effect.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;

public class PushPresenter extends BasePresenter {

    private OnGetDataListener<Long> mSucCallback;
    private String imei;
    private String pushAppId;
    private String pushUserId;
    private String pushChannelId;
    private String pushRequestId;
    /**
     * 0 unless setSdkType is called before the task runs.
     */
    private int sdkType;

    public PushPresenter(Context context, OnGetDataListener<Long> sucCallback, String imei, String pushAppId, String pushUserId,
                         String pushChannelId, String pushRequestId) {
        super(context, null);
        this.mSucCallback = sucCallback;
        this.imei = imei;
        this.pushAppId = pushAppId;
        this.pushUserId = pushUserId;
        this.pushChannelId = pushChannelId;
        this.pushRequestId = pushRequestId;
    }

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    /**
     * 上传云推送的信息
     */
    public void pushInfo() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // The same values are sent on every call, so calling pushInfo() again repeats the upload.
        ApiResponse response = mApiImpl.uploadPushInfo(getLoginUserId(), getLoginAgencyId(), imei, pushAppId, pushUserId, pushChannelId, pushRequestId, 0, sdkType);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mSucCallback);
    }
}
