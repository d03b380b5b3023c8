/*
 * Changes a password using the old one, or resets it using a mobile number and verification code,
 * depending on whether setPassword got an old password. Account, mobile and code are fixed at
 * construction. setPassword stores both passwords and starts the task at once. On success the
 * session's cached password is updated after the result is posted.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class PswdPresenter extends BasePresenter {

    private OnGetDataListener<Long> mSucCallback;
    private String mOldPswd;
    private String mAccount;
    private String mNewPswd;
    private String mMobile;
    private String mCode;

    /**
     * Mobile and code are used only on the reset path, while account is used on both paths.
     */
    public PswdPresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<Long> sucCallback, String account, String mobile, String code) {
        super(context, loadDataListener);
        this.mSucCallback = sucCallback;
        this.mAccount = account;
        this.mMobile = mobile;
        this.mCode = code;
    }

    public void setPassword(String oldPswd, String newPswd) {
        mOldPswd = oldPswd;
        mNewPswd = newPswd;
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response;
        if (!TextUtils.isEmpty(mOldPswd)) { //修改或者设置密码（有旧密码）
            response = mApiImpl.modifyPassword(mAccount, mOldPswd, mNewPswd);
        } else { //重设密码
            response = mApiImpl.setNewPassword(mAccount, mMobile, mCode, mNewPswd);
        }

        // The new password is taken from mNewPswd for both the API call and the later session
        // update.
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mSucCallback);

        if(response.isSuccess()) { //密码修改成功后，更新缓存中密码
            SessionProxy.getInstance().updatePassword(mNewPswd);
        }
    }
}
