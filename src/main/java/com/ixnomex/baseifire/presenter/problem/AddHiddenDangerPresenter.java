/*
 * Reports a hidden danger with the logged-in user, agency and grid. setDanger only stores the
 * name, note, address and coordinates; submit() starts the task, and doTask reads those fields
 * along with the file bean stored under the key photos, then posts the server's flag, message and
 * returned id to the success callback.
 */
package com.ixnomex.baseifire.presenter.problem;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 上报隐患: 名称、描述、位置与照片(照片由 setFiles 给出)
 */
public class AddHiddenDangerPresenter extends CondPresenter {
    private OnGetDataListener<Long> mSuccessCallback;
    private String mName;
    private String mNote;
    private String mAddress;
    private double mLat;
    private double mLng;

    public AddHiddenDangerPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Long> success) {
        super(context, loadListener);
        mSuccessCallback = success;
    }

    /**
     * Call before submit(): nothing is sent until doTask runs, and it uses the latest values.
     */
    public void setDanger(String name, String note, String address, double lat, double lng) {
        mName = name;
        mNote = note;
        mAddress = address;
        mLat = lat;
        mLng = lng;
    }

    public void submit() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<Long> response = mApiImpl.reportHiddenDanger(getLoginUserId(), getLoginAgencyId(), getLoginGridId(), getLoginAgencyId(),
                mNote, mLng, mLat, mAddress, null, mName, getFileBean("photos"));
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mSuccessCallback);
    }
}
