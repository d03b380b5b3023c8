/*
 * Fetches self-check record statistics for one search id over a start and end date and delivers a
 * CheckRecordSituation to one listener. The search id, dates and callback come from the
 * constructor, and setSearchId, setSearchType and setTime replace them. doTask reads all four
 * fields when get() starts the task, so they must be set first.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckRecordSituation;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 描述：自查统计信息
 */
public class CheckSmallAgencyRecordInfoPresenter extends BasePresenter {
    public static final int CHECK_AGENCY_TYPE_PATROL = 1;
    public static final int CHECK_AGENCY_TYPE_QUALIFIED = 2;
    public static final int CHECK_AGENCY_TYPE_OVERTIME = 3;
    public static final int CHECK_AGENCY_TYPE_ORDINARY = 4;
    public static final int CHECK_AGENCY_TYPE_SEVER = 5;

    /**
     * CHECK_USER equals CHECK_AGENCY_TYPE_OVERTIME (3), and the two codes below equal 1 and 2, so
     * these groups overlap in value.
     */
    public static final int CHECK_USER = 3;
    public static final int CHECK_AGENCY_ENTERPRISE = 1;
    public static final int CHECK_AGENCY_HIDDEN = 2;

    private OnGetDataListener<CheckRecordSituation> succb;
    private long mSearchId;
    /**
     * Not set by the constructor, so it stays 0 unless setSearchType is called before get().
     */
    private int mSearchType;
    private String mStartDate;
    private String mEndDate;

    public CheckSmallAgencyRecordInfoPresenter(Context context, OnLoadDataListener loadListener, long searchId,String startDate, String endDate, OnGetDataListener<CheckRecordSituation> succb) {
        super(context, loadListener);
        this.mSearchId = searchId;
        this.mStartDate = startDate;
        this.mEndDate = endDate;
        this.succb = succb;
    }
    public void setSearchId(long searchId){
        this.mSearchId = searchId;
    }
    public void setSearchType(int type){
        this.mSearchType = type;
    }
    /**
     * Sets both dates together. The strings go to the API unchanged, with no format or order
     * check, so a start later than the end is sent as it is.
     */
    public void setTime(String start,String end){
        this.mStartDate = start;
        this.mEndDate = end;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long TaskId) {
        ApiResponse response = mApiImpl.getSelfCheckSAgencyRecordInfo(getLoginUserId(), getLoginAgencyId(),
                mSearchId, mSearchType,mStartDate, mEndDate);
        postResult(TaskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
