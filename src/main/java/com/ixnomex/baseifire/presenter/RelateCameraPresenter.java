/*
 * Saves a link between a relate id and an IP camera unit id for the login user and agency. The
 * setters return this, so callers can chain them and then call startTask, which is declared public
 * here and delegates unchanged to the base.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class RelateCameraPresenter extends BasePresenter {

    private OnGetDataListener callback;
    /**
     * Both ids stay 0 if their setter is not called before startTask.
     */
    private long relateId;
    private long ipcUnitId;

    public RelateCameraPresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener callback) {
        super(context, loadDataListener);
        this.callback = callback;
    }

    public RelateCameraPresenter setIpcUnitId(long id) {
        this.ipcUnitId = id;
        return this;
    }

    public RelateCameraPresenter setRelateId(long id) {
        this.relateId = id;
        return this;
    }

    @Override
    public long startTask() {
        return super.startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.saveUnitIPCamera(getLoginUserId(), getLoginAgencyId(), relateId, ipcUnitId);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), callback);
    }
}
