/*
 * Loads statistics for one target small social unit and delivers the SelfCheckAgency result to a
 * single listener. The target id comes from the constructor and can be replaced with
 * setTargetAgencyId. doTask reads it when the task runs, so a change made before get() applies to
 * the next request.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 描述：小型社会单位统计信息
 */
public class CheckSAgencyStatInfoPresenter extends BasePresenter {
    private long mTargetAgencyId;
    private OnGetDataListener<SelfCheckAgency> succb;

    public CheckSAgencyStatInfoPresenter(Context context, OnLoadDataListener loadListener, long targetAgencyId, OnGetDataListener<SelfCheckAgency> succb) {
        super(context, loadListener);

        mTargetAgencyId = targetAgencyId;
        this.succb = succb;
    }

    /**
     * Lets one instance be reused for another unit without building a new presenter.
     */
    public void setTargetAgencyId(long targetAgencyId) {
        this.mTargetAgencyId = targetAgencyId;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long TaskId) {
        ApiResponse response = mApiImpl.getSelfCheckSAgencyStatInfo(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId);
        postResult(TaskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
