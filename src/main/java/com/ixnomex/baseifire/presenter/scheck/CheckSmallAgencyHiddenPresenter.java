/*
 * Retrieves the hidden-danger list for one target small site and hands the CheckSmallAgencyHidden
 * result to one listener. The target id set in the constructor may be swapped with
 * setTargetAgencyId before get(). This works because doTask reads the field only when it runs,
 * sending it with the login user and agency ids to getSelfCheckSAgencyDangerList.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckSmallAgencyHidden;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 描述：小场所隐患列表
 */
public class CheckSmallAgencyHiddenPresenter extends BasePresenter {
    private long mTargetAgencyId;
    private OnGetDataListener<CheckSmallAgencyHidden> succb;

    public CheckSmallAgencyHiddenPresenter(Context context, OnLoadDataListener loadListener, long targetAgencyId, OnGetDataListener<CheckSmallAgencyHidden> succb) {
        super(context, loadListener);

        mTargetAgencyId = targetAgencyId;
        this.succb = succb;
    }

    public void setTargetAgencyId(long targetAgencyId) {
        this.mTargetAgencyId = targetAgencyId;

    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long TaskId) {
        ApiResponse response = mApiImpl.getSelfCheckSAgencyDangerList(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId);
        postResult(TaskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
