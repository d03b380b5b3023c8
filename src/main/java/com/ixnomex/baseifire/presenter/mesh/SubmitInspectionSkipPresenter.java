/*
 * Submits a hazard found on a grid inspection for one task, and the returned Long goes to subbc.
 * The request carries location text and coordinates, an abnormal id, a companion, a description
 * and photos, sent to submitInspectionSkip. The task id, abnormal id, companion and description
 * come from the constructor. setAddress, setDesribe and setPhotos add or replace the rest before
 * save() starts the task.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 网格 发现隐患
 */
public class SubmitInspectionSkipPresenter extends CondPresenter {

    private long mTaskId;
    private String mPosition;
    /**
     * lng and lat stay 0.0 and mPosition stays null until setAddress is called, so a submission
     * without that call sends those defaults.
     */
    private double lng;
    private double lat;
    private int mAbnormalId;
    private String mCompanion;
    private String mDescribe;
    private List<String> mPhotos;
    private static final String PARAM_NAME = "photos";

    private OnGetDataListener<Long> subbc;

    public SubmitInspectionSkipPresenter(Context mContext, OnLoadDataListener mLoadCallback,
                                         long taskId, int abnormalId, String companion, String describe,
                                         OnGetDataListener<Long> subbc) {
        super(mContext, mLoadCallback);
        this.mTaskId = taskId;
        this.mAbnormalId = abnormalId;
        this.mCompanion = companion;
        this.mDescribe = describe;
        this.subbc = subbc;
    }

    public void setAddress(String address, double lng, double lat) {
        this.mPosition = address;
        this.lng = lng;
        this.lat = lat;
    }

    /**
     * Replaces the description given to the constructor.
     */
    public void setDesribe(String desribe) {
        this.mDescribe = desribe;
    }

    public void setPhotos(List<String> photos) {
        this.mPhotos = photos;
    }

    public void save() {
        startTask();
    }

    @Override
    protected void doTask(long requestId) {
        ApiResponse<Long> _response = mApiImpl.submitInspectionSkip(getLoginUserId(), getLoginAgencyId(), mTaskId, mPosition, lng, lat, mAbnormalId, mCompanion, mDescribe, getFileBean(mPhotos, PARAM_NAME));
        postResult(requestId, _response.getFlag(), _response.getMsg(), _response.getObj(), subbc);
    }
}
