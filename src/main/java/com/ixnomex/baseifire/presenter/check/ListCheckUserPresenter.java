/*
 * Lists the check users of one target agency fixed at construction, one page per run, with
 * taskSubId as the page and the base search key as the filter.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

import com.ixnomex.presenter.model.check.CheckUser;

/**
 * 单位的巡检人员列表
 */
public class ListCheckUserPresenter extends ListAbsPresenter<CheckUser> {
    private long mTargetAgencyId;

    public ListCheckUserPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<CheckUser> listener, long targetAgencyId) {
        super(context, loadListener, listener);
        mTargetAgencyId = targetAgencyId;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // The login agency and the target agency are sent as separate arguments, so the agency
        // being listed can differ from the logged-in one.
        ApiResponse<List<CheckUser>> response = mApiImpl.getSelfCheckUserList(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId,
                taskSubId, mPageSize, mSearchKey);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
