/*
 * Single alarm detail: download fetches one alarm by id for the logged-in user and agency, and
 * upload sends the handling result id and text for it. Replies go to the download or upload
 * listener through postResult.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Alarm;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 单条报警: 下载, 保存处理结果
 */
public class DtlAlarmPresenter extends DtlAbsPresenter<Alarm> {

    public DtlAlarmPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Alarm> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, loadListener, downloadListener, uploadListener);
    }

    @Override
    protected void downloadTask(long taskId, long id) {
        ApiResponse<Alarm> response = mApiImpl.getAlarmDetail(getLoginUserId(), getLoginAgencyId(), id);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mDownloadListener);
    }

    @Override
    protected void uploadTask(long taskId, Alarm item) {
        // Only the alarm id and the two result fields are read from item; the Long reply obj goes
        // to mUploadListener.
        ApiResponse<Long> response = mApiImpl.handleAlarm(getLoginUserId(), getLoginAgencyId(), item.getAlarmId(),
                item.getResultId(), item.getResult());
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mUploadListener);
    }
}
