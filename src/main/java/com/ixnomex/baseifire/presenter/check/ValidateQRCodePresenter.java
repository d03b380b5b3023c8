/*
 * Asks the server to validate a scanned QR code for the login user and agency, and passes the Long
 * result to the success listener. Call setQRCode before get(); it returns this, so the two calls
 * can be chained. Until it runs, qrCode is null and tagType is 0.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 验证二维码
 */
public class ValidateQRCodePresenter extends BasePresenter {

    private OnGetDataListener<Long> succb;
    private String qrCode;
    private int tagType;

    public ValidateQRCodePresenter(Context context, OnLoadDataListener load, OnGetDataListener<Long> success) {
        super(context, load);
        this.succb = success;
    }

    public ValidateQRCodePresenter setQRCode(String qrCode, int tagType) {
        this.qrCode = qrCode;
        this.tagType = tagType;
        return this;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long dataContext) {
        // tagType is forwarded unchanged.
        ApiResponse<Long> ar = mApiImpl.validateQRCode(getLoginUserId(), getLoginAgencyId(), qrCode, tagType);
        postResult(dataContext, ar.getFlag(), ar.getMsg(), ar.getObj(), succb);
    }
}
