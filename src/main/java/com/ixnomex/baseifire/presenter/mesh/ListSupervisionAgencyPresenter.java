/*
 * Lists supervised agencies for the logged-in user and agency, one page per run, with taskSubId as
 * the page, mPageSize as the size and the search key as the filter.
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
 * 监督检查的单位列表(全部状态)
 */
public class ListSupervisionAgencyPresenter extends ListAbsPresenter<GridAgency> {

    public ListSupervisionAgencyPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<GridAgency> listener) {
        super(context, loadListener, listener);
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // A fixed 0 is sent before the search key, so this class offers no way to vary that
        // argument.
        ApiResponse<List<GridAgency>> response = mApiImpl.getSuperviseAgencyList(getLoginUserId(), getLoginAgencyId(), taskSubId, mPageSize, 0, mSearchKey);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
