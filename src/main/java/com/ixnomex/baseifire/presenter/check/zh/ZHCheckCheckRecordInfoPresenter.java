/*
 * Loads a CheckRecordSituation for one search target, scoped by a search type, an optional date
 * range, a search key and a rule id. The constructor sets the target, search type and record type,
 * and setters change the rest before get(). doTask reads the fields when it runs and passes the
 * flag, message and object to postResult with the success listener. The class declares two groups
 * of public constants for callers but never reads them itself.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckRecordSituation;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ZHCheckCheckRecordInfoPresenter extends BasePresenter {

    /**
     * This group's values overlap the CHECK_RECORD_TYPE_ group: both start at 1, so 1 is both
     * CHECK_RECORD_ENTERPRISE and CHECK_RECORD_TYPE_PATROL, and a bare value does not show which
     * group it came from.
     */
    public static final int CHECK_RECORD_USER = 2;
    public static final int CHECK_RECORD_ENTERPRISE= 1;
    public static final int CHECK_RECORD_POINT = 3;

    /**
     * 已检
     */
    public static final int CHECK_RECORD_TYPE_PATROL = 1;
    /**
     * 合格
     */
    public static final int CHECK_RECORD_TYPE_QUALIFIED = 2;
    /**
     * 已超时
     */
    public static final int CHECK_RECORD_TYPE_OVERTIME = 3;
    /**
     * 普通点位
     */
    public static final int CHECK_RECORD_TYPE_ORDINARY = 4;
    /**
     * 重大安全隐患
     */
    public static final int CHECK_RECORD_TYPE_SEVER = 5;
    /**
     * 不合格
     */
    public static final int CHECK_RECORD_TYPE_DISQUALIFIED = 6;
    /**
     * 待消缺
     */
    public static final int CHECK_RECORD_TYPE_DEAL= 7;

    /**
     * Sent unchanged together with mSearchType; neither has a setter, so both stay as constructed.
     */
    private long mSearchId;
    private int mSearchType;
    private int mSearchCheckRecordType;
    /**
     * Null until setSearchKey runs, then sent as given.
     */
    private String mSearchKey;
    private long mRuleId;
    /**
     * Both dates are plain strings stored by setTime and sent unparsed. They stay null until
     * setTime is called, and nothing here checks their format or order.
     */
    private String mStartDate;
    private String mEndDate;
    private OnGetDataListener<CheckRecordSituation> succb;

    public ZHCheckCheckRecordInfoPresenter(Context context, OnLoadDataListener load, long searchId, int searchType,int searchCheckRecordType,  OnGetDataListener<CheckRecordSituation> success) {
        super(context, load);
        mSearchId = searchId;
        mSearchType = searchType;
        mSearchCheckRecordType = searchCheckRecordType;
        this.succb = success;
    }

    public void setTime(String startTime, String endTime) {
        mStartDate = startTime;
        mEndDate = endTime;
    }

    public void setSearchCheckRecordType(int searchCheckRecordType) {
        mSearchCheckRecordType = searchCheckRecordType;
    }

    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;
    }

    public void setRuleId(long ruleId) {
        mRuleId = ruleId;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long dataContext) {
        ApiResponse<CheckRecordSituation> ar= mApiImpl.getSelfCheckKAgencyRecordInfo(getLoginUserId(), getLoginAgencyId(), mSearchId, mSearchType, mStartDate, mEndDate, mSearchKey, mRuleId);
        postResult(dataContext, ar.getFlag(), ar.getMsg(), ar.getObj(), succb);
    }
}
