/*
 * Lists notices of one notice type, set at construction, for the logged-in user and agency. Each
 * run fetches one page, using taskSubId as the page argument.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 某类通知(noticeType: 1 文件, 3 消防知识...)的列表
 */
public class ListNoticePresenter extends ListAbsPresenter<Notice> {
    private int mNoticeType;

    public ListNoticePresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<Notice> listener, int noticeType) {
        super(context, loadListener, listener);
        this.mNoticeType = noticeType;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // The fourth argument is always 0 here; only the notice type, the paging values and the
        // search key vary between calls.
        ApiResponse<List<Notice>> response = mApiImpl.getNoticeList(getLoginUserId(), getLoginAgencyId(), mNoticeType, 0,
                taskSubId, mPageSize, mSearchKey);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
