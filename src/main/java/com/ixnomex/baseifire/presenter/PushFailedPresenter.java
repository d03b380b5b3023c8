/*
 * Reports a push-registration failure for this device. The imei, push channel id and error code
 * given at construction are sent with the login user and agency ids, and the result goes to the
 * Long callback. No load listener is passed to the base presenter.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;

public class PushFailedPresenter extends BasePresenter {

    private OnGetDataListener<Long> mSucCallback;
    private String imei;
    private String pushChannelId;
    private int err;

    public PushFailedPresenter(Context context, OnGetDataListener<Long> sucCallback, String imei, String pushChannelId, int err) {
        super(context, null);
        this.mSucCallback = sucCallback;
        this.imei = imei;
        this.pushChannelId = pushChannelId;
        // All three values are fixed here, so a new instance is needed for a different failure.
        this.err = err;
    }

    /**
     * 上传云推送的失败信息
     */
    public void pushInfo() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.uploadPushErrorInfo(getLoginUserId(), getLoginAgencyId(), imei, pushChannelId, err);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mSucCallback);
    }
}
