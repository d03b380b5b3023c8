/*
 * Loads and saves a single check point. downloadTask fetches the detail by id and passes it to the
 * download listener. uploadTask sends the point's id, name, mobile, address and QR code, and
 * passes the returned Long to the upload listener.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 巡检点详情与保存(新增时 id 为 0)
 */
public class DtlCheckPointPresenter extends DtlAbsPresenter<CheckPoint> {

    public DtlCheckPointPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<CheckPoint> downloadListener,
                                  OnGetDataListener<Long> uploadListener) {
        super(context, loadListener, downloadListener, uploadListener);
    }

    @Override
    protected void downloadTask(long taskId, long id) {
        // The last argument is always null here.
        ApiResponse<CheckPoint> response = mApiImpl.getCheckPointDetail(getLoginUserId(), getLoginAgencyId(), id, null);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mDownloadListener);
    }

    @Override
    protected void uploadTask(long taskId, CheckPoint point) {
        // Only five values come from the point. The other arguments are fixed (two zeros, seven
        // nulls and a 1), so this call does not send any other fields the point carries.
        ApiResponse<Long> response = mApiImpl.saveCheckPoint(getLoginUserId(), getLoginAgencyId(), point.getCheckPointId(), point.getName(),
                point.getMobile(), point.getAddress(), 0, 0, null, null, null, null, null, null, null, 1, point.getQrCode());
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mUploadListener);
    }
}
