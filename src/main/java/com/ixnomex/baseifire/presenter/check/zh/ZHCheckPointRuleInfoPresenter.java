/*
 * Sends the stored QR code string and rule id, with the logged-in user and agency ids, through
 * getSelfCheckKAgencyQRcodeValidate, and posts the returned ZHCheckPointRuleInfo to the callback.
 * The constructor sets the QR code, and setQRCode and setRuleId can replace either value before
 * get() starts the task.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.zh.ZHCheckPointRuleInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ZHCheckPointRuleInfoPresenter extends BasePresenter {

    private OnGetDataListener<ZHCheckPointRuleInfo> succb;

    private String mQRCode;
    private long mRuleId;

    public ZHCheckPointRuleInfoPresenter(Context context, OnLoadDataListener loadListener, String qrCode, OnGetDataListener<ZHCheckPointRuleInfo> succb) {
        super(context, loadListener);
        mQRCode = qrCode;
        this.succb = succb;
    }

    public void setQRCode(String qrCode) {
        this.mQRCode = qrCode;

    }

    /**
     * The rule id is not a constructor argument, so it stays 0 until this is called.
     */
    public void setRuleId(long ruleId) {
        this.mRuleId = ruleId;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // The fields are read only when the task runs, so the values set before get() are the ones
        // sent.
        ApiResponse<ZHCheckPointRuleInfo>  apiResponse = mApiImpl.getSelfCheckKAgencyQRcodeValidate(getLoginUserId(), getLoginAgencyId(), mQRCode, mRuleId);
        postResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), succb);
    }
}
