/*
 * Loads the details of one grid inspection task for a detail screen. It fills in DtlAbsPresenter's
 * download hook with a getGridInspectTaskDetail call, scoped to the logged-in user id and agency
 * id. The response flag, message and object go to postResult with the same request id and
 * mDownloadListener. The upload hook has an empty body, so upload requests send nothing.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

@SuppressWarnings("unused")
public class DtlMeshTaskPresenter extends DtlAbsPresenter<GridInspectTask> {

    public DtlMeshTaskPresenter(Context context, OnLoadDataListener mLoadCallback, OnGetDataListener<GridInspectTask> donCallback, OnGetDataListener<Long> upbCallback) {
        super(context, mLoadCallback, donCallback, upbCallback);
    }

    @Override
    protected void downloadTask(long requestId, long id) {
        ApiResponse<GridInspectTask> res = mApiImpl.getGridInspectTaskDetail(getLoginUserId(), getLoginAgencyId(), id);
        postResult(requestId, res.getFlag(), res.getMsg(), res.getObj(), mDownloadListener);
    }

    @Override
    protected void uploadTask(long requestId, GridInspectTask model) {

    }
}
