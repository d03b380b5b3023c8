/*
 * Lists feedback entries of one feedback type, fixed at construction, for the logged-in user and
 * agency. The page argument is taskSubId rather than a value derived from mCurrentPage, and the
 * search key goes last.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Feedback;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 消防反馈列表
 */
public class ListFeedbackPresenter extends ListAbsPresenter<Feedback> {
    private int mFeedbackType;

    public ListFeedbackPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<Feedback> listener, int feedbackType) {
        super(context, loadListener, listener);
        this.mFeedbackType = feedbackType;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        ApiResponse<List<Feedback>> response = mApiImpl.getFeedbackList(getLoginUserId(), getLoginAgencyId(), mFeedbackType,
                taskSubId, mPageSize, mSearchKey);
        // checkListPage sees the response only when postListResult returns true; otherwise it is
        // skipped.
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
