/*
 * Sends a QR code string to getGridQRcodeValidate for the logged-in user and agency and delivers
 * the GridTask it returns to succb. The code is fixed in the constructor and has no setter, so
 * checking a different code needs a new presenter. get() just starts the task.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.GridTask;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class MeshQRCodeValidatePresenter extends BasePresenter {

    private String mQRCode;
    private OnGetDataListener<GridTask> succb;


    public MeshQRCodeValidatePresenter(Context mContext, OnLoadDataListener mLoadCallback, String mQRCode, OnGetDataListener<GridTask> succb) {
        super(mContext, mLoadCallback);
        this.mQRCode = mQRCode;
        this.succb = succb;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long requestId) {
        ApiResponse<GridTask> _response = mApiImpl.getGridQRcodeValidate(getLoginUserId(), getLoginAgencyId(), mQRCode);
        postResult(requestId, _response.getFlag(), _response.getMsg(), _response.getObj(), succb);
    }
}
