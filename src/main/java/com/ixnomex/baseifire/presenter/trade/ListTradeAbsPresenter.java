/*
 * Shared paging for the trade statistics lists: subclasses only supply getList, and doListTask
 * calls it with the page number carried in taskSubId, posts the result and calls checkListPage
 * only when postListResult returns true. The tag ids and date type are fixed at construction.
 */
package com.ixnomex.baseifire.presenter.trade;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 行业监管: 各单位的统计列表(按标签与时段), 子类给出取一页的接口
 */
public abstract class ListTradeAbsPresenter<T> extends ListAbsPresenter<T> {
    protected String tagIds;
    protected int dateType;

    protected ListTradeAbsPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<T> listener, String tagIds, int dateType) {
        super(context, loadListener, listener);
        this.tagIds = tagIds;
        this.dateType = dateType;
    }

    /**
     * Implementations use tagIds, dateType and mPageSize to fetch the given page.
     */
    protected abstract ApiResponse<List<T>> getList(int page);

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        ApiResponse<List<T>> response = getList(taskSubId);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
