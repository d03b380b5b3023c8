/*
 * Submits a duty request. The content, the request type and an optional agency id list are set
 * through setters, and add starts the task only when there is content. doTask sends these values
 * with the login user and agency ids, then hands the response's flag, message and object to
 * postResult with the listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 添加派单
 */
public class AddDutyRequestPresenter extends BasePresenter{
    private OnGetDataListener<Long> succb;
    private String content;
    /**
     * Used as the request type unless setRequestType changes it.
     */
    private int requestType = 1;
    /**
     * Stays null, and is sent as null, unless setCustomAgency supplies ids.
     */
    private String agencyIds = null;

    public AddDutyRequestPresenter(Context context, OnLoadDataListener loadDataListener,
                                   OnGetDataListener<Long> succb){
        super(context, loadDataListener);
        this.succb = succb;
    }

    public void setContent(String content){
        this.content = content;
    }

    public void setRequestType(int type){
        this.requestType = type;
    }

    public void setCustomAgency(String agencyIds){
        this.agencyIds = agencyIds;
    }

    /**
     * Null or empty content returns false without calling startTask.
     */
    public boolean add(){
        if (!TextUtils.isEmpty(content)){
            startTask();
            return true;
        }
        return false;
    }

    @Override
    protected void doTask(long taskFlag) {
        final ApiResponse response = mApiImpl.addDutyRequest(getLoginUserId(), getLoginAgencyId(),
                requestType, agencyIds, content);
        postResult(taskFlag, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
