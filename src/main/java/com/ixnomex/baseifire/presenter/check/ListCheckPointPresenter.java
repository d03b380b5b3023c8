/*
 * Lists check points for a search id and search type, narrowed by a check-point type, all given at
 * construction. The sort order comes from the base class's mSortType, so changing the sort there
 * changes the order of the next load without touching this class.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

import com.ixnomex.presenter.model.check.CheckPoint;

/**
 * 巡检点列表: searchId/searchType 与 CheckPointInfoPresenter 相同, searchCheckPointType 为点的状态
 */
public class ListCheckPointPresenter extends ListAbsPresenter<CheckPoint> {
    private long mSearchId;
    private int mSearchType;
    private int mSearchCheckPointType;

    public ListCheckPointPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<CheckPoint> listener,
                                   long searchId, int searchType, int searchCheckPointType) {
        super(context, loadListener, listener);
        mSearchId = searchId;
        mSearchType = searchType;
        mSearchCheckPointType = searchCheckPointType;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // Page and size follow mSearchId. The check-point type is sent before the search type,
        // which is the reverse of the constructor order.
        ApiResponse<List<CheckPoint>> response = mApiImpl.getSelfCheckPointList(getLoginUserId(), getLoginAgencyId(), mSearchId,
                taskSubId, mPageSize, mSearchCheckPointType, mSearchType, mSortType, mSearchKey);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
