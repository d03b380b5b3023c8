/*
 * Deletes a device identified by a user code for the login user and agency, and reports a Long
 * result to the callback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DelDevicePresenter extends BasePresenter {

    private OnGetDataListener<Long> succb;
    /**
     * Null until setUsercode is called, so it must be set before delete.
     */
    private String usercode;

    public DelDevicePresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Long> succb) {
        super(context, loadListener);
        this.succb = succb;
    }

    public void setUsercode(String usercode){
        this.usercode = usercode;
    }

    public void delete(OnGetDataListener<Long> succb) {
        // A null argument keeps the constructor's callback. A non-null one replaces it for this
        // delete and every later one.
        if(succb != null) this.succb = succb;
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<Long> response = mApiImpl.delDevice4User(getLoginUserId(), getLoginAgencyId(), this.usercode);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
