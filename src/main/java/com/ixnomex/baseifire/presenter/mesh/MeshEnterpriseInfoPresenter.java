/*
 * Queries grid agency information by an id, a type and a text key, all set through setters, and
 * delivers the GridAgency result to succb. get() only starts the base task. doTask reads the three
 * fields when it runs, so they must be set before that.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 获取网格查询信息
 */
public class MeshEnterpriseInfoPresenter extends BasePresenter {

    private long mSearchId;
    private String mSearchKey;
    private int mSearchType;
    private OnGetDataListener<GridAgency> succb;

    public MeshEnterpriseInfoPresenter(Context context, OnLoadDataListener mLoadCallback, OnGetDataListener<GridAgency> succb) {
        super(context, mLoadCallback);
        this.succb = succb;
    }

    public void setSearchId(long mSearchId) {
        this.mSearchId = mSearchId;
    }

    public void setSearchType(int mSearchType) {
        this.mSearchType = mSearchType;
    }

    public void setSearchKey(String mSearchKey) {
        this.mSearchKey = mSearchKey;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long requestId) {
        // Fields whose setters were never called go out as their Java defaults: 0 for mSearchId
        // and mSearchType, and null for mSearchKey.
        ApiResponse<GridAgency> _response = mApiImpl.getMeshAgencyInfo(getLoginUserId(), getLoginAgencyId(),
                mSearchId, mSearchType, mSearchKey);
        postResult(requestId, _response.getFlag(), _response.getMsg(), _response.getObj(), succb);
    }
}
