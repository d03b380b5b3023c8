/*
 * Checks a mobile number against accounts on the server and hands the String result to the
 * callback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class CheckAccountMobilePresenter extends BasePresenter {

    private String mobile;
    private final OnGetDataListener<String> callback;

    public CheckAccountMobilePresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<String> callback) {
        super(context, loadListener);
        this.callback = callback;
    }

    /**
     * The number is kept in a field and not passed to doTask, so doTask sends whatever value the
     * field holds when it runs.
     */
    public void checkMobile(String mobile){
        this.mobile = mobile;
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<String> response = mApiImpl.checkAccountMobile(this.mobile);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), callback);
    }
}
