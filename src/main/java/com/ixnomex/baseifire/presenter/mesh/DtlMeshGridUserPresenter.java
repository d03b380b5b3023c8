/*
 * Fetches one grid user's detail for a date range and posts the GridUser to succb. By default the
 * range runs from the first day of the current year through today, and setTime can replace both
 * ends before get().
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Calendar;

/**
 * 获取网格员详情，默认时间范围为本年第一天至今天
 */
public class DtlMeshGridUserPresenter extends BasePresenter {

    private String mEndDate;
    private String mStartDate;
    private OnGetDataListener<GridUser> succb;
    private long mGridUserId;

    public DtlMeshGridUserPresenter(Context context, OnLoadDataListener loadListener, long gridUserId, OnGetDataListener<GridUser> succb) {
        super(context, loadListener);
        mGridUserId = gridUserId;
        this.succb = succb;

        // The end date is formatted before the calendar is moved. Setting day of year to 1 keeps
        // the year, so the start is the first day of that same year.
        Calendar calendar = Calendar.getInstance();
        mEndDate = DateFmtUtil.formatSim(calendar.getTime());
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        mStartDate = DateFmtUtil.formatSim(calendar.getTime());
    }

    public void setTime(String startDate, String endDate) {
        mStartDate = startDate;
        mEndDate = endDate;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<GridUser> response = mApiImpl.getMeshUserDetail(getLoginUserId(), getLoginAgencyId(),
                mGridUserId, mStartDate, mEndDate);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
