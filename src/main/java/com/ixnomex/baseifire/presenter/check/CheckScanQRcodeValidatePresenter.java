/*
 * Sends a scanned QR code string to the server for self-check validation on behalf of the
 * logged-in user and agency. It posts the server's flag, message and object to a ScanResult
 * listener.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.ScanResult;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class CheckScanQRcodeValidatePresenter extends BasePresenter {

    private OnGetDataListener<ScanResult> succb;
    /**
     * Null until setQRcode runs. doTask sends whatever value the field holds when it executes, so
     * set it before get.
     */
    private String mQRcode;

    public CheckScanQRcodeValidatePresenter(Context context, OnLoadDataListener pb,
                                            OnGetDataListener<ScanResult> downloadListener) {
        super(context, pb);
        succb = downloadListener;
    }

    public void setQRcode(String mQRcode) {
        this.mQRcode = mQRcode;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.getSelfCheckSCQRcodeValidate(
                getLoginUserId(), getLoginAgencyId(), mQRcode);
        postResult(taskId, response.getFlag(), response.getMsg(),
                response.getObj(), succb);
    }
}
