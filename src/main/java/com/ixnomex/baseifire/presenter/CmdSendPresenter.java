/*
 * Sends a command with a parameter list to one device of one device type and hands the server's
 * Long result to the callback. The device ids are fixed at construction. setParams supplies the
 * CmdParam list, and send starts the task that serialises it in doTask.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.CmdParam;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class CmdSendPresenter extends BasePresenter {

    private long mDeviceId;
    private long mDeviceTypeId;
    private OnGetDataListener<Long> mSuccb;
    private List<CmdParam> mParams;

    public CmdSendPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Long> succb, long deviceId, long deVcieTypeId) {
        super(context, loadListener);
        this.mDeviceId = deviceId;
        this.mDeviceTypeId = deVcieTypeId;
        this.mSuccb = succb;
    }

    public void setParams(List<CmdParam> params) {
        this.mParams = params;
    }

    public void send() {
        startTask();
    }

    @Override
    protected void doTask(final long taskId) {
        // A new Gson turns the list into a JSON string on each call. If setParams was never
        // called, Gson writes the text null.
        Gson gson = new Gson();
        String datas = gson.toJson(this.mParams);

        ApiResponse<Long> response = mApiImpl.sendCommand(getLoginUserId(), getLoginAgencyId(), mDeviceId, mDeviceTypeId, datas);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mSuccb);
    }
}
