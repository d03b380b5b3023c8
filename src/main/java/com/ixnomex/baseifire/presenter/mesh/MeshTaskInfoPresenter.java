/*
 * Fetches grid task statistics as a Grid for a grid id, a search type and a start and end date,
 * and delivers it to succb. The grid id defaults to the logged-in grid and the type defaults to
 * TASK. setGridId, setSearchType and setTime change these values before get() starts the task.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class MeshTaskInfoPresenter extends BasePresenter {
    OnGetDataListener<Grid> succb;
    private long mGridId;
    private String mStartDate;
    private String mEndDate;

    //查询任务类型：1，任务；2，网格；3，市级（全市网格）
    public final static int TASK = 1;
    public final static int GRID = 2;
    public final static int ALL_GRID = 3;

    /**
     * setSearchType accepts any int, but only TASK, GRID and ALL_GRID are given names here.
     */
    private int mSearchType = TASK;

    public MeshTaskInfoPresenter(Context mContext, OnLoadDataListener mLoadCallback, String startDate,
                                 String endDate, OnGetDataListener<Grid> succb) {
        super(mContext, mLoadCallback);
        mGridId = getLoginGridId();
        this.mStartDate = startDate;
        this.mEndDate = endDate;

        this.succb = succb;
    }

    public void setTime(String startDate,
                        String endDate){
        this.mStartDate = startDate;
        this.mEndDate = endDate;
    }

    public void setGridId(long gridId){
        this.mGridId = gridId;
    }

    public void setSearchType(int searchType){
        this.mSearchType = searchType;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long requestId) {
        // The last argument is always null. The dates go out exactly as the strings the caller
        // supplied, with no parsing.
        ApiResponse<Grid> _response = mApiImpl.getGridTaskInfo(getLoginUserId(), getLoginAgencyId(), mGridId, mSearchType, mStartDate, mEndDate, null);

        postResult(requestId, _response.getFlag(), _response.getMsg(), _response.getObj(), succb);
    }
}
