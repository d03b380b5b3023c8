/*
 * Fetches one self-check point's detail, identified by a point id and a QR code, for the logged-in
 * user and agency. It posts the server's flag, message and object to the listener as a CheckPoint.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlCheckPointPatrolPresenter extends BasePresenter {

	/**
	 * The id starts at 0 and the code at null. Both are sent as they stand, and neither is checked
	 * here.
	 */
	private long mPointId;
	private String mQrCode;
	private OnGetDataListener<CheckPoint> succb;

	public DtlCheckPointPatrolPresenter(Context context, OnLoadDataListener pb,
			OnGetDataListener<CheckPoint> downloadListener) {
		super(context, pb);
		succb = downloadListener;
	}

	public void setPointId(long pointId) {
		mPointId = pointId;
	}

	public void setQrCode(String qrCode) {
		mQrCode = qrCode;
	}

	public void get() {
		startTask();
	}

	@Override
	protected void doTask(long taskId) {
		ApiResponse response = mApiImpl.getSelfCheckPointDetail(
				getLoginUserId(), getLoginAgencyId(), mPointId, mQrCode);
		postResult(taskId, response.getFlag(), response.getMsg(),
				response.getObj(), succb);
	}
}
