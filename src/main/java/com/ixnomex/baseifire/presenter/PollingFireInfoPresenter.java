/*
 * Fetches notice items limited to pictures, four per page, for the login user and agency. Results
 * go to the advert callback instead of the base list listener, and update() starts each fetch.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 轮询获取公告列表
 */
public class PollingFireInfoPresenter extends ListAbsPresenter<Notice> {

	private OnListDataListener<Notice> mAdvertCallback;

	public static final int SEARCH_ONLY_PICTURE = 1;

	public PollingFireInfoPresenter(Context ctx, OnLoadDataListener loadDataListener, OnListDataListener<Notice> advertCallback) {
		// Null is passed as the base list listener because results go to mAdvertCallback. The page
		// size of 4 is set after super() so that it replaces the base value.
		super(ctx, loadDataListener, null);
		this.mAdvertCallback = advertCallback;
		mPageSize = 4;
	}

	public void update() {
		startTask();
	}

	@Override
	protected void doListTask(long taskId, int nextPage) {
		ApiResponse response = mApiImpl.getNoticeList(getLoginUserId(), getLoginAgencyId(), 2, SEARCH_ONLY_PICTURE,
				mCurrentPage + 1, mPageSize, mSearchKey);
		// checkListPage is called with the response only when postListResult returns true.
		if (postListResult(taskId, response.getFlag(), response.getMsg(), (List<Notice>) response.getObj(), nextPage, mAdvertCallback)) {
			checkListPage(response);
		}
	}
}
