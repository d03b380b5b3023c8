/*
 * Fetches alarm count information for an agency found by a search id and an agency type. The
 * search id comes from the constructor or from setSearchId, and the type comes from setAgencyType.
 * get calls startTask, and doTask sends these values with the login user and agency ids, then
 * hands the response to postResult with the listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.AlarmAgencyInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class AlarmCountAgencyInfoPresenter extends BasePresenter{
    private OnGetDataListener<AlarmAgencyInfo> succb;
    /**
     * Stays 0 and is sent as 0 unless setAgencyType is called.
     */
    private int mAgencyType;
    private long mSearchId;

    public AlarmCountAgencyInfoPresenter(Context context, OnLoadDataListener loadDataListener,
                                         long searchId,
                                         OnGetDataListener succb) {
        super(context, loadDataListener);
        this.mSearchId = searchId;
        this.succb = succb;
    }

    public void setSearchId(long searchId) {
        this.mSearchId = searchId;
    }

    public void setAgencyType(int agencyType) {
        this.mAgencyType = agencyType;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskFlag) {
        final ApiResponse response = mApiImpl.getAlarmCountAgencyInfo(getLoginUserId(), getLoginAgencyId(),
                mSearchId, mAgencyType);
        postResult(taskFlag, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
