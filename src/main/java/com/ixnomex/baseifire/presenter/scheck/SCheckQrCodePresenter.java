/*
 * Checks a scanned QR code for a small social unit with the server and hands the resulting
 * SCheckTable to one listener. The code is given at construction and may be replaced by setQrCode.
 * doTask sends the stored value with the login user and agency ids when get() starts the task, so
 * a replacement must come first.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.scheck.SCheckTable;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 描述：小型社会单位 二维码校验
 */
public class SCheckQrCodePresenter extends BasePresenter {
    private String mQrCode;
    private OnGetDataListener<SCheckTable> succb;
    public SCheckQrCodePresenter(Context context, OnLoadDataListener loadListener, String qrCode, OnGetDataListener<SCheckTable> succb) {
        super(context, loadListener);

        this.mQrCode = qrCode;
        this.succb = succb;
    }

    public void setQrCode(String qrCode) {
        this.mQrCode = qrCode;
    }


    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long TaskId) {
        ApiResponse response = mApiImpl.getSelfCheckSAgencyQRcodeValidate(getLoginUserId(), getLoginAgencyId(), mQrCode);
        postResult(TaskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
