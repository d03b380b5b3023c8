/*
 * Submits how a self-check record was dealt with, and the result's flag, message and object reach
 * a Long listener. submitSelfCheckRecordDeal receives the record id fixed at construction, a
 * description from setDesc and the file data CondPresenter returns for the key "photos".
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class CheckSubmitRecordDealPresenter extends CondPresenter {

	private long mRecordId;
	private String mDesc;
	private OnGetDataListener<Long> succb;

	public CheckSubmitRecordDealPresenter(Context context, OnLoadDataListener pb, OnGetDataListener<Long> downloadListener,
			long recordId) {
		super(context, pb);
		mRecordId = recordId;
		succb = downloadListener;
	}

	public void setDesc(String desc) {
		mDesc = desc;
	}

	public void submit() {
		startTask();
	}

	@Override
	protected void doTask(long taskId) {
		// mDesc is null unless setDesc was called before submit.
		ApiResponse response = mApiImpl.submitSelfCheckRecordDeal(
				getLoginUserId(), getLoginAgencyId(), mRecordId,
				mDesc, getFileBean("photos"));
		postResult(taskId, response.getFlag(), response.getMsg(),
				response.getObj(), succb);
	}
}
