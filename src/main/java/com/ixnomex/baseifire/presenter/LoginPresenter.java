/*
 * Starts a login session through the SessionProxy singleton and reports the Session result to the
 * success callback. Which login is used, account and password or account, mobile and password,
 * depends on what setUser stored. Callers set the user, and occupy if needed, before login(),
 * since doTask reads these fields when it runs.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.mix.Session;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;

public class LoginPresenter extends BasePresenter {

	private OnGetDataListener<Session> mSucCallback;
	private String mUserAccount;
	private String mPassword;
	private String mMobile;
	/**
	 * Sent as 1 or 0, and stays 0 unless setOccupy(true) is called.
	 */
	private int occupy;

	public LoginPresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<Session> sucCallback) {
		super(context, loadDataListener);
		this.mSucCallback = sucCallback;
	}

	public void setUser(String userAccount, String password) {
		this.mUserAccount = userAccount;
		this.mPassword = password;
		// Clears any mobile left from an earlier three-argument call, so doTask takes the
		// account-and-password path.
		this.mMobile = null;
	}

	public void setUser(String userAccount, String mobile, String password) {
		this.mUserAccount = userAccount;
		this.mPassword = password;
		this.mMobile = mobile;
	}
	
	public void setOccupy(boolean occupy) {
		this.occupy = occupy ? 1 : 0;
	}

	public void login() {
		startTask();
	}

	@Override
	public void resume() {
		LogUtil.logd("LoginPresenter resume");
	}

	@Override
	public void pause() {
		LogUtil.logd("LoginPresenter pause");
	}

	@Override
	public void destory() {
		super.destory();
		LogUtil.logd("LoginPresenter destory");
	}

	@Override
	public void doTask(long taskId) {
		ApiResponse response;
		// A null or empty mobile selects the two-credential startSession overload; any other value
		// uses the mobile overload.
		if (TextUtils.isEmpty(mMobile)) {
			response = SessionProxy.getInstance().startSession(mUserAccount, mPassword, occupy);
		} else {
			response = SessionProxy.getInstance().startSession(mUserAccount, mMobile, mPassword, occupy);
		}

		postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mSucCallback);
	}
}
