/*
 * Queries self-check record figures and posts the server's flag, message and object to the
 * listener. The filters are a search id and kind, a record category, a date range and a search
 * key. Id, kind and category come from the constructor, while the dates, the key and a new
 * category can be set later. get starts the base task, whose doTask sends the current value of
 * every filter field.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckRecordSituation;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class CheckCheckRecordInfoPresenter extends BasePresenter {

    /**
     * None of these constants is read inside this class; callers pick them for the constructor
     * arguments.
     */
    public static final int CHECK_RECORD_USER = 2;
    public static final int CHECK_RECORD_ENTERPRISE = 1;
    public static final int CHECK_RECORD_POINT = 3;
    public static final int CHECK_RECORD_HIDDEN = 4;

    /**
     * This second group also runs from 1 upward, so its values overlap the first group's, and an
     * int alone does not say which group it came from.
     */
    public static final int CHECK_RECORD_TYPE_PATROL = 1;
    public static final int CHECK_RECORD_TYPE_QUALIFIED = 2;
    public static final int CHECK_RECORD_TYPE_OVERTIME = 3;
    public static final int CHECK_RECORD_TYPE_ORDINARY = 4;
    public static final int CHECK_RECORD_TYPE_SEVER = 5;
    public static final int CHECK_RECORD_TYPE_DISQUALIFIED = 6;
    public static final int CHECK_RECORD_TYPE_DEAL = 7;

    private OnGetDataListener<CheckRecordSituation> succb;
    private long mSearchId;
    private int mSearchType;
    private int mSearchCheckRecordType;
    /**
     * Start date, end date and search key stay null until their setters run, and null is then
     * passed unchanged to getSelfCheckRecordInfo.
     */
    private String mStartDate;
    private String mEndDate;
    private String mSearchKey;

    public CheckCheckRecordInfoPresenter(Context context, OnLoadDataListener pb, long searchId,
                                         int searchType, int searchCheckRecordType, OnGetDataListener<CheckRecordSituation> downloadListener) {
        super(context, pb);
        mSearchId = searchId;
        mSearchType = searchType;
        mSearchCheckRecordType = searchCheckRecordType;
        succb = downloadListener;
    }

    public void setTime(String mStartDate, String mEndDate) {
        this.mStartDate = mStartDate;
        this.mEndDate = mEndDate;
    }

    public void setSearchCheckRecordType(int mSearchCheckRecordType) {
        this.mSearchCheckRecordType = mSearchCheckRecordType;
    }

    public void setSearchKey(String mSearchKey) {
        this.mSearchKey = mSearchKey;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.getSelfCheckRecordInfo(getLoginUserId(), getLoginAgencyId(), mSearchId,
                mSearchType, mSearchCheckRecordType, mStartDate, mEndDate, mSearchKey);
        postResult(taskId, response.getFlag(), response.getMsg(),
                response.getObj(), succb);
    }
}
