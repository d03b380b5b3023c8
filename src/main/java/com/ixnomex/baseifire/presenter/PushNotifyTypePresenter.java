/*
 * Sends the chosen remote notification type for this device's imei and push channel, together with
 * the login user and agency ids, and reports the result to the Long callback. No load listener is
 * passed to the base presenter.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;

public class PushNotifyTypePresenter extends BasePresenter {

    private OnGetDataListener<Long> mSucCallback;
    private String imei;
    private String pushChannelId;
    private int notifyType;

    public PushNotifyTypePresenter(Context context, OnGetDataListener<Long> sucCallback, String imei, String pushChannelId) {
        super(context, null);
        this.mSucCallback = sucCallback;
        this.imei = imei;
        this.pushChannelId = pushChannelId;
    }

    /**
     * 设置远程推送的通知方式
     */
    public void setRemoteNotifyType(int notifyType) {
        // The field is set before onParamChanged and startTask, so the task reads the new type.
        this.notifyType = notifyType;
        onParamChanged();
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.setNotifyType(getLoginUserId(), getLoginAgencyId(), imei, pushChannelId, notifyType);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mSucCallback);
    }
}
