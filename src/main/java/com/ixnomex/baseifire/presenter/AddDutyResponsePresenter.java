/*
 * Submits a response to the duty whose id is fixed at construction. It carries text content and an
 * optional latitude and longitude. add starts the task only when there is content, and doTask
 * sends the content and coordinates with the login user and agency ids, then hands the response to
 * postResult with the listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 添加反馈
 */
public class AddDutyResponsePresenter extends BasePresenter{
    private OnGetDataListener<Long> succb;
    private long dutyId;
    private String content;
    /**
     * Both stay 0.0 until setLatLng is called, and are sent as they stand either way; getLat and
     * getLng return the last values set.
     */
    private double lat, lng;

    public AddDutyResponsePresenter(Context context, OnLoadDataListener loadDataListener,
                                    OnGetDataListener<Long> succb, long dutyId){
        super(context, loadDataListener);
        this.succb = succb;
        this.dutyId = dutyId;
    }

    public void setContent(String content){
        this.content = content;
    }

    public void setLatLng(double lat, double lng){
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * Null or empty content returns false without calling startTask.
     */
    public boolean add(){
        if (!TextUtils.isEmpty(content)){
            startTask();
            return true;
        }
        return false;
    }

    @Override
    protected void doTask(long taskFlag) {
        final ApiResponse response = mApiImpl.addDutyResponse(getLoginUserId(), getLoginAgencyId(),
                dutyId, content, lat, lng);
        postResult(taskFlag, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
