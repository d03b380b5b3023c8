/*
 * Lists check agencies under a target agency, narrowed by unit type and check-agency type, all
 * fixed at construction. Each run fetches the page given by taskSubId, with mPageSize and the
 * current search key.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;

/**
 * 巡检单位列表: 某单位之下, 按单位类型与巡检状态(合格/不合格/未准备/报警)筛选
 */
public class ListCheckAgencyPresenter extends ListAbsPresenter<CheckAgencyStatInfo> {
    private long mTargetAgencyId;
    private int mUnitType;
    private int mCheckAgencyType;

    public ListCheckAgencyPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<CheckAgencyStatInfo> listener,
                                    long targetAgencyId, int unitType, int checkAgencyType) {
        super(context, loadListener, listener);
        mTargetAgencyId = targetAgencyId;
        mUnitType = unitType;
        mCheckAgencyType = checkAgencyType;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // The argument order differs from the constructor: page and size come before
        // mCheckAgencyType, and a fixed 0 sits between it and the search key.
        ApiResponse<List<CheckAgencyStatInfo>> response = mApiImpl.getSelfCheckAgencyList(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId,
                mUnitType, taskSubId, mPageSize, mCheckAgencyType, 0, mSearchKey);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
