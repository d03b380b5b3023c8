/*
 * Sends a longitude, latitude and position text for the logged-in user to the server. setLocation
 * stores the three values, upload starts the base-class task, and doTask sends them and forwards
 * the response flag, message and object to the success listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 上传位置
 */
public class UploadLocationPresenter extends BasePresenter {
    private double mLng;
    private double mLat;
    private String mPosition;

    private OnGetDataListener<Long> succb;

    public UploadLocationPresenter(Context context, OnLoadDataListener loadCb, OnGetDataListener<Long> succb) {
        super(context, loadCb);
        this.succb = succb;
    }

    /**
     * Longitude comes before latitude, both here and in the upload call.
     */
    public void setLocation(double lng, double lat, String position) {
        mLng = lng;
        mLat = lat;
        mPosition = position;
    }

    public void upload() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.uploadLocation(getLoginUserId(), mLng, mLat, mPosition);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
