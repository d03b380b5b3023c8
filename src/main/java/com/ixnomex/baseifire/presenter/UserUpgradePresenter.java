/*
 * Sends an account upgrade request. The account, name, mobile, target agency id and role id are
 * each set through a setter, then upgrade starts the base-class task. doTask sends them together
 * with the logged-in user and agency ids and hands the response to the request callback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 帐户升级
 */
public class UserUpgradePresenter extends BasePresenter {
    private String account;
    private String name;
    private String mobile;
    private long agencyId;
    private int roleId;

    OnGetDataListener<Long> mReqCallback;

    public UserUpgradePresenter(Context context, OnLoadDataListener loadCb, OnGetDataListener<Long> reqCallback) {
        super(context, loadCb);
        mReqCallback = reqCallback;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void upgrade() {
        startTask();
    }


    @Override
    protected void doTask(long taskId) {
        // The argument order differs from the field order: mobile is passed before name. The
        // target agencyId is sent separately from the logged-in agency id.
        ApiResponse response = mApiImpl.userUpgrade(getLoginUserId(), getLoginAgencyId(), account, mobile, name, agencyId, roleId);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mReqCallback);
    }
}
