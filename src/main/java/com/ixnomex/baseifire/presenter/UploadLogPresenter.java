/*
 * Uploads a list of log file paths for the logged-in user, either from the calling code or as a
 * background task. Both routes wrap each path in a FileBean under the "logs" parameter name.
 * uploadSync returns only the success flag, while uploadAsync sends the full response to the
 * success listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 上传日志信息
 */
public class UploadLogPresenter extends BasePresenter {
    private static final String PARAM_NAME = "logs";

    private List<String> logs;

    private OnGetDataListener<Long> succb;

    public UploadLogPresenter(Context context, OnLoadDataListener loadCb, OnGetDataListener<Long> succb) {
        super(context, loadCb);
        this.succb = succb;
    }

    public void setLogs(List<String> logs) {
        this.logs = logs;
    }

    public void uploadAsync() {
        startTask();
    }

    /**
     * Calls the API directly instead of through the task, so the caller waits for the response.
     * With no logs set, it returns false without sending a request.
     */
    public boolean uploadSync() {
        if(logs != null && !logs.isEmpty()){
            FileBean[] files = new FileBean[logs.size()];
            for(int i = 0; i< logs.size(); i++){
                files[i] = new FileBean(logs.get(i), PARAM_NAME);
            }
            return mApiImpl.uploadErrLog(getLoginUserId(), files).isSuccess();
        }
        return false;
    }

    @Override
    protected void doTask(long taskId) {
        // With null or empty logs nothing is posted, so the listener receives no callback for this
        // task.
        if(logs != null && !logs.isEmpty()){
            FileBean[] files = new FileBean[logs.size()];
            for(int i = 0; i< logs.size(); i++){
                files[i] = new FileBean(logs.get(i), PARAM_NAME);
            }
            ApiResponse response = mApiImpl.uploadErrLog(getLoginUserId(), files);
            postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
        }
    }
}
