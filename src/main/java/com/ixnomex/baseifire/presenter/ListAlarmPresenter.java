/*
 * Pages through the alarms of one alarm event, fixed at construction; each request uses the login
 * user and agency ids, page mCurrentPage + 1 and the shared page size.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Alarm;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 一个报警事件所含的各条报警
 */
public class ListAlarmPresenter extends ListAbsPresenter<Alarm> {
    private long mAlarmEventId;

    public ListAlarmPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<Alarm> listener, long alarmEventId) {
        super(context, loadListener, listener);
        this.mAlarmEventId = alarmEventId;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        ApiResponse<List<Alarm>> response = mApiImpl.getAlarmItems(getLoginUserId(), getLoginAgencyId(), mAlarmEventId, mCurrentPage + 1, mPageSize);
        // Paging is updated only for replies that were still valid when posted.
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
