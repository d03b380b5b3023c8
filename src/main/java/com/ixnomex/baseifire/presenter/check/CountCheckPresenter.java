/*
 * Loads a check report for a date range and posts the server's flag, message and object to the
 * listener. Unlike most presenters here, it sends the id of mCurrentAgency, inherited from
 * CondPresenter, instead of getLoginAgencyId. The report therefore follows whichever agency that
 * field holds.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.model.check.CheckReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class CountCheckPresenter extends CondPresenter {

	OnGetDataListener<CheckReport> succb;

	private String mStartDate;
	private String mEndDate;

	public CountCheckPresenter(Context context, OnLoadDataListener pb,
			OnGetDataListener<CheckReport> downloadListener, String startDate, String endDate) {
		super(context, pb);
		mStartDate = startDate;
		mEndDate = endDate;
		succb = downloadListener;
	}

	/**
	 * Overrides the CondPresenter method, so the new range is the one the next get sends.
	 */
	@Override
	public void setTime(String startDate,  String endDate) {
		mStartDate = startDate;
		mEndDate = endDate;
	}

	public void get() {
		startTask();
	}

	@Override
	protected void doTask(long taskId) {
		ApiResponse response = mApiImpl.getCheckReport(
				getLoginUserId(), mCurrentAgency.getAgencyId(), mStartDate, mEndDate);
		postResult(taskId, response.getFlag(), response.getMsg(),
				response.getObj(), succb);
	}
}
