/*
 * Deletes one photo of a device and reports a Long result. The device id comes from the
 * constructor or setDeviceId, the photo id comes from setPhotoId, and delete runs the task.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DelPhotoPresenter extends BasePresenter {

    private long deviceId;
    /**
     * Stays 0 until setPhotoId is called.
     */
    private long photoId;
    private OnGetDataListener<Long> succb;

    public DelPhotoPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Long> succb,long deviceId) {
        super(context, loadListener);
        this.succb = succb;
        this.deviceId = deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setPhotoId(long photoId){
        this.photoId = photoId;
    }

    public void delete() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // Only the user, device and photo ids are sent; no agency id is passed here.
        ApiResponse<Long> response = mApiImpl.delPhotos4Device(getLoginUserId(), deviceId, photoId);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
