/*
 * Lists check statistics for the agencies under mCurrentAgency, filtered by unit type. The
 * constructor calls initializeAgency before any load. Each run then reads the agency id from
 * mCurrentAgency, so replacing mCurrentAgency changes which level is listed.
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
 * 下级单位的巡检情况, 逐层下钻: 当前单位为 mCurrentAgency(起初为登录单位, 由 setCurrentAgency 换层)
 */
public class ListCheckSituationPresenter extends ListAbsPresenter<CheckAgencyStatInfo> {
    private int mUnitType;

    public ListCheckSituationPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<CheckAgencyStatInfo> listener) {
        super(context, loadListener, listener);
        initializeAgency();
    }

    /**
     * Only stores the value; it does not start a reload by itself.
     */
    public void setUnitType(int unitType) {
        mUnitType = unitType;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        ApiResponse<List<CheckAgencyStatInfo>> response = mApiImpl.getSelfCheckAgencyStatList(getLoginUserId(), getLoginAgencyId(),
                mCurrentAgency.getAgencyId(), taskSubId, mPageSize, mUnitType);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
