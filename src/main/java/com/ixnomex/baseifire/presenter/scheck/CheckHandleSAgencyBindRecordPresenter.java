/*
 * Sends one handling request for a small-site bind record and reports the outcome. No download
 * request is made. As a DtlAbsPresenter subclass it fills in only the two hooks. uploadTask reads
 * each field of the given SCheckHandleBindRecord and adds the logged-in user and agency ids and
 * the "photos" file bean. It then calls handleSAgencyBindRecord and forwards flag, message and
 * object to the upload listener.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.scheck.SCheckHandleBindRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 描述：小场所绑定记录处理，只做上传。
 */
public class CheckHandleSAgencyBindRecordPresenter extends DtlAbsPresenter<SCheckHandleBindRecord> {

    public static final String DELETE = "DEL_ALL";//删除

    public CheckHandleSAgencyBindRecordPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<SCheckHandleBindRecord> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, loadListener, downloadListener, uploadListener);
    }


    /**
     * Overridden with an empty body, so the download listener given to the constructor receives
     * nothing from this class.
     */
    @Override
    protected void downloadTask(long TaskId, long recordId) {

    }

    @Override
    protected void uploadTask(long TaskId, SCheckHandleBindRecord record) {
        // record must be non-null, since each getter is called on it directly. Its values pass to
        // the API unchanged, with no checks here.
        ApiResponse response = mApiImpl.handleSAgencyBindRecord(getLoginUserId(), getLoginAgencyId()
                , record.getManageType()
                , record.getAgencyName()
                , record.getTargetAgencyId()
                , record.getRecordId()
                , record.getAddress()
                , record.getLng()
                , record.getLat()
                , record.getContact()
                , record.getMobile()
                , getFileBean("photos")
                , record.getDelUrl()
                , record.getDescribe());
        postResult(TaskId, response.getFlag(), response.getMsg(), response.getObj(), mUploadListener);
    }
}
