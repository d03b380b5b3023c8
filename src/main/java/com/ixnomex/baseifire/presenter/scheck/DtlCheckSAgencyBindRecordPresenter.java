/*
 * Submits a small site's request to add a small social unit and loads an existing request's
 * detail, using the two hooks of DtlAbsPresenter. downloadTask sends a record id and posts the
 * AgencyBindRecord detail to the download listener. uploadTask copies the record's fields plus the
 * "photos" file bean into saveSAgencyBindRecord and posts the result to the upload listener.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.scheck.AgencyBindRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 描述：小场所提交添加小型社会单位信息
 */
public class DtlCheckSAgencyBindRecordPresenter extends DtlAbsPresenter<AgencyBindRecord> {

    public DtlCheckSAgencyBindRecordPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<AgencyBindRecord> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, loadListener, downloadListener, uploadListener);
    }

    @Override
    protected void downloadTask(long TaskId, long recordId) {
        // The record id comes from the caller of the base download path and is sent with the two
        // login ids.
        ApiResponse response = mApiImpl.getSelfCheckSAgencyBindRecordDetail(getLoginUserId(), getLoginAgencyId(), recordId);
        postResult(TaskId, response.getFlag(), response.getMsg(), response.getObj(), mDownloadListener);
    }

    @Override
    protected void uploadTask(long TaskId, AgencyBindRecord record) {
        // Only the applicant's form fields and the photos are sent, with no record id. record must
        // be non-null because its getters are called directly.
        ApiResponse response = mApiImpl.saveSAgencyBindRecord(getLoginUserId(), getLoginAgencyId()
                , record.getGridId()
                , record.getAgencyName()
                , record.getApplicant()
                , record.getMobile()
                , record.getAddress()
                , record.getLng()
                , record.getLat()
                , record.getDescribe()
                , getFileBean("photos"));
        postResult(TaskId, response.getFlag(), response.getMsg(), response.getObj(), mUploadListener);
    }
}
