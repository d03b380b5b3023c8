/*
 * Fetches the current grid task of the logged-in user and agency and hands the GridTask result to
 * succb. It holds no request parameters of its own, so every get() call sends the same request,
 * and only the login identity decides the answer.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.GridTask;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

@SuppressWarnings("unused")
public class MeshCurrentTaskTypePresenter extends BasePresenter {

    private OnGetDataListener<GridTask> succb;

    public MeshCurrentTaskTypePresenter(Context mContext, OnLoadDataListener mLoadCallback, OnGetDataListener<GridTask> succb) {
        super(mContext, mLoadCallback);
        this.succb = succb;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long requestId) {
        ApiResponse<GridTask> _response = mApiImpl.getCurrentGridTask(getLoginUserId(), getLoginAgencyId());
        postResult(requestId, _response.getFlag(), _response.getMsg(), _response.getObj(), succb);
    }
}
