/*
 * Lists per-district counts below the current agency, ranked by district, for all device types and
 * the chosen agency type, filtered by the search key. It uses the agency tree of its base class,
 * so each page is also cached for trunk.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 按辖区统计的单位数: 当前单位的下级辖区及各自的联网数, branch 进入下级辖区, trunk 返回
 */
public class ListAgencyAreaCountPresenter extends ListAbsAgencyPresenter<Agency> {

    public ListAgencyAreaCountPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Agency> callback) {
        super(context, loadDataListener, callback, 0, 0, null);
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // Captured before the request so that a branch or trunk during it is noticed below.
        Agency requestAgency = mCurrentAgency;
        ApiResponse<List<Agency>> response = mApiImpl.listDeviceAreaCount(getLoginUserId(), getLoginAgencyId(), requestAgency.getAgencyId(),
                ListDeviceAreaCountPresenter.SEARCH_TYPE_DISTRICT_RANKING, ListDeviceAreaCountPresenter.DEVICE_TYPE_ALL_DEVICE, mAgencyType, 0,
                mCurrentPage + 1, mPageSize, mSearchKey);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
        // Caching depends on success and on the agency being unchanged, not on whether the task
        // was still valid.
        if (response.isSuccess() && requestAgency == mCurrentAgency) {
            doCache(response.getObj(), taskSubId);
        }
    }
}
