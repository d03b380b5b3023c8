/*
 * Loads the tag list of a target user. By default the target is the user logged in when the
 * presenter is built. setTargetUserId can point it at another user before get is called. doTask
 * still sends the login user and agency as the requester, alongside the target id.
 */
package com.ixnomex.baseifire.presenter.trade;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.TagModel;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListTagPresenter extends BasePresenter {
    private long targetUserId;
    OnGetDataListener<List<TagModel>> succb;

    public ListTagPresenter(Context context, OnLoadDataListener loadCb, OnGetDataListener<List<TagModel>> succb) {
        super(context, loadCb);
        // The id is captured once here. If the login changes later, the default target stays the
        // earlier user until setTargetUserId is called.
        this.targetUserId = getLoginUserId();
        this.succb = succb;
    }

    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId_) {
        ApiResponse response = mApiImpl.getUserTagList(getLoginUserId(), getLoginAgencyId(), targetUserId);
        postResult(taskId_, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
