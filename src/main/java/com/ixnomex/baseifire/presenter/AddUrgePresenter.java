/*
 * Submits an urge request through addAlarmEventUrge. setUrgeInfo sets the urge type and the alarm
 * event id, and add checks them before calling startTask. doTask sends both values with the login
 * user and agency ids, then hands the response to postResult with the listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 添加消防派单添加催单
 */
public class AddUrgePresenter extends BasePresenter{
    private OnGetDataListener<Long> succb;
    private int mUrgeType; //催单种类（1:告警工单催单，2：安全监测催单）
    private String mAlarmEventId;

    public AddUrgePresenter(Context context, OnLoadDataListener loadDataListener,
                            OnGetDataListener<Long> succb){
        super(context, loadDataListener);
        this.succb = succb;
        mUrgeType = 2;
    }

    /**
     * 设置催单数据
     */
    public void setUrgeInfo(int urgeType, String alarmEventId) {
        mUrgeType = urgeType;
        mAlarmEventId = alarmEventId;
    }

    /**
     * Type 1 needs a non-empty alarm event id, and type 2 needs none; any other type returns false
     * without starting the task.
     */
    public boolean add(){
        if (((mUrgeType == 1) && !TextUtils.isEmpty(mAlarmEventId)) ||
                (mUrgeType == 2)){

            startTask();
            return true;
        }
        return false;
    }

    @Override
    protected void doTask(long taskFlag) {
        final ApiResponse response = mApiImpl.addAlarmEventUrge(getLoginUserId(), getLoginAgencyId(),
                mUrgeType, mAlarmEventId);
        postResult(taskFlag, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
