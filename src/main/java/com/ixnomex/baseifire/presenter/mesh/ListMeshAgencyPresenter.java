/*
 * Lists grid agencies for a search id and search type, filtered by a grid-agency type and sorted
 * by the base mSortType. Of the three setters, only setSearchGridAgencyType calls onParamChanged;
 * setSearchId and setSearchType just store their values.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 网格单位列表
 */
public class ListMeshAgencyPresenter extends ListAbsPresenter<GridAgency> {
    private long mSearchId;
    private int mSearchType;
    private int mSearchGridAgencyType;

    public ListMeshAgencyPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<GridAgency> listener) {
        super(context, loadListener, listener);
    }

    public void setSearchId(long searchId) {
        mSearchId = searchId;
    }

    public void setSearchType(int searchType) {
        mSearchType = searchType;
    }

    public void setSearchGridAgencyType(int searchGridAgencyType) {
        mSearchGridAgencyType = searchGridAgencyType;
        // Runs after the field is written, so onParamChanged sees the new type.
        onParamChanged();
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // No page size is passed, only mCurrentPage + 1 as the page, so the page length depends on
        // the server.
        ApiResponse<List<GridAgency>> response = mApiImpl.getMeshAgencyList(getLoginUserId(), getLoginAgencyId(), mSearchId,
                mCurrentPage + 1, mSearchType, mSearchGridAgencyType, mSortType, mSearchKey);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
