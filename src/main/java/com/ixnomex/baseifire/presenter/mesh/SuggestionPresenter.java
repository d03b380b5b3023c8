/*
 * Submits the result feedback of a grid inspection task to setGridInspectComplete and passes the
 * returned Long to mSucCallback. The task id, type, description and time come from the
 * constructor. The money amount, result type and photos come from setters. submit() starts the
 * task, and doTask reads every field when it runs, so the setters must be called first.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 网格 结果反馈 提交Presenter
 */

public class SuggestionPresenter extends CondPresenter {

    private OnGetDataListener<Long> mSucCallback;

    private long mTaskId;
    private int mType;
    private String mDescribe;
    private int mMoney;
    private String mTime;
    private List<String> mPhotos;

    /**
     * resultType and mMoney stay 0 when their setters are not called.
     */
    private long resultType;

    public SuggestionPresenter(Context context, OnLoadDataListener loadCalland, OnGetDataListener<Long> mSucCallback, long taskId, int type,
                               String describe, String time) {
        super(context, loadCalland);
        this.mSucCallback = mSucCallback;

        this.mType = type;
        this.mTaskId = taskId;
        this.mDescribe = describe;
        this.mTime = time;
    }

    public void submit() {
        startTask();
    }

    public void setResultType(long resultType) {
        this.resultType = resultType;
    }

    public void setMoney(int money) {
        this.mMoney = money;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    public void setPhotos(List<String> mPhotos) {
        this.mPhotos = mPhotos;
    }

    @Override
    protected void doTask(long requestId) {
        // In this call mTime comes before mMoney, unlike the field order. Keep the argument order
        // matched to setGridInspectComplete's parameters when editing.
        ApiResponse<Long> _response = mApiImpl.setGridInspectComplete(getLoginUserId(), getLoginAgencyId(),
                mTaskId, mType, mDescribe, mTime, mMoney, resultType, getFileBean(mPhotos, "photos"));
        postResult(requestId, _response.getFlag(), _response.getMsg(), _response.getObj(), mSucCallback);
    }
}
