/*
 * Queries self-check point data for the logged-in user and agency and posts the server's flag,
 * message and object to the listener. The filters are a search id and kind, a check point
 * category, a point type and a search key. The point type is fixed at construction, while id,
 * kind, category and key can be changed by setters between calls. get starts the base task, whose
 * doTask reads them all.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckHiddenPoint;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class CheckPointInfoPresenter extends BasePresenter {

    /**
     * None of these constants is read inside this class, and several share values: POINT and
     * CHECK_ENTERPRISE_POINT are both 1, HIDDEN_POINT and CHECK_USER_POINT are both 2, and
     * OVERTIME_POINT and CHECK_ENTERPRISE_POINT_TYPE are both 3.
     */
    public static final int CHECK_ENTERPRISE_POINT = 1;
    public static final int CHECK_ENTERPRISE_POINT_TYPE = 3;
    public static final int CHECK_USER_POINT = 2;
    public static final int POINT = 1;
    public static final int HIDDEN_POINT = 2;
    public static final int SEVER_POINT = 5;
    public static final int ORDINARY_POINT = 4;
    public static final int NEED_PATROL = 6;
    public static final int NOT_PATROL = 7;
    public static final int NO_BIND = 8;
    public static final int OVERTIME_POINT = 3;

    private OnGetDataListener<CheckHiddenPoint> succb;
    private long mSearchId;
    private int mSearchType;
    private int mSearchCheckPointType;
    private int mPointType;
    /**
     * Null until setSearchKey runs, because the constructor does not take it.
     */
    private String mSearchKey;

    public CheckPointInfoPresenter(Context context, OnLoadDataListener pb,
                                   long searchId, int searchType, int searchCheckPointType, int pointType, OnGetDataListener<CheckHiddenPoint> downloadListener) {
        super(context, pb);
        mSearchId = searchId;
        mSearchType = searchType;
        mSearchCheckPointType = searchCheckPointType;
        mPointType = pointType;
        succb = downloadListener;
    }

    public void setSearchId(long mSearchId) {
        this.mSearchId = mSearchId;
    }

    public void setSearchType(int mSearchType) {
        this.mSearchType = mSearchType;
    }

    public void setSearchCheckPointType(int mSearchCheckPointType) {
        this.mSearchCheckPointType = mSearchCheckPointType;
    }

    public void setSearchKey(String mSearchKey) {
        this.mSearchKey = mSearchKey;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.getSelfCheckPointInfo(getLoginUserId(),
                getLoginAgencyId(), mSearchId, mSearchType,
                mSearchCheckPointType, mPointType, mSearchKey);
        postResult(taskId, response.getFlag(), response.getMsg(),
                response.getObj(), succb);
    }
}
