/*
 * Lists alarm events that have been urged, for the logged-in user and agency, with no filter other
 * than the search key.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 督办过的报警事件
 */
public class ListUrgePresenter extends ListAbsPresenter<AlarmEvent> {

    public ListUrgePresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<AlarmEvent> listener) {
        super(context, loadListener, listener);
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // The page is mCurrentPage + 1, so with mCurrentPage at 0 this asks for page 1.
        ApiResponse<List<AlarmEvent>> response = mApiImpl.getAlarmEventUrgeItems(getLoginUserId(), getLoginAgencyId(), mCurrentPage + 1, mPageSize, mSearchKey);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
