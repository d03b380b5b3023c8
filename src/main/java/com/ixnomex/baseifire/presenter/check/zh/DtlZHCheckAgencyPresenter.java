/*
 * Loads one target agency's details as a CheckAgencyStatInfo, with the target fixed at
 * construction. get() starts the task. doTask sends the login user and agency ids with the target
 * id, then passes the response's flag, message and object to postResult with the success listener.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 单位详情
 */
public class DtlZHCheckAgencyPresenter extends BasePresenter {

    private OnGetDataListener<CheckAgencyStatInfo> succb;
    /**
     * There is no setter, so a different agency needs a new presenter.
     */
    private long mTargetAgencyId;

    public DtlZHCheckAgencyPresenter(Context context, OnLoadDataListener load,long targetAgencyId, OnGetDataListener<CheckAgencyStatInfo> success) {
        super(context, load);
        mTargetAgencyId = targetAgencyId;
        this.succb = success;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long dataContext) {
        ApiResponse<CheckAgencyStatInfo> ar = mApiImpl.getSelfCheckKAgencyDetail(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId);
        postResult(dataContext, ar.getFlag(), ar.getMsg(), ar.getObj(), succb);
    }
}
