/*
 * Submits feedback text with optional photos for the feedback id and type given at construction.
 * setContent and setPhotos fill in the rest, and add starts the task only when there is content.
 * doTask turns the photo list into file parameters named "photos" through getFileBean, then hands
 * the response to postResult with the listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 添加消防反馈
 */
public class AddFeedbackPresenter extends CondPresenter{
    private OnGetDataListener<Long> succb;
    private long feedbackId;
    /**
     * The initial 1 is always replaced by the constructor's feedbackType.
     */
    private int feedbackType = 1;
    private String content;
    private List<String> mPhotos;

    public AddFeedbackPresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<Long> succb,
                                long feedbackId, int feedbackType){
        super(context, loadDataListener);
        this.succb = succb;
        this.feedbackId = feedbackId;
        this.feedbackType = feedbackType;
    }

    public void setContent(String content){
        this.content = content;
    }

    public void setPhotos(List<String> photos){
        this.mPhotos = photos;
    }

    public boolean add(){
        if (!TextUtils.isEmpty(content)){
            startTask();
            return true;
        }
        return false;
    }

    @Override
    protected void doTask(long taskFlag) {
        // mPhotos is passed as it stands; it is null if setPhotos was never called.
        final ApiResponse response = mApiImpl.addFeedback(getLoginUserId(), getLoginAgencyId(),
                feedbackId, feedbackType, content, getFileBean(mPhotos, "photos"));
        postResult(taskFlag, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }

}
