/*
 * Fetches self-check statistics for a target agency, as seen by the logged-in user and agency, and
 * hands the server's flag, message and object to the listener. The target id comes from the
 * constructor or from setTargetAgencyId, and the unit type comes only from its setter. get starts
 * the base task, whose doTask reads both fields.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class CheckAgencyStateInfoPresenter extends BasePresenter {

	private long mTargetAgencyId;
	/**
	 * Stays 0 until setSearchCheckAgencyUnitType is called, and in that case 0 is sent as the unit
	 * type.
	 */
	private int mSearchCheckAgencyUnitType;
	private OnGetDataListener<CheckAgencyStatInfo> succb;

	public CheckAgencyStateInfoPresenter(Context context, OnLoadDataListener pb, long targetAgencyId,
			OnGetDataListener<CheckAgencyStatInfo> downloadListener) {
		super(context, pb);
		mTargetAgencyId = targetAgencyId;
		succb = downloadListener;
	}

	public void setTargetAgencyId(long targetAgencyId) {
		mTargetAgencyId = targetAgencyId;
	}

	public void setSearchCheckAgencyUnitType(int searchCheckAgencyUnitType) {
		mSearchCheckAgencyUnitType = searchCheckAgencyUnitType;
	}

	public void get() {
		startTask();
	}

	@Override
	protected void doTask(long taskId) {
		ApiResponse response = mApiImpl.getSelfCheckAgencyStatInfo(
				getLoginUserId(), getLoginAgencyId(), mTargetAgencyId,
				mSearchCheckAgencyUnitType);
		postResult(taskId, response.getFlag(), response.getMsg(),
				response.getObj(), succb);
	}
}
