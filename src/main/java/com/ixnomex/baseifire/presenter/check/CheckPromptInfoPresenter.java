/*
 * Fetches self-check prompt information for the logged-in user and agency, with no other
 * parameters, and posts the server's flag, message and object to the listener. get starts the base
 * task, whose doTask makes the call.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckPromptInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class CheckPromptInfoPresenter extends BasePresenter {

	private OnGetDataListener<CheckPromptInfo> succb;

	public CheckPromptInfoPresenter(Context context, OnLoadDataListener pb,
			OnGetDataListener<CheckPromptInfo> downloadListener) {
		super(context, pb);
		succb = downloadListener;
	}

	/**
	 * Each call starts a fresh task, and this class keeps no earlier result.
	 */
	public void get() {
		startTask();
	}

	@Override
	protected void doTask(long taskId) {
		ApiResponse response = mApiImpl.getSelfCheckPrompt(
				getLoginUserId(), getLoginAgencyId());
		postResult(taskId, response.getFlag(), response.getMsg(),
				response.getObj(), succb);
	}
}
