/*
 * Submits one supervise inspect record: a record id and description set at construction, plus an
 * optional photo list. Unlike the other presenters here, it extends CondPresenter. submit starts
 * the task, and doTask sends the data with the login user and agency, then passes the response to
 * postResult for succb.
 */
package com.ixnomex.baseifire.presenter.supervise;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class SuperviseSubmitRecordPresenter extends CondPresenter {

    private OnGetDataListener<Long> succb;
    private long mRecordId;
    private String mDesc;
    /**
     * The list is stored by reference, not copied, so changes the caller makes before doTask runs
     * are sent. It is null if setPhotos is never called.
     */
    private List<String> mPhotos;
    public SuperviseSubmitRecordPresenter(Context context, OnLoadDataListener loadCb,long recordId,String desc,OnGetDataListener<Long> succb) {
        super(context, loadCb);
        this.mRecordId=recordId;
        this.mDesc=desc;

        this.succb = succb;
    }

    public void setPhotos(List<String> photos){
        this.mPhotos=photos;
    }

    public void submit(){
        startTask();
    }
    @Override
    protected void doTask(long taskId_) {

        ApiResponse response=mApiImpl.submitSuperviseInspectRecord(getLoginUserId(),getLoginAgencyId(),mRecordId,mDesc,mPhotos);
        postResult(taskId_,response.getFlag(),response.getMsg(),response.getObj(),succb);
    }
}
