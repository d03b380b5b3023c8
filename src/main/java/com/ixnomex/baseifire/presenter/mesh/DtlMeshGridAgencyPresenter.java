/*
 * Loads and saves one grid agency through the download and upload steps of DtlAbsPresenter.
 * downloadTask fetches a GridAgency by resource id and posts it to the download listener.
 * uploadTask sends a GridAgency's fields to saveGridAgency and posts the returned Long to the
 * upload listener.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 获取网格单位详情
 */

public class DtlMeshGridAgencyPresenter extends DtlAbsPresenter<GridAgency> {

    public DtlMeshGridAgencyPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<GridAgency> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, loadListener, downloadListener, uploadListener);
    }

    @Override
    protected void downloadTask(long taskId, long resourceId) {
        ApiResponse<GridAgency> apiResponse = mApiImpl.getGridAgencyDetail(getLoginUserId(), getLoginAgencyId(), resourceId);
        postResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), mDownloadListener);
    }

    @Override
    protected void uploadTask(long taskId, GridAgency gridAgency) {
        // Every saved value comes from the passed object, including its own agency id, while the
        // login user and agency ids identify the caller; lng is passed before lat.
        ApiResponse<Long> apiResponse = mApiImpl.saveGridAgency(getLoginUserId(), getLoginAgencyId(), gridAgency.getAgencyId(), gridAgency.getAgencyName(),
                gridAgency.getTradeId(), gridAgency.getAddress(), gridAgency.getLng(), gridAgency.getLat(), gridAgency.getContact(), gridAgency.getMobile(),
                gridAgency.getBelongAgencyId(), gridAgency.getAreaId(), gridAgency.getGridId(), gridAgency.getGridUserId());
        postResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), mUploadListener);
    }
}
