/*
 * Fetches fire statistics in one request that carries no page, size or search key.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.FireStatic;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 火灾统计(一次取全部, 不分页)
 */
public class ListFireStaticPresenter extends ListAbsPresenter<FireStatic> {

    public ListFireStaticPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<FireStatic> listener) {
        super(context, loadListener, listener);
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        ApiResponse<List<FireStatic>> response = mApiImpl.getFireStaticList(getLoginUserId(), getLoginAgencyId());
        // The boolean from postListResult is ignored and checkListPage is never called, because
        // the whole list arrives in one response.
        postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener);
    }
}
