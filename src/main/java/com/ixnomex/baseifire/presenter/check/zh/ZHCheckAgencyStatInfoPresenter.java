/*
 * Loads a CheckAgencyStatInfo for a target agency, filtered by unit type and rule id, through
 * getSelfCheckKAgencyStatInfo. Only the target agency is set in the constructor; unit type and
 * rule id stay 0 until their setters run. doTask reads all three when it runs, then passes the
 * flag, message and object to postResult with the success listener.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 单位自检统计
 */
public class ZHCheckAgencyStatInfoPresenter extends BasePresenter {

    private long mTargetAgencyId;
    private int mSearchCheckAgencyUnitType;
    /**
     * 0 when setRuleId has not been called; the value is forwarded unchanged.
     */
    private long mRuleId;
    OnGetDataListener<CheckAgencyStatInfo> succb;

    public ZHCheckAgencyStatInfoPresenter(Context context, OnLoadDataListener load, long targetAgencyId, OnGetDataListener<CheckAgencyStatInfo> success) {
        super(context, load);
        mTargetAgencyId = targetAgencyId;
        this.succb = success;
    }

    public void setSearchCheckAgencyUnitType(int searchCheckAgencyUnitType) {
        mSearchCheckAgencyUnitType = searchCheckAgencyUnitType;
    }

    public void setTargetAgencyId(long targetAgencyId) {
        mTargetAgencyId = targetAgencyId;
    }

    public void setRuleId(long ruleId) {
        mRuleId = ruleId;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long dataContext) {
        ApiResponse<CheckAgencyStatInfo> ar = mApiImpl.getSelfCheckKAgencyStatInfo(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId, mSearchCheckAgencyUnitType, mRuleId);
        postResult(dataContext, ar.getFlag(), ar.getMsg(), ar.getObj(), succb);
    }
}
