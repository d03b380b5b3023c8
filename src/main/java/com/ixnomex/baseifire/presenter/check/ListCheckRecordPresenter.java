/*
 * Lists check records for a search id and search type, narrowed by a record type fixed at
 * construction. The date range comes from the base class's mStartDate and mEndDate, so setting
 * those narrows every later load.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

import com.ixnomex.presenter.model.check.CheckRecord;

/**
 * 巡检记录列表: searchId/searchType/searchCheckRecordType 与 CheckCheckRecordInfoPresenter 相同
 */
public class ListCheckRecordPresenter extends ListAbsPresenter<CheckRecord> {
    private long mSearchId;
    private int mSearchType;
    private int mSearchCheckRecordType;

    public ListCheckRecordPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<CheckRecord> listener,
                                    long searchId, int searchType, int searchCheckRecordType) {
        super(context, loadListener, listener);
        mSearchId = searchId;
        mSearchType = searchType;
        mSearchCheckRecordType = searchCheckRecordType;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // The arguments are the id, the page from taskSubId, mPageSize, the start and end dates,
        // then the record type before the search type (the reverse of the constructor order), and
        // finally the search key.
        ApiResponse<List<CheckRecord>> response = mApiImpl.getSelfCheckRecordList(getLoginUserId(), getLoginAgencyId(), mSearchId,
                taskSubId, mPageSize, mStartDate, mEndDate, mSearchCheckRecordType, mSearchType, mSearchKey);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
