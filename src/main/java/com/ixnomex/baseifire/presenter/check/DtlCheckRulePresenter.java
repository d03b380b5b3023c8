/*
 * Loads one check rule's detail through DtlAbsPresenter. downloadTask sends the given object id,
 * with the logged-in user and agency, to getCheckRuleDetail and posts the server's flag, message
 * and object to the download listener.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.check.CheckRule;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlCheckRulePresenter extends DtlAbsPresenter<CheckRule> {

	public DtlCheckRulePresenter(Context context, OnLoadDataListener pb,
								 OnGetDataListener<CheckRule> downloadListener, OnGetDataListener<Long> uploadListener) {
		super(context, pb, downloadListener, uploadListener);
	}

	/**
	 * The rule id arrives as objectId from DtlAbsPresenter and is not stored in this class.
	 */
	@Override
	protected void downloadTask(long taskId, long objectId) {
		ApiResponse response = mApiImpl.getCheckRuleDetail(getLoginUserId(), getLoginAgencyId(), objectId);
		postResult(taskId, response.getFlag(), response.getMsg(),
				response.getObj(), mDownloadListener);
	}

	@Override
	protected void uploadTask(long taskId, CheckRule object) {

	}
}
