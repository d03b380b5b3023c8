/*
 * Requests a verification code and checks the one the user entered, with both actions sharing one
 * base-class task. mMode records which action the pending task performs. requestCode and checkCode
 * set it only when it is 0; doTask acts on it and then resets it to 0. setRequestInfo must come
 * before either call, and setCode before checkCode.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 验证码Presenter
 */
public class VerifyCodePresenter extends BasePresenter {
    // 0: idle, 1: request code, 2: check code
    private int mMode = 0;

    private String mAccount;
    private String mPassword;
    private String mMobile;
    private String mCode;
    private int mCodeType;

    private OnGetDataListener<Long> mReqCallback;
    private OnGetDataListener<Long> mChkCallback;

    public VerifyCodePresenter(Context context, OnLoadDataListener loadCb,
                               OnGetDataListener<Long> reqCallback,
                               OnGetDataListener<Long> chkCallback) {
        super(context, loadCb);
        mReqCallback = reqCallback;
        mChkCallback = chkCallback;
    }

    public void setRequestInfo(String account, String password, String mobile, int codeType) {
        mAccount = account;
        mPassword = password;
        mMobile = mobile;
        mCodeType = codeType;
    }

    public void setmReqCallback(OnGetDataListener<Long> callback) {
        mReqCallback = callback;
    }

    public void setmChkCallback(OnGetDataListener<Long> callback) {
        mChkCallback = callback;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void requestCode() {
        // A call made while a request or check is still pending (mode not 0) is dropped without
        // starting a task.
        if(mMode == 0){
            mMode = 1;
            startTask();
        }
    }

    public void checkCode(){
        if(mMode == 0){
            mMode = 2;
            startTask();
        }
    }

    @Override
    protected void doTask(long taskId) {
        if (mMode == 1) {
            ApiResponse response = mApiImpl.getVerificationCode(mAccount, mPassword, mMobile, mCodeType);
            postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mReqCallback);
        } else if (mMode == 2) {
            // The check sends only account, mobile and code; password and code type are used only
            // when requesting a code.
            ApiResponse response = mApiImpl.checkVerificationCode(mAccount, mMobile, mCode);
            postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mChkCallback);
        }
        // Reset after posting so the next requestCode or checkCode is accepted again.
        mMode = 0;
    }
}
