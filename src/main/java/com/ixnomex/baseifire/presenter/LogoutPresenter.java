/*
 * Calls the logout API when logout() starts the task, then forwards the response flag, message and
 * object to the Session callback given at construction.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.mix.Session;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class LogoutPresenter extends BasePresenter {
	
	private OnGetDataListener<Session> mSucCallback;

	public LogoutPresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<Session> sucCallback) {
		super(context, loadDataListener);
		this.mSucCallback = sucCallback;
	}

	public void logout() {
        startTask();
    }
	@Override
	public void doTask(long taskId) {
		// Unlike most presenters here, this call passes no user or agency id.
		ApiResponse response = mApiImpl.logout();
		postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mSucCallback);
	}
}
