/*
 * Loads one grid task's detail by resource id through getMeshTaskDetail and posts the
 * GridInspectTask to the download listener. Only the download step is replaced here; everything
 * else, including upload, comes from DtlMeshTaskPresenter.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 获取特定网格任务详情
 */
public class DtlAllGridTaskPresenter extends DtlMeshTaskPresenter {

    public DtlAllGridTaskPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<GridInspectTask> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, loadListener, downloadListener, uploadListener);
    }

    @Override
    protected void downloadTask(long taskId, long resourceId) {
        // The login user and agency ids are sent along with the resourceId argument.
        ApiResponse<GridInspectTask> apiResponse = mApiImpl.getMeshTaskDetail(getLoginUserId(), getLoginAgencyId(), resourceId);
        postResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), mDownloadListener);
    }

}
