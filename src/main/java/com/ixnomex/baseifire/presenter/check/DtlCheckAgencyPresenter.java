/*
 * Fetches the self-check detail of one target agency, fixed at construction, for the logged-in
 * user and agency. It posts the server's flag, message and object to the listener as a
 * CheckAgencyStatInfo, and get starts the base task.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlCheckAgencyPresenter extends BasePresenter {

	/**
	 * There is no setter, so a different agency needs a new presenter.
	 */
	private long mTargetAgencyId;
	private OnGetDataListener<CheckAgencyStatInfo> succb;

	public DtlCheckAgencyPresenter(Context context, OnLoadDataListener pb,
			long targetAgencyId, OnGetDataListener<CheckAgencyStatInfo> downloadListener) {
		super(context, pb);
		mTargetAgencyId = targetAgencyId;
		succb = downloadListener;
	}

	public void get() {
		startTask();
	}

	@Override
	protected void doTask(long taskId) {
		ApiResponse response = mApiImpl.getSelfCheckAgencyDetail(
				getLoginUserId(), getLoginAgencyId(), mTargetAgencyId);
		postResult(taskId, response.getFlag(), response.getMsg(),
				response.getObj(), succb);
	}
}
