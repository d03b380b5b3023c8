/*
 * Requests a list of ChartData from getSelfCheckKAgencyHiddenList, filtered by a target agency, an
 * agency unit type and a hidden type. Setters can replace the target agency and unit type before
 * start(), but the hidden type is fixed at construction. doTask reads all three at run time and
 * passes the response's flag, message and list to postResult with the success listener.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListZHCheckAgencyHiddenPresenter extends CondPresenter {

    private long mTargetAgencyId;
    private int mSearchCheckAgencyUnitType;
    /**
     * No setter changes this value, so every start() uses the constructed one.
     */
    private int mSearchCheckHiddenType;
    private OnGetDataListener<List<ChartData>> mSucCallback;

    public ListZHCheckAgencyHiddenPresenter(Context context, OnLoadDataListener load, long targetAgencyId, int searchCheckAgencyUnitType, int searchCheckHiddenType, OnGetDataListener<List<ChartData>> success) {
        super(context, load);
        mTargetAgencyId = targetAgencyId;
        mSearchCheckAgencyUnitType = searchCheckAgencyUnitType;
        mSearchCheckHiddenType = searchCheckHiddenType;
        this.mSucCallback = success;
    }

    public void setTargetAgencyId(long targetAgencyId) {
        mTargetAgencyId = targetAgencyId;
    }

    public void setSearchCheckAgencyUnitType(int searchCheckAgencyUnitType) {
        mSearchCheckAgencyUnitType = searchCheckAgencyUnitType;
    }

    public void start() {
        startTask();
    }

    @Override
    protected void doTask(long dataContext) {
        ApiResponse<List<ChartData>> ar = mApiImpl.getSelfCheckKAgencyHiddenList(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId, mSearchCheckAgencyUnitType, mSearchCheckHiddenType);
        postResult(dataContext, ar.getFlag(), ar.getMsg(), ar.getObj(), mSucCallback);
    }
}
