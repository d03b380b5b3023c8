/*
 * Uploads a list of photo paths for one device. add starts the task only when the list has
 * entries. doTask sends each photo in its own request and posts a progress message after each one.
 * After the last photo it posts a single result that carries the paths uploaded successfully.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片
 */
public class AddPhotoPresenter extends BasePresenter {
    private OnGetDataListener<List<String>> succb;
    private long deviceId;
    private List<String> paths;
    private static final String PARAM_NAME = "photos";
    /**
     * Static and loaded from R.string.upload_photo_sucess by the first instance, so every later
     * instance reuses the same format.
     */
    private static String PROCESS_FORMAT;

    public AddPhotoPresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<List<String>> succb, long deviceId) {
        super(context, loadDataListener);
        this.succb = succb;
        this.deviceId = deviceId;

        if (TextUtils.isEmpty(PROCESS_FORMAT)) {
            PROCESS_FORMAT = context.getResources().getString(R.string.upload_photo_sucess);
        }
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setPhotos(List<String> paths) {
        this.paths = paths;
    }

    public boolean add() {
        if (paths != null && !paths.isEmpty()) {
            startTask();
            return true;
        }
        return false;
    }

    @Override
    protected void doTask(long taskFlag) {
        // With three photos where the second fails: progress is posted with -100 and the format
        // filled with 1, then with the failure's flag and message, then with -100 and 3. The
        // result carries the failure's flag and message and two paths. When every upload succeeds,
        // the result carries code 0 and err_save_success.
        if (paths != null && !paths.isEmpty()) {
            final FileBean[] beans = new FileBean[1];
            final int size = paths.size();
            int requsetCode = 0;
            String rspMsg = mContext.getString(R.string.err_save_success);
            final List<String> successList = new ArrayList<>();
            // upload one photo per request so progress can be reported for each
            for (int i = 0; i < size; i++) {
                beans[0] = new FileBean(paths.get(i), PARAM_NAME);
                ApiResponse response = mApiImpl.addPhotos4Device(getLoginUserId(),deviceId,beans);
                if (response.isSuccess()){
                    postProcess(taskFlag, -100, String.format(PROCESS_FORMAT, i+1));
                    successList.add(beans[0].getFile().getPath());
                } else {
                    requsetCode = response.getFlag();
                    rspMsg = response.getMsg();
                    postProcess(taskFlag, response.getFlag(), response.getMsg());
                }
                // The result is posted only on the last pass, so with an empty list nothing would
                // be posted.
                if (i == size-1)
                    postResult(taskFlag, requsetCode, rspMsg, successList, succb);

            }


        }
    }
}
