/*
 * Fetches supervise inspect record statistics for the logged-in user and agency. The request takes
 * no other parameters, so every get asks for the same data. doTask forwards the response and task
 * id to postResult, with succb typed for a SupervisePlanDetail.
 */
package com.ixnomex.baseifire.presenter.supervise;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.supervise.SupervisePlanDetail;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class SuperviseRecordStatInfoPresenter extends BasePresenter {

    private OnGetDataListener<SupervisePlanDetail> succb;

    public SuperviseRecordStatInfoPresenter(Context context, OnLoadDataListener loadCb,OnGetDataListener<SupervisePlanDetail> succb) {
        super(context, loadCb);

        this.succb = succb;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId_) {

        // Both ids are read from the login state each time doTask runs, not at construction.
        ApiResponse response = mApiImpl.getSuperviseInspectRecordStatInfo( getLoginUserId(),getLoginAgencyId());
        postResult(taskId_, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
