/*
 * Submits inspection feedback for one task and reports the returned Long to mSucCallback. The
 * feedback holds counts of warnings, fines, seals and detentions, a free-text note and photos.
 * Everything except the photos is fixed in the constructor. Photos are added later with setPhotos,
 * and submit() starts the task. The photo list goes through CondPresenter's getFileBean under the
 * name photos.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class MeshFeedbackPresenter extends CondPresenter {

    private OnGetDataListener<Long> mSucCallback;
    private long mTaskId;
    private int mWarn;
    private int mFine;
    private int mSeal;
    private int mDetain;
    private String mOther;
    /**
     * Stays null until setPhotos is called, so call setPhotos before submit() to have the list in
     * place when doTask reads it.
     */
    private List<String> mPhotos;

    public MeshFeedbackPresenter(Context mContext, OnLoadDataListener mLoadCallback, OnGetDataListener<Long> mSucCallback, long mTaskId, int mWarn, int mFine, int mSeal, int mDetain, String mOther) {
        super(mContext, mLoadCallback);
        this.mSucCallback = mSucCallback;
        this.mTaskId = mTaskId;
        this.mWarn = mWarn;
        this.mFine = mFine;
        this.mSeal = mSeal;
        this.mDetain = mDetain;
        this.mOther = mOther;
    }

    public void submit() {
        startTask();
    }

    public void setPhotos(List<String> mPhotos) {
        this.mPhotos = mPhotos;
    }

    @Override
    protected void doTask(long requestId) {
        ApiResponse<Long> _response = mApiImpl.submitInspectionFeedback(getLoginUserId(), getLoginAgencyId(),
                mTaskId, mWarn, mFine, mSeal, mDetain, mOther, getFileBean(mPhotos, "photos"));
        postResult(requestId, _response.getFlag(), _response.getMsg(), _response.getObj(), mSucCallback);
    }
}
