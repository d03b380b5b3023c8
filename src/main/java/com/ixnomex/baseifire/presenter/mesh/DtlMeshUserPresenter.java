/*
 * Loads and saves one grid user record for a detail screen through DtlAbsPresenter's two hooks.
 * downloadTask fetches the user by id and hands it to mDownloadListener. uploadTask sends the
 * edited model's fields and hands the returned Long to mUploadListener. Both calls are scoped to
 * the logged-in user id and agency id.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlMeshUserPresenter extends DtlAbsPresenter<GridUser> {

    public DtlMeshUserPresenter(Context context, OnLoadDataListener mLoadCallback, OnGetDataListener<GridUser> donCallback, OnGetDataListener<Long> upbCallback) {
        super(context, mLoadCallback, donCallback, upbCallback);
    }

    @Override
    protected void downloadTask(long requestId, long id) {
        ApiResponse<GridUser> _resp = mApiImpl.getGridUserDetail(getLoginUserId(), getLoginAgencyId(), id);
        postResult(requestId, _resp.getFlag(), _resp.getMsg(), _resp.getObj(), mDownloadListener);
    }

    @Override
    protected void uploadTask(long requestId, GridUser fModel) {
        // Every field is read from fModel at call time, so fModel must not be null here.
        ApiResponse<Long> _resp = mApiImpl.saveGridUser(getLoginUserId(), getLoginAgencyId(), fModel.getGridId(),
                fModel.getRoleIds(), fModel.getUserId(), fModel.getName(), fModel.getMobile(), fModel.getUserAccount(), fModel.getGridAgencyIds());
        postResult(requestId, _resp.getFlag(), _resp.getMsg(), _resp.getObj(), mUploadListener);
    }
}
