/*
 * Lists the alarm events related to one alarm event whose id is fixed at construction. Paging
 * follows mCurrentPage + 1 with mPageSize. No search key is sent, so the base class's mSearchKey
 * has no effect on this list.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 与一个报警事件关联的报警事件
 */
public class ListRelativeAlarmEventPresenter extends ListAbsPresenter<AlarmEvent> {
    private long mAlarmEventId;

    public ListRelativeAlarmEventPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<AlarmEvent> listener, long alarmEventId) {
        super(context, loadListener, listener);
        this.mAlarmEventId = alarmEventId;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // For example, with mCurrentPage at 1, page 2 is requested.
        ApiResponse<List<AlarmEvent>> response = mApiImpl.getRelativeAlarmEventItems(getLoginUserId(), getLoginAgencyId(), mAlarmEventId, mCurrentPage + 1, mPageSize);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
