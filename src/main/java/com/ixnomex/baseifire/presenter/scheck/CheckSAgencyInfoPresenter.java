/*
 * Fetches information about small social units for one search id, filtered by a type code and a
 * text key, and hands the API result to one listener. The constructor fixes the search id and
 * callback, and setSearchType and setSearchKey adjust the filter. get() starts the base-class
 * task, whose doTask reads the three fields when it runs. Setters must therefore be called before
 * get() for their values to be sent.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 描述：小型社会单位信息
 */
public class CheckSAgencyInfoPresenter extends BasePresenter {

    /**
     * CHECK_USER shares the value 3 with CHECK_AGENCY_TYPE_OVERTIME, and CHECK_AGENCY_ENTERPRISE
     * and CHECK_AGENCY_HIDDEN equal the first two type codes, so a lone int cannot tell which
     * group it came from.
     */
    public static final int CHECK_USER = 3;

    public static final int CHECK_AGENCY_TYPE_DIRECTLY = 1;
    public static final int CHECK_AGENCY_TYPE_QUALIFIED = 2;
    public static final int CHECK_AGENCY_TYPE_OVERTIME = 3;
    public static final int CHECK_AGENCY_TYPE_ORDINARY = 4;
    public static final int CHECK_AGENCY_TYPE_SERIOUS = 5;
    public static final int CHECK_AGENCY_TYPE_HIDDEN = 6;
    public static final int CHECK_AGENCY_TYPE_NOT_BIND = 7;
    public static final int CHECK_AGENCY_TYPE_CHECKED = 8;

    public static final int CHECK_AGENCY_ENTERPRISE = 1;
    public static final int CHECK_AGENCY_HIDDEN = 2;

    private OnGetDataListener<SelfCheckAgency> succb;
    private long mSearchId;
    /**
     * Starts at 0, and mSearchKey at null, until their setters run; those defaults are sent as
     * they are.
     */
    private int mSearchType;
    private String mSearchKey;

    public CheckSAgencyInfoPresenter(Context context, OnLoadDataListener loadListener, long searchId, OnGetDataListener<SelfCheckAgency> succb) {
        super(context, loadListener);

        this.mSearchId = searchId;

        this.succb = succb;
    }

    public void setSearchType(int typeCode) {
        this.mSearchType = typeCode;
    }

    public void setSearchKey(String searchKey) {
        this.mSearchKey = searchKey;
    }


    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long TaskId) {
        ApiResponse response = mApiImpl.getSelfCheckSAgencyInfo(getLoginUserId(), getLoginAgencyId(),
                 mSearchId, mSearchType, mSearchKey);
        postResult(TaskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
