/*
 * Fetches count figures for a target agency. The target id comes from the constructor or from
 * setTargetAgencyId, and get calls startTask. doTask sends the target id with the login user and
 * agency ids, then hands the response's flag, message and object to postResult with the listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.AgencyCounts;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 获取单位统计信息
 */
public class AgencyCountPresenter extends BasePresenter{
    private OnGetDataListener<AgencyCounts> succb;
    /**
     * Read when doTask runs, so a later setTargetAgencyId changes what the next get asks for.
     */
    private long mTargetAgencyId;

    public AgencyCountPresenter(Context context, OnLoadDataListener loadDataListener,
                                long targetAgencyId,
                                OnGetDataListener<AgencyCounts> succb){
        super(context, loadDataListener);
        this.mTargetAgencyId = targetAgencyId;
        this.succb = succb;
    }

    public void setTargetAgencyId(long targetAgencyId) {
        this.mTargetAgencyId = targetAgencyId;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskFlag) {
        final ApiResponse response = mApiImpl.getAgencyCountInfo(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId);
        postResult(taskFlag, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
