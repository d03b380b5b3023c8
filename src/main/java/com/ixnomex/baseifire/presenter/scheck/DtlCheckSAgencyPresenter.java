/*
 * Loads one small social unit's detail by id and saves a unit's data, including its QR code,
 * through the two DtlAbsPresenter hooks. downloadTask passes the given agency id with the login
 * ids and posts the SelfCheckAgency to the download listener. uploadTask sends the agency's own
 * id, belong agency id, grid, address, coordinates, contact, mobile and QR code to saveSAgency. It
 * then posts the result to the upload listener.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/***
 * 描述：   单位绑定
 */
public class DtlCheckSAgencyPresenter extends DtlAbsPresenter<SelfCheckAgency> {

    /**
     * Passes null as the upload listener, which uploadTask later forwards to postResult unchanged.
     */
    public DtlCheckSAgencyPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<SelfCheckAgency> downloadListener) {
        super(context, loadListener, downloadListener, null);
    }

    public DtlCheckSAgencyPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<SelfCheckAgency> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, loadListener, downloadListener, uploadListener);
    }

    @Override
    protected void downloadTask(long TaskId, long agencyId) {
        ApiResponse response = mApiImpl.getSelfCheckSAgencyDetail(getLoginUserId(), getLoginAgencyId(), agencyId);
        postResult(TaskId, response.getFlag(), response.getMsg(), response.getObj(), mDownloadListener);
    }

    @Override
    protected void uploadTask(long TaskId, SelfCheckAgency selfCheckAgency) {
        // The agency id is read from the object itself, not from a separate argument, so it must
        // already be set on selfCheckAgency before upload.
        ApiResponse response = mApiImpl.saveSAgency(getLoginUserId(), getLoginAgencyId(), selfCheckAgency.getAgencyId()
                , selfCheckAgency.getAgencyName()
                , selfCheckAgency.getBelongAgencyId()
                , selfCheckAgency.getGridId()
                , selfCheckAgency.getAddress()
                , selfCheckAgency.getLng()
                , selfCheckAgency.getLat()
                , selfCheckAgency.getContact()
                , selfCheckAgency.getMobile()
                , selfCheckAgency.getQrCode()
        );
        postResult(TaskId, response.getFlag(), response.getMsg(), response.getObj(), mUploadListener);
    }
}
