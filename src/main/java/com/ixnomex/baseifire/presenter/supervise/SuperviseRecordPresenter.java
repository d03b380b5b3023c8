/*
 * Loads one supervise inspect record for the logged-in user and agency, using a record id fixed in
 * the constructor. get starts the inherited task. doTask makes the request and gives postResult
 * the task id, the response's flag, message and object, and succb.
 */
package com.ixnomex.baseifire.presenter.supervise;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.supervise.SuperviseRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class SuperviseRecordPresenter extends BasePresenter {

    private OnGetDataListener<SuperviseRecord> succb;
    /**
     * The id is fixed per instance and has no setter, so loading a different record needs a new
     * presenter.
     */
    private long mSearchId;
    public SuperviseRecordPresenter(Context context, OnLoadDataListener loadCb,long searchId,OnGetDataListener<SuperviseRecord> succb) {
        super(context, loadCb);
        this.mSearchId=searchId;
        this.succb = succb;
    }


    public void get(){
        startTask();
    }
    @Override
    protected void doTask(long taskId_) {
        ApiResponse response=mApiImpl.getSuperviseInspectRecord(getLoginUserId(),getLoginAgencyId(),mSearchId);
        postResult(taskId_,response.getFlag(),response.getMsg(),response.getObj(),succb);
    }
}
