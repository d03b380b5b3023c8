/*
 * Uploads a list of photo paths for one agency in a single saveAgencyPhoto call and posts the
 * returned Long to the callback. On success it first posts a progress notice built from a string
 * resource and the photo count. add() refuses to start when no photos are set, and doTask checks
 * again because setPhotos can change the list after add().
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class AddEnterPhotoPresenter extends BasePresenter {

    private static final String PARAM_NAME = "photos";

    private OnGetDataListener<Long> succb;

    private List<String> paths;
    private long mAgencyId;
    /**
     * Static, so the format string is read from resources once, by the first instance, and shared
     * by every later instance.
     */
    private static String PROCESS_FORMAT;

    public AddEnterPhotoPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Long> succb, long agencyId) {
        super(context, loadListener);
        this.succb = succb;
        mAgencyId = agencyId;
        if (TextUtils.isEmpty(PROCESS_FORMAT)) {
            PROCESS_FORMAT = context.getResources().getString(R.string.upload_photo_sucess);
        }
    }

    public void setAgencyId(long agencyId) {
        mAgencyId = agencyId;
    }

    public void setPhotos(List<String> photos) {
        paths = photos;
    }

    public boolean add() {
        if (paths==null || paths.isEmpty()) {
            return false;
        }
        startTask();
        return true;
    }

    @Override
    protected void doTask(long taskId) {
        if (paths==null || paths.isEmpty()) {
            return;
        }

        // Each path becomes one FileBean under the same field name "photos", kept in list order.
        FileBean[] fileBeans = new FileBean[paths.size()];
        for (int i = 0, len = paths.size(); i < len; i++) {
            FileBean fileBean = new FileBean(paths.get(i), PARAM_NAME);
            fileBeans[i] = fileBean;
        }

        ApiResponse<Long> response = mApiImpl.saveAgencyPhoto(getLoginUserId(), mAgencyId, fileBeans);
        // On failure only the result is posted, without the notice.
        if (response.isSuccess()) {
            // Example: three paths fill the resource format with 3, which is posted with the fixed
            // code -100 before the result.
            String noticeStr = String.format(PROCESS_FORMAT, paths.size());
            postProcess(taskId, -100, noticeStr);
        }
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
