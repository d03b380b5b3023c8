/*
 * Fetches SafeData for the login user and agency each time get() starts the task, and posts the
 * response flag, message and object to the callback given at construction.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.SafeData;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class SafeDataPresenter extends BasePresenter {

	private OnGetDataListener<SafeData> mSafeDataCallback;

	public SafeDataPresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<SafeData> sucCallback) {
		super(context, loadDataListener);
		this.mSafeDataCallback = sucCallback;
	}
	
	public void get() {
		startTask();
	}

	@Override
	protected void doTask(long taskId) {
		// No parameters beyond the login ids, so repeated calls make the same request.
		ApiResponse response = mApiImpl.getSafeData(getLoginUserId(), getLoginAgencyId());
		postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mSafeDataCallback);
	}
}
