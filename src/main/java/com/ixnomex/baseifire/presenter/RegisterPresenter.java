/*
 * Registers a new user. Mobile and verification code are fixed at construction, and setPassword
 * supplies account and password and starts the task at once. doTask sends all four to registerUser
 * and posts the response to the Long callback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class RegisterPresenter extends BasePresenter {

    private OnGetDataListener<Long> mSucCallback;
    private String mAccount;
    private String mNewPswd;
    private String mMobile;
    private String mCode;

    public RegisterPresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<Long> sucCallback,
                             String mobile, String code) {
        super(context, loadDataListener);
        this.mSucCallback = sucCallback;
        this.mMobile = mobile;
        this.mCode = code;
    }

    /**
     * Each call starts a new registration request with the latest account and password.
     */
    public void setPassword(String account, String newPswd) {
        mAccount = account;
        mNewPswd = newPswd;
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.registerUser(mAccount, mNewPswd, mMobile, mCode);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mSucCallback);
    }
}
