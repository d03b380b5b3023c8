/*
 * Saves a code against one check point for the logged-in user and agency. The point id and
 * listener are fixed at construction, and setCode supplies the code and tag type. bind starts the
 * base task, whose doTask posts the server's flag, message and object to the listener.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class BindCodePresenter extends BasePresenter {

    private OnGetDataListener<Long> succb;
    private long pointId;
    private String code;
    private int tagType;

    public BindCodePresenter(Context context, OnLoadDataListener pb, OnGetDataListener<Long> succb, long pointId) {
        super(context, pb);
        this.pointId = pointId;
        this.succb = succb;
    }

    /**
     * Returns this, so calls can chain as setCode(code, type).bind(); until it runs, code is null
     * and tagType is 0.
     */
    public BindCodePresenter setCode(String code, int tagType) {
        this.code = code;
        this.tagType = tagType;
        return this;
    }


    public void bind() {
        startTask();
    }

    @Override
    protected void doTask(long objectId) {
        ApiResponse response = mApiImpl.saveQRCode4CheckPoint(getLoginUserId(), getLoginAgencyId(), pointId, code, tagType);
        postResult(objectId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
