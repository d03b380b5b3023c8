/*
 * Loads a list of AlarmAnalyse records for one alarm kind, one agency and a date range. Agency and
 * dates come from CondPresenter, which defaults them to the session agency and the current year so
 * far. start runs the task, and doTask chooses one of three API calls by alarm type before passing
 * the result to the success callback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AlarmAnalyse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class AnalyseAlarmPresenter extends CondPresenter {

    private OnGetDataListener<List<AlarmAnalyse>> mSucCallback;

    private int mAlarmType;

    public AnalyseAlarmPresenter(Context context, OnLoadDataListener loadListener, int alarmType, OnGetDataListener<List<AlarmAnalyse>> sucCallback, Agency agency) {
        super(context, loadListener, agency);
        mSucCallback = sucCallback;
        mAlarmType = alarmType;
    }

    public void start() {
        startTask();
    }

    @Override
    protected void doTask(final long taskId) {
        // Stays null when mAlarmType is anything other than 1, 2 or 3, which selects the error
        // branch below.
        ApiResponse<List<AlarmAnalyse>> response = null;

        // 1: alert, 2: warning, 3: fault
        switch (mAlarmType) {
            case 1:
                response = mApiImpl.getAlertAnalyse(getLoginUserId(),  mCurrentAgency.getAgencyId(), mStartDate, mEndDate);
                break;
            case 2:
                response = mApiImpl.getWarningAnalyse(getLoginUserId(),  mCurrentAgency.getAgencyId(), mStartDate, mEndDate);
                break;
            case 3:
                response = mApiImpl.getFaultAnalyse(getLoginUserId(),  mCurrentAgency.getAgencyId(), mStartDate, mEndDate);
                break;
        }

        if (response != null) {
            postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mSucCallback);
        } else {
            // For an unknown alarm type no API call is made; flag -100 is posted with a string
            // resource message, no data and no callback.
            postResult(taskId, -100, R.string.err_alarm_type_nofound, null, null);
        }
    }
}
