/*
 * Loads a CheckHiddenPoint result from getSelfCheckPointInfo, filtered by a search id and type, a
 * point-check type, a point type and an optional search key. The constructor sets the first four,
 * and setters can replace all but the point type before the next get(). doTask reads the fields
 * when it runs and passes the flag, message and object to postResult with the success listener.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckHiddenPoint;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ZHCheckPointInfoPresenter extends BasePresenter {

    /**
     * These groups of int values share numbers: 1 is both CHECK_ENTERPRISE_POINT and POINT, 2 is
     * both CHECK_USER_POINT and HIDDEN_POINT, and 3 is both CHECK_ENTERPRISE_POINT_TYPE and
     * OVERTIME_POINT. This class never reads any of them.
     */
    public static final int CHECK_ENTERPRISE_POINT = 1;
    public static final int CHECK_ENTERPRISE_POINT_TYPE = 3;
    public static final int CHECK_USER_POINT = 2;

    public static final int NEED_PATROL = 6;
    public static final int NOT_PATROL = 7;
    public static final int NO_BIND = 8;

    public static final int POINT = 1;
    public static final int HIDDEN_POINT = 2;

    public static final int ORDINARY_POINT = 4;
    public static final int SEVER_POINT = 5;
    public static final int OVERTIME_POINT = 3;

    private long mSearchId;
    private int mSearchType;
    private int mSearchCheckPointType;
    /**
     * Null until setSearchKey runs; it is the last argument of the request.
     */
    private String mSearchKey;
    /**
     * No setter exists, so every get() uses the value from the constructor.
     */
    private int mPointType;
    private OnGetDataListener<CheckHiddenPoint> succb;

    public ZHCheckPointInfoPresenter(Context context, OnLoadDataListener load, long searchId, int searchType, int searchCheckPointType, int pointType, OnGetDataListener<CheckHiddenPoint> success) {
        super(context, load);
        mSearchId = searchId;
        mSearchType = searchType;
        mSearchCheckPointType = searchCheckPointType;
        mPointType = pointType;
        this.succb = success;
    }

    public void setSearchId(long searchId) {
        mSearchId = searchId;
    }

    public void setSearchType(int searchType) {
        mSearchType = searchType;
    }

    public void setSearchCheckPointType(int searchCheckPointType) {
        mSearchCheckPointType = searchCheckPointType;
    }

    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long dataContext) {
        ApiResponse<CheckHiddenPoint> ar = mApiImpl.getSelfCheckPointInfo(getLoginUserId(), getLoginAgencyId(), mSearchId, mSearchType, mSearchCheckPointType, mPointType, mSearchKey);
        postResult(dataContext, ar.getFlag(), ar.getMsg(), ar.getObj(), succb);
    }
}
