/*
 * Lists one inspector's daily inspection summaries between mStartDate and mEndDate, which both
 * come from the base class. setSearchId picks the inspector. setPage lets a caller restore how
 * many pages are already loaded, so that the next load continues after them.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.UserInspectRecordDay;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 网格员按天汇总的巡查记录(轨迹列表), 时间范围为 setTime 的起止日期
 */
public class ListUserInspectRecordDayPresenter extends ListAbsPresenter<UserInspectRecordDay> {
    private long mSearchId;

    public ListUserInspectRecordDayPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<UserInspectRecordDay> listener) {
        super(context, loadListener, listener);
    }

    /**
     * 巡查人(网格员)的用户 id
     */
    public void setSearchId(long searchId) {
        mSearchId = searchId;
    }

    /**
     * 已加载的页数, 下次 load 取其后一页
     */
    public void setPage(int page) {
        mCurrentPage = page;
        // mMaxPage is only ever raised here. With mMaxPage at 1 and page 2 it becomes 3, while
        // page 0 leaves it at 1.
        mMaxPage = Math.max(mMaxPage, page + 1);
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // The page argument here is taskSubId; mCurrentPage is not read in this method.
        ApiResponse<List<UserInspectRecordDay>> response = mApiImpl.getUserInspectRecordDayList(getLoginUserId(), getLoginAgencyId(),
                mSearchId, mStartDate, mEndDate, taskSubId, mPageSize);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
