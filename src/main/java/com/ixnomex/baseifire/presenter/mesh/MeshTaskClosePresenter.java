/*
 * Closes inspection tasks and reports the returned Long to succb. Setters supply the task ids, a
 * description, and feedback counts for warning, fine, close-down and arrest together with notes.
 * get() starts the task, and doTask sends all of them to submitInspectionClose along with a photos
 * file part.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class MeshTaskClosePresenter extends CondPresenter {

    private String mTaskIds;
    private int mWarning;
    private int mFine;
    private int mCloseDown;
    private int mArrest;
    private String mNotes;
    private OnGetDataListener<Long> succb;
    private String mDesc;

    public MeshTaskClosePresenter(Context mContext, OnLoadDataListener mLoadCallback, OnGetDataListener<Long> succb) {
        super(mContext, mLoadCallback);
        this.succb = succb;
    }

    public void setTaskIds(String mTaskIds) {
        this.mTaskIds = mTaskIds;
    }

    public void setDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    /**
     * Sets the four counts and the notes together. If this is never called, the counts go out as 0
     * and the notes as null.
     */
    public void setFeedbackInfo(int mWarning, int mFine, int mCloseDown, int mArrest, String mNotes) {
        this.mWarning = mWarning;
        this.mFine = mFine;
        this.mCloseDown = mCloseDown;
        this.mArrest = mArrest;
        this.mNotes = mNotes;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long requestId) {
        // This uses the one-argument getFileBean with only the part name, so no photo list held by
        // this class feeds the request.
        ApiResponse<Long> _response = mApiImpl.submitInspectionClose(getLoginUserId(), getLoginAgencyId(), mTaskIds, mWarning, mFine,
                mCloseDown, mArrest, mNotes, getFileBean("photos"), mDesc);
        postResult(requestId, _response.getFlag(), _response.getMsg(), _response.getObj(), succb);
    }
}
