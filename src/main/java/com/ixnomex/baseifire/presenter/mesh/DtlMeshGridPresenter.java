/*
 * Loads and saves one grid through the DtlAbsPresenter steps. downloadTask fetches a Grid by
 * resource id for the download listener. uploadTask sends a Grid's fields to saveGrid and posts
 * the returned Long to the upload listener.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 获取网格信息
 */

public class DtlMeshGridPresenter extends DtlAbsPresenter<Grid> {

    public DtlMeshGridPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Grid> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, loadListener, downloadListener, uploadListener);
    }

    @Override
    protected void downloadTask(long taskId, long resourceId) {
        ApiResponse<Grid> apiResponse = mApiImpl.getGridDetail(getLoginUserId(), getLoginAgencyId(), resourceId);
        postResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), mDownloadListener);
    }

    @Override
    protected void uploadTask(long taskId, Grid grid) {
        // The grid's member users and agencies are sent as the values of getGridUserIds and
        // getGridAgencyIds, after the parent, area and belonging agency ids.
        ApiResponse<Long> apiResponse = mApiImpl.saveGrid(getLoginUserId(), getLoginAgencyId(),
                grid.getAgencyId(), grid.getAgencyName(), grid.getParentId(), grid.getAreaId(),
                grid.getBelongAgencyId(), grid.getGridUserIds(), grid.getGridAgencyIds());
        postResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), mUploadListener);
    }
}
