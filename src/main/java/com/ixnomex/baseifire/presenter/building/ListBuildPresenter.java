/*
 * Lists building information records for the logged-in user and agency. Paging uses mCurrentPage +
 * 1 and mPageSize, and the base class's search key filters the results.
 */
package com.ixnomex.baseifire.presenter.building;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.building.BuildInfo;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 建筑信息列表, 可按名称/地址搜索
 */
public class ListBuildPresenter extends ListAbsPresenter<BuildInfo> {

    public ListBuildPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<BuildInfo> listDataListener) {
        super(context, loadListener, listDataListener);
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        ApiResponse<List<BuildInfo>> response = mApiImpl.getBuildingInfoList(getLoginUserId(), getLoginAgencyId(), mCurrentPage + 1, mPageSize, mSearchKey);
        // Paging is checked against the response only when postListResult returns true. With
        // mCurrentPage at 3, the call above asked for page 4.
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
