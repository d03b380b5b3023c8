/*
 * Fetches a GridTask summary for one search id, search type and grid task type, limited to a date
 * range, and delivers it to succb. The three search values come from the constructor and can be
 * replaced by setters. The dates come only from setTime. doTask reads every field when it runs,
 * after get() starts the task.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.GridTask;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class MeshTaskListInfoPresenter extends BasePresenter {

    private int mSearchType;//查询类型（任务类型）
    private long mSearchId;//查询ID
    /**
     * The initializer 1 never takes effect, because the only constructor always overwrites it with
     * its argument.
     */
    private int mSearchGridTaskType = 1;//查询网格类型

    /**
     * Both dates stay null until setTime is called and are sent as given.
     */
    private String mStartDate;
    private String mEndDate;
    private OnGetDataListener<GridTask> succb;

    public MeshTaskListInfoPresenter(Context mContext, OnLoadDataListener mLoadCallback, int mSearchType, long mSearchId, int mSearchGridTaskType,
                                     OnGetDataListener<GridTask> succb) {
        super(mContext, mLoadCallback);
        this.mSearchType = mSearchType;
        this.mSearchId = mSearchId;
        this.mSearchGridTaskType = mSearchGridTaskType;

        this.succb = succb;
    }

    public void setSearchId(long mSearchId) {
        this.mSearchId = mSearchId;
    }

    public void setSearchType(int mSearchType) {
        this.mSearchType = mSearchType;
    }

    public void setSearchGridTaskType(int mSearchGridTaskType) {
        this.mSearchGridTaskType = mSearchGridTaskType;
    }

    public void setTime(String mStartDate, String mEndDate) {
        this.mStartDate = mStartDate;
        this.mEndDate = mEndDate;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long requestId) {
        ApiResponse<GridTask> _response = mApiImpl.getMeshTaskInfo(getLoginUserId(), getLoginAgencyId(), mSearchId, mSearchType, mSearchGridTaskType, mStartDate, mEndDate);

        postResult(requestId, _response.getFlag(), _response.getMsg(), _response.getObj(), succb);
    }
}
