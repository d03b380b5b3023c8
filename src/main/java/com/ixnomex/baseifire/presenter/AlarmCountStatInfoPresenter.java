/*
 * Fetches alarm count statistics as an AlarmAnalyze for one search id, agency type, alarm type and
 * date range. The constructor fixes search id, alarm type and callback, and the setters change the
 * remaining filters. get starts a task whose doTask reads every field as it stands at that moment,
 * calls the API with the login user and agency, and hands the response's flag, message and object
 * to postResult.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.AlarmAnalyze;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class AlarmCountStatInfoPresenter extends BasePresenter {

    private long mSearchId;
    /**
     * Not set by the constructor, so it stays 0 until setAgencyType runs. Both dates likewise stay
     * null until setTime is called.
     */
    private int mAgencyType;
    private int mAlarmType;

    private String mStartDate;
    private String mEndDate;

    private OnGetDataListener<AlarmAnalyze> succb;

    public AlarmCountStatInfoPresenter(Context context, OnLoadDataListener loadListener, long searchId, int alarmType, OnGetDataListener<AlarmAnalyze> succb) {
        super(context, loadListener);

        this.mSearchId = searchId;
        this.mAlarmType = alarmType;

        this.succb = succb;
    }

    public void setSearchId(long mSearchId) {
        this.mSearchId = mSearchId;
    }

    public void setAgencyType(int mAgencyType) {
        this.mAgencyType = mAgencyType;
    }

    public void setAlarmType(int mAlarmType) {
        this.mAlarmType = mAlarmType;
    }

    public void setTime(String startTime, String endTime){
        this.mStartDate = startTime;
        this.mEndDate = endTime;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(final long taskId) {

        ApiResponse<AlarmAnalyze> response = mApiImpl.getAlarmCountStatInfo(getLoginUserId(), getLoginAgencyId(), mSearchId, mAgencyType, mAlarmType, mStartDate, mEndDate);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
