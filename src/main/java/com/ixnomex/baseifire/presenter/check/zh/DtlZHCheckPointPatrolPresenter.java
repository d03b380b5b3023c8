/*
 * Fetches a CheckPoint's detail for the login user and agency, keyed by a point id, a QR code, or
 * both, set through the two setters. Neither setter is required: an unset id is sent as 0 and an
 * unset code as null. doTask reads both fields when it runs, so set them before calling get().
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 获取点位详情
 */
public class DtlZHCheckPointPatrolPresenter extends BasePresenter {

    private OnGetDataListener<CheckPoint> succb;

    private long mPointId;
    private String mQrCode;

    public DtlZHCheckPointPatrolPresenter(Context context, OnLoadDataListener load, OnGetDataListener<CheckPoint> success) {
        super(context, load);
        this.succb = success;
    }

    public void setPointId(long pointId) {
        mPointId = pointId;
    }

    public void setQrCode(String mQrCode) {
        this.mQrCode = mQrCode;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long dataContext) {
        ApiResponse<CheckPoint> ar = mApiImpl.getSelfCheckKAgencyPointDetail(getLoginUserId(), getLoginAgencyId(), mPointId,mQrCode);
        postResult(dataContext, ar.getFlag(), ar.getMsg(), ar.getObj(), succb);
    }
}
