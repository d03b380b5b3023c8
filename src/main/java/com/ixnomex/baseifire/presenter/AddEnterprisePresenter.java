/*
 * Adds enterprises, given as the id string entIds, to the user whose id is passed to the
 * constructor. setEnterprise can replace the ids, and add starts the task only when they are
 * non-empty. doTask sends both ids with the login user and agency ids, then hands the response to
 * postResult with the listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 关注企业
 */
public class AddEnterprisePresenter extends BasePresenter{
    private OnGetDataListener<Long> succb;
    /**
     * Target user of the request, sent separately from getLoginUserId().
     */
    private long userId;
    private String entIds;

    public AddEnterprisePresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<Long> succb,
                                  long userId, String entIds){
        super(context, loadDataListener);
        this.succb = succb;
        this.userId = userId;
        this.entIds = entIds;
    }

    public void setEnterprise(String entIds){
        this.entIds = entIds;
    }

    /**
     * Null or empty entIds returns false without calling startTask.
     */
    public boolean add(){
        if (!TextUtils.isEmpty(entIds)){
            startTask();
            return true;
        }
        return false;
    }

    @Override
    protected void doTask(long taskFlag) {
        final ApiResponse response = mApiImpl.addEnterprise4User(getLoginUserId(), getLoginAgencyId(), userId, entIds);
        postResult(taskFlag, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
