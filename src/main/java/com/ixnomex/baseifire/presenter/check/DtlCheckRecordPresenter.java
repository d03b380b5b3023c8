/*
 * Fetches the detail of one self-check record for the logged-in user and agency and posts the
 * server's flag, message and object to the listener. The id comes from the constructor and can be
 * replaced with setRecordId before the next get.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlCheckRecordPresenter extends BasePresenter {

	/**
	 * A boxed Long, so it may be null, and it is passed to getSelfCheckRecordDetail without a
	 * check.
	 */
	private Long recordId;
	private OnGetDataListener<CheckRecord> succb;

	public DtlCheckRecordPresenter(Context context, OnLoadDataListener pb,
			OnGetDataListener<CheckRecord> downloadListener, Long recordId) {
		super(context, pb);
		this.recordId = recordId;
		succb = downloadListener;
	}

	public void setRecordId(Long recordId) {
		this.recordId = recordId;
	}

	public void get() {
		startTask();
	}

	@Override
	protected void doTask(long taskId) {
		ApiResponse response = mApiImpl.getSelfCheckRecordDetail(
				getLoginUserId(), getLoginAgencyId(), recordId);
		postResult(taskId, response.getFlag(), response.getMsg(),
				response.getObj(), succb);
	}
}
