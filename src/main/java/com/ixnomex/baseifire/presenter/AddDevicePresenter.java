/*
 * Adds a device to the logged-in user by its user code. setUsercode sets the code and add calls
 * startTask. doTask sends the code with the login user and agency ids, then hands the response to
 * postResult with the listener given at construction.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 添加关注设备
 */
public class AddDevicePresenter extends BasePresenter{
    private OnGetDataListener<Long> succb;
    /**
     * Sent as it stands, including null if setUsercode was never called.
     */
    private String usercode;

    public AddDevicePresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<Long> succb){
        super(context, loadDataListener);
        this.succb = succb;
    }

    public void setUsercode(String usercode){
        this.usercode = usercode;
    }

    public void add(){
        startTask();
    }

    @Override
    protected void doTask(long taskFlag) {
        final ApiResponse response = mApiImpl.addDevice4User(getLoginUserId(), getLoginAgencyId(), usercode);
        postResult(taskFlag, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }

}
