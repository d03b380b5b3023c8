/*
 * Fetches the list of QR code pattern strings for the login user and agency.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class DeviceCodePatternPresenter extends BasePresenter {

    public DeviceCodePatternPresenter(Context context, OnLoadDataListener loadListener) {
        super(context, loadListener);
    }

    private OnGetDataListener<List<String>> callback;

    /**
     * Widens the inherited startTask to public and returns its long value unchanged, so callers
     * start the task directly.
     */
    public long startTask(){
        return super.startTask();
    }

    /**
     * doTask passes whatever callback is set at the moment it runs, so call this before startTask.
     */
    public void setCallback(OnGetDataListener<List<String>> callback){
        this.callback = callback;
    }

    protected void doTask(final long taskId){
        ApiResponse<List<String>> response = mApiImpl.listQrCodePattern(getLoginUserId(), getLoginAgencyId());
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), this.callback);
    }
}
