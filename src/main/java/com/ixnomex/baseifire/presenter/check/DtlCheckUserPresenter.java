/*
 * Fetches the detail of one self-check user for the logged-in user and agency and posts the
 * server's flag, message and object to the listener as a CheckUser. The user id is set at
 * construction and can be replaced with setCheckUserId before the next get, because doTask reads
 * the field when it runs.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckUser;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlCheckUserPresenter extends BasePresenter {

    private long mCheckUserId;
    private OnGetDataListener<CheckUser> succb;

    public DtlCheckUserPresenter(Context context, OnLoadDataListener pb,
                                 long checkUserId, OnGetDataListener<CheckUser> downloadListener) {
        super(context, pb);
        mCheckUserId = checkUserId;
        succb = downloadListener;
    }

    public void setCheckUserId(long checkUserId) {
        mCheckUserId = checkUserId;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.getSelfCheckUserDetail(
                getLoginUserId(), getLoginAgencyId(), mCheckUserId);
        postResult(taskId, response.getFlag(), response.getMsg(),
                response.getObj(), succb);
    }
}
