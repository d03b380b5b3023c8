/*
 * Alarm event detail: download asks for one event by id, and upload sends the chosen result id and
 * result text for that event. Both run on the worker and deliver through postResult, with the Long
 * reply going to mUploadListener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 报警事件详情: 下载事件, 保存处理结果
 */
public class DtlAlarmEventPresenter extends DtlAbsPresenter<AlarmEvent> {

    public DtlAlarmEventPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<AlarmEvent> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, loadListener, downloadListener, uploadListener);
    }

    @Override
    protected void downloadTask(long taskId, long id) {
        ApiResponse<AlarmEvent> response = mApiImpl.getAlarmEventDetail(getLoginUserId(), getLoginAgencyId(), id);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mDownloadListener);
    }

    @Override
    protected void uploadTask(long taskId, AlarmEvent item) {
        // Only the event id and the two result fields are sent; other fields of item are not used.
        ApiResponse<Long> response = mApiImpl.handleAlarmEvent(getLoginUserId(), getLoginAgencyId(), item.getAlarmEventId(),
                item.getResultId(), item.getResult());
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mUploadListener);
    }
}
