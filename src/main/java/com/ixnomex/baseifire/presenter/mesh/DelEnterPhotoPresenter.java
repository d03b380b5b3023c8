/*
 * Deletes agency photos, identified by one id string, through removeAgencyPhoto and posts the
 * returned Long to the callback. The request carries the login user id and the stored agency id,
 * not the login agency id.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DelEnterPhotoPresenter extends BasePresenter {

    private OnGetDataListener<Long> succb;
    private long mAgencyId;
    private String mPhotosId;

    public DelEnterPhotoPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Long> succb, long agencyId) {
        super(context, loadListener);
        this.succb = succb;
        mAgencyId = agencyId;
    }

    public void setAgencyId(long agencyId) {
        mAgencyId = agencyId;
    }

    /**
     * The photo id is not a constructor argument, so it must be set before delete(); the string is
     * passed on unchanged.
     */
    public void setPhotosId(String photosId) {
        mPhotosId = photosId;
    }

    public void delete() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<Long> response = mApiImpl.removeAgencyPhoto(getLoginUserId(), mAgencyId, mPhotosId);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
