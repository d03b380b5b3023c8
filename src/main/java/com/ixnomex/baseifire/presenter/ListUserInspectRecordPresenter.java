/*
 * Lists one inspector's inspection records for a single date, paged. setSearchId and setDate must
 * be called before loading; until then mSearchId is 0 and mDate is null when doListTask sends
 * them. getPageSize exposes the base page size to callers.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.UserInspectRecord;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 网格员某一天的巡查记录(轨迹点)
 */
public class ListUserInspectRecordPresenter extends ListAbsPresenter<UserInspectRecord> {
    private long mSearchId;
    private String mDate;

    public ListUserInspectRecordPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<UserInspectRecord> listener) {
        super(context, loadListener, listener);
    }

    /**
     * 巡查人(网格员)的用户 id
     */
    public void setSearchId(long searchId) {
        mSearchId = searchId;
    }

    /**
     * 日期 yyyy-MM-dd
     */
    public void setDate(String date) {
        mDate = date;
    }

    public int getPageSize() {
        return mPageSize;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // taskSubId is sent as the page number together with mPageSize. mDate is passed on as the
        // string given to setDate, with no parsing here.
        ApiResponse<List<UserInspectRecord>> response = mApiImpl.getUserInspectRecordList(getLoginUserId(), getLoginAgencyId(),
                mSearchId, mDate, taskSubId, mPageSize);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
