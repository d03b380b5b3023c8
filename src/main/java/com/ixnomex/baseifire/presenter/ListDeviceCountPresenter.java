/*
 * Fetches per-type device counts for one agency in a single request that carries no page or size
 * arguments. The constructor hands the given agency to setCurrentAgency, and doListTask later
 * reads mCurrentAgency, so that field must be non-null by the time the task runs.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.DeviceCount;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 单位各类设备的在线/离线数, agency 为 null 时取登录单位
 */
public class ListDeviceCountPresenter extends ListAbsPresenter<DeviceCount> {
    private int mSearchType;

    public ListDeviceCountPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<DeviceCount> callback, Agency agency) {
        super(context, loadDataListener, callback);
        setCurrentAgency(agency);
    }

    /**
     * Only stores the value; it takes effect on the next load.
     */
    public void setSearchType(int searchType) {
        this.mSearchType = searchType;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        ApiResponse<List<DeviceCount>> response = mApiImpl.getDeviceCountList(getLoginUserId(), getLoginAgencyId(),
                mCurrentAgency.getAgencyId(), mSearchType);
        // checkListPage still runs on a successful post, even though no page or size was sent.
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
