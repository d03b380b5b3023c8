/*
 * Loads a ZHCheckAgencySituationInfo for a target agency and unit type and passes it to the
 * success listener. The target agency comes from the constructor, but the unit type is set only by
 * its setter, so 0 is sent unless setSearchCheckAgencyUnitType is called first. Both setters
 * affect the next get(), because doTask reads the fields when it runs.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.zh.ZHCheckAgencySituationInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 单位自检情况
 */
public class ZHCheckAgencySituationInfoPresenter extends BasePresenter {

    private long mTargetAgencyId;
    private int mSearchCheckAgencyUnitType;
    /**
     * Package-private, unlike the other fields, so classes in this package can replace the
     * listener directly.
     */
    OnGetDataListener<ZHCheckAgencySituationInfo> succb;

    public ZHCheckAgencySituationInfoPresenter(Context context, OnLoadDataListener load, long targetAgencyId, OnGetDataListener<ZHCheckAgencySituationInfo> success) {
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

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long dataContext) {
        ApiResponse<ZHCheckAgencySituationInfo> ar = mApiImpl.getSelfCheckKAgencySituationInfo(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId, mSearchCheckAgencyUnitType);
        postResult(dataContext, ar.getFlag(), ar.getMsg(), ar.getObj(), succb);
    }
}
