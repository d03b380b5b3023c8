/*
 * Fetches the detail of the agency id fixed at construction through getMeshAgencyDetail, sending
 * the logged-in user and agency ids too, and posts the GridAgency to succb. The agency id has no
 * setter, so another agency needs a new presenter.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlMeshEnterprisePresenter extends BasePresenter {

    private OnGetDataListener<GridAgency> succb;
    private long mAgencyId;

    public DtlMeshEnterprisePresenter(Context context, OnLoadDataListener loadListener, long agencyId, OnGetDataListener<GridAgency> succb) {
        super(context, loadListener);
        mAgencyId = agencyId;
        this.succb = succb;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<GridAgency> response = mApiImpl.getMeshAgencyDetail(getLoginUserId(), getLoginAgencyId(), mAgencyId);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
