/*
 * Loads one checking user's detail as a CheckUser for the login user and agency. The user id comes
 * from the constructor and can be changed with setCheckUserId. doTask reads it at run time, so a
 * change applies to the next get(), and the response's flag, message and object go to postResult
 * with the success listener.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckUser;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlZHCheckUserPresenter extends BasePresenter {

    private OnGetDataListener<CheckUser> succb;
    private long mCheckUserId;

    public DtlZHCheckUserPresenter(Context context, OnLoadDataListener load, long checkUserId, OnGetDataListener<CheckUser> success) {
        super(context, load);
        mCheckUserId = checkUserId;
        this.succb = success;
    }

    public void setCheckUserId(long id) {
        mCheckUserId = id;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long dataContext) {
        ApiResponse<CheckUser> ar = mApiImpl.getSelfCheckKAgencyUserDetail(getLoginUserId(), getLoginAgencyId(), mCheckUserId);
        postResult(dataContext, ar.getFlag(), ar.getMsg(), ar.getObj(), succb);
    }
}
