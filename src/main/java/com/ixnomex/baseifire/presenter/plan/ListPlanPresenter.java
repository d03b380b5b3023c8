/*
 * Loads the plans of the logged-in user and agency page by page. doListTask passes the page number
 * carried in taskSubId, the page size and the search key to getPlanList, posts the result to the
 * list listener, and calls checkListPage only when postListResult returns true.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 计划列表
 */
public class ListPlanPresenter extends ListAbsPresenter<Plan> {

    public ListPlanPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<Plan> listener) {
        super(context, loadListener, listener);
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        ApiResponse<List<Plan>> response = mApiImpl.getPlanList(getLoginUserId(), getLoginAgencyId(), taskSubId, mPageSize, mSearchKey);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
