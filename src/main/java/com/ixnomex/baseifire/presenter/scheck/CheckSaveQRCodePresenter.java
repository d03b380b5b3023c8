/*
 * Binds a QR code to a target small unit on the server and reports the outcome to a Long listener.
 * The target id and code are set at construction, and each may be replaced by a setter. get()
 * starts the base-class task, and doTask sends whichever pair is stored at that moment along with
 * the login user and agency ids.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 描述：进行单位绑定
 */
public class CheckSaveQRCodePresenter extends BasePresenter {
    private long mTargetAgencyId;
    private String mQRCode;
    private OnGetDataListener<Long> succb;

    public CheckSaveQRCodePresenter(Context context
            , OnLoadDataListener loadListener
            , long targetAgencyId
            , String QRCode
            , OnGetDataListener<Long> succb) {
        super(context, loadListener);

        mTargetAgencyId = targetAgencyId;
        // Stored as given, with no null or empty check in this class.
        mQRCode = QRCode;
        this.succb = succb;
    }

    public void setTargetAgencyId(long targetAgencyId) {
        mTargetAgencyId = targetAgencyId;
    }

    public void setQRCode(String QRCode) {
        mQRCode = QRCode;
    }


    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long TaskId) {
        ApiResponse response = mApiImpl.saveQRCode4SAgency(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId, mQRCode);
        postResult(TaskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
