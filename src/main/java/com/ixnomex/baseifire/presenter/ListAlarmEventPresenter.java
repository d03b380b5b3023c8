/*
 * Pages through alarm events for the current agency, filtered by alarm type, manage type, unit id,
 * search id and search key, and posts each page to the list listener. Only setManageType calls
 * onParamChanged; setUnitId and setSearchId just store values that the next doListTask reads.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListAlarmEventPresenter extends ListAbsPresenter<AlarmEvent> {
    private int mManageType;
    private int mAlarmType;
    /**
     * Stays 0 until setUnitId is called and is sent unchanged.
     */
    private long unitId;
    /**
     * Null until setSearchId is called; sent as given.
     */
    private String mSearchId;

    public ListAlarmEventPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<AlarmEvent> callback,
                                   int alarmType, int manageType) {
        super(context, loadDataListener, callback);
        this.mAlarmType = alarmType;
        this.mManageType = manageType;
    }

    public void setManageType(int manageType) {
        this.mManageType = manageType;
        onParamChanged();
    }

    public void setUnitId(long uid) {
        this.unitId = uid;
    }

    public void setSearchId(String searchId) {
        this.mSearchId = searchId;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // The page number is sent as mCurrentPage + 1, so local page 0 is requested as page 1.
        ApiResponse<List<AlarmEvent>> response = mApiImpl.getAlarmEventItems(getLoginUserId(), mCurrentAgency.getAgencyId(), unitId,
                mAlarmType, mManageType, 1, mSearchId, mCurrentPage + 1, mPageSize, mSearchKey);
        // A null response is not read; flag -100 with the err_alarm_type_nofound string is posted
        // instead.
        if(response != null) {
            if(postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
                checkListPage(response);
            }
        } else {
            postListResult(taskId, -100, R.string.err_alarm_type_nofound, null, taskSubId, null);
        }
    }
}
