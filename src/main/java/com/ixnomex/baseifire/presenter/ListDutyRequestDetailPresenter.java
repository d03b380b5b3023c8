/*
 * Lists duty records for the agency held in mCurrentAgency, narrowed by a request id and a request
 * type given at construction. Unlike the presenters that send mCurrentPage + 1, it passes
 * taskSubId as the page argument, so the sub-id the task receives decides which page is fetched.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.mix.Duty;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 值班记录(每个单位一条): requestId 为派单 id 时取该派单下各单位的应答, 为 0 时取本单位收到的全部值班
 */
public class ListDutyRequestDetailPresenter extends ListAbsPresenter<Duty> {
    private long mRequestId;
    private int mRequestType;

    public ListDutyRequestDetailPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<Duty> listener,
                                          long requestId, int requestType) {
        super(context, loadListener, listener);
        this.mRequestId = requestId;
        this.mRequestType = requestType;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // mCurrentAgency is dereferenced here and is never set in this class, so the base class
        // must have set it before the task runs.
        ApiResponse<List<Duty>> response = mApiImpl.getDutyList(getLoginUserId(), mCurrentAgency.getAgencyId(), mRequestId,
                mRequestType, taskSubId, mPageSize, mSearchKey);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
