/*
 * Lists the duty requests of the agency in mCurrentAgency for the logged-in user, one page per
 * run, with taskSubId as the page argument and the base search key as the filter.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.mix.Duty;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 本单位发出的值班派单
 */
public class ListDutyRequestPresenter extends ListAbsPresenter<Duty> {

    public ListDutyRequestPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<Duty> listener) {
        super(context, loadListener, listener);
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // mCurrentAgency must be non-null here; this class never assigns it and relies on
        // base-class state.
        ApiResponse<List<Duty>> response = mApiImpl.getDutyRequestList(getLoginUserId(), mCurrentAgency.getAgencyId(),
                taskSubId, mPageSize, mSearchKey);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
