/*
 * Device detail screen: download fetches one device by id, and upload sends every editable device
 * field in one save call. The Long reply goes to mUploadListener, and a failure is also shown
 * through the load listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 设备详情: 下载设备信息, 保存设备(新增时 unitId 为 0)
 */
public class DtlDevicePresenter extends DtlAbsPresenter<Device> {

    public DtlDevicePresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Device> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, loadListener, downloadListener, uploadListener);
    }

    @Override
    protected void downloadTask(long taskId, long id) {
        ApiResponse<Device> response = mApiImpl.getDeviceDetail(getLoginUserId(), getLoginAgencyId(), id);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mDownloadListener);
    }

    @Override
    protected void uploadTask(long taskId, Device device) {
        // The device is read field by field here on the worker thread, so changes made to it after
        // upload() was called are still sent.
        ApiResponse<Long> response = mApiImpl.saveDevice(getLoginUserId(), getLoginAgencyId(), device.getUnitId(), device.getAgencyId(),
                device.getBuildingId(), device.getUnitTypeId(), device.getUserCode(), device.getCertificateCode(), device.getDtuId(),
                device.getFloor(), device.getPosition(), device.getModelId(), device.getExtendInfo(), device.getLng(), device.getLat(), device.getContact(), device.getMobile(),
                device.getUnitLength(), device.getUnitWidth(), device.getUnitHeight(), device.getMaxValue(), device.getMinValue());
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mUploadListener);
    }
}
