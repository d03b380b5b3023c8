/*
 * Sends one affirm, reject or delete action on a small-unit bind request and reports the result to
 * a Long listener. The record id and action code are fixed in the constructor and have no setters,
 * so another record or action needs a new instance. get() starts the task, and doTask passes both
 * values with the login ids.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 描述：小型单位绑定请求的通过，拒绝，删除等操作
 */
public class CheckSAgencyRecordDealPresenter extends BasePresenter {

    public static final int MANAGE_TYPE_AFFIRM = 1;
    public static final int MANAGE_TYPE_REJECT = 2;
    public static final int MANAGE_TYPE_DELETE = 3;
    private long mRecordId;
    private int mManageType;
    private OnGetDataListener<Long> subbc;
    /**
     * manageType is stored without a range check, so a value other than 1, 2 or 3 reaches the API
     * unchanged.
     */
    public CheckSAgencyRecordDealPresenter(Context context, OnLoadDataListener loadListener, long recordId, int manageType, OnGetDataListener<Long> subbc) {
        super(context, loadListener);
        this.mRecordId = recordId;
        this.mManageType = manageType;
        this.subbc = subbc;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long TaskId) {
        ApiResponse response = mApiImpl.handleSelfCheckSAgencyRecord(getLoginUserId(), getLoginAgencyId(), mRecordId, mManageType);
        postResult(TaskId, response.getFlag(), response.getMsg(), response.getObj(), subbc);
    }
}
