/*
 * Loads the hidden dangers reported by the logged-in user and agency one page at a time.
 * doListTask requests page taskSubId with the page size and search key, posts the list to the
 * listener, and checks paging only when postListResult returns true.
 */
package com.ixnomex.baseifire.presenter.problem;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

import com.ixnomex.presenter.model.HiddenDanger;

/**
 * 已上报的隐患列表
 */
public class ListHiddenDangerPresenter extends ListAbsPresenter<HiddenDanger> {

    public ListHiddenDangerPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<HiddenDanger> listener) {
        super(context, loadListener, listener);
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        ApiResponse<List<HiddenDanger>> response = mApiImpl.getHiddenDangerList(getLoginUserId(), getLoginAgencyId(), taskSubId, mPageSize, mSearchKey);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
