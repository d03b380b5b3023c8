/*
 * Sends a status change for one notice to the server. The notice id is fixed at construction,
 * while status and description are stored through setters beforehand. update starts the base-class
 * task, and doTask sends the stored values with the logged-in user and agency ids, then hands the
 * response flag, message and object to the success listener through postResult.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 更新通知状态
 */
public class UpdateNoticeStatusPresenter extends BasePresenter {
    /**
     * Status codes a caller can pass to setStatus; doTask sends the chosen value unchanged.
     */
    public static final int STATUS_RELEASE = 2;
    public static final int STATUS_RETURN = 1;
    public static final int STATUS_RETURN_EDIT = 3;
    public static final int STATUS_SUBMIT = 4;
    private long mNoticeId;
    private int mStatus;
    private String mDescribe;

    private OnGetDataListener<Long> succb;

    public UpdateNoticeStatusPresenter(Context context, OnLoadDataListener loadCb, OnGetDataListener<Long> succb, long noticeId) {
        super(context, loadCb);
        this.mNoticeId = noticeId;
        this.succb = succb;
    }

    public void setStatus(int status){
        mStatus = status;
    }

    public void setDescribe(String desc){
        mDescribe = desc;
    }

    public void update(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // If setDescribe was never called, mDescribe is still null and is passed to the API as
        // null.
        ApiResponse response = mApiImpl.updateNoticeStatus(getLoginUserId(), getLoginAgencyId(), mNoticeId, mStatus, mDescribe);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
