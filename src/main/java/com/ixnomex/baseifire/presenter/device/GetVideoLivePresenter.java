/*
 * Fetches the live video play info for one unit, logs it as JSON, and posts it to the callback.
 * Neither the unit id nor the callback is a constructor argument, so setUnitId and setCallback
 * must be called before start(); otherwise the unit id stays 0.
 */
package com.ixnomex.baseifire.presenter.device;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.PlayInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.JsonUtil;
import com.ixnomex.utils.LogUtil;

/**
 * App 多媒体播放器 获取视频路径
 */

public class GetVideoLivePresenter extends BasePresenter {
    public GetVideoLivePresenter(Context context, OnLoadDataListener loadListener) {
        super(context, loadListener);
    }

    private OnGetDataListener<PlayInfo> callback;
    private long unitId;

    public void setUnitId(long unitId){
        this.unitId = unitId;
    }

    public void setCallback(OnGetDataListener<PlayInfo> callback) {
        this.callback = callback;
    }

    public void start(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<PlayInfo> apiResponse = mApiImpl.getUnitLiveVideo(getLoginUserId(),getLoginAgencyId(),unitId);
        // The JSON dump only goes to the log and does not change what is posted.
        LogUtil.loge("getUnitLiveVideo "+ JsonUtil.toJson(apiResponse.getObj()));
        postResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(),callback);
    }
}
