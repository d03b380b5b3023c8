/*
 * Fetches the inspection police users for the logged-in user and agency, filtered by an optional
 * search key, and delivers the list to succb. Callers set the key with setSearchKey and then call
 * get(), which only calls startTask.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListMeshPolicePresenter extends BasePresenter {

    private String mSearchKey;
    OnGetDataListener<List<User>> succb;

    public ListMeshPolicePresenter(Context mContext, OnLoadDataListener mLoadCallback, OnGetDataListener<List<User>> succb) {
        super(mContext, mLoadCallback);
        this.succb = succb;
    }

    public void setSearchKey(String mSearchKey) {
        this.mSearchKey = mSearchKey;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long requestId) {
        // mSearchKey is read when doTask runs. It stays null until setSearchKey is called, and it
        // keeps its last value across later get() calls.
        ApiResponse<List<User>> _response = mApiImpl.getInspectionPoliceList(getLoginUserId(), getLoginAgencyId(), mSearchKey);
        postResult(requestId, _response.getFlag(), _response.getMsg(), _response.getObj(), succb);
    }
}
