/*
 * Submits one check result for a point and posts the returned Long to the success callback. The
 * point id, result id, description, coordinates and item list are fixed at construction, while the
 * rule id comes from setRuleId. setRuleId must be called before submit(), since the rule id
 * otherwise stays 0.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ZHScanCheckPresenter extends CondPresenter {

    public static final int QUALIFIED = 0;
    public static final int DISQUALIFIED = 1;

    private OnGetDataListener<Long> mSuccessCallback;

    private String mItemList;
    private long mRuleId;
    private long mPointId;
    private long mResultId;
    private String mDescribe;
    private double mLat;
    private double mLng;


    public ZHScanCheckPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Long> successCallback, long pointId, long resultId, String describe, double lat, double lng, String itemList) {
        super(context, loadListener);
        mSuccessCallback = successCallback;
        mPointId = pointId;
        mResultId = resultId;
        mDescribe = describe;
        mLat = lat;
        mLng = lng;
        mItemList = itemList;
    }

    public void setRuleId(long ruleId) {
        mRuleId = ruleId;
    }

    public void submit() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // Photos are looked up under the key "photos" when the task runs, so they must be in place
        // by then; lat and lng follow the description in that order.
        ApiResponse apiResponse = mApiImpl.saveSelfCheckKAgencyResult(getLoginUserId(), getLoginAgencyId(),
                mPointId, mResultId, mDescribe, mLat, mLng, getFileBean("photos"), mItemList, mRuleId);
        postResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), mSuccessCallback);
    }



}
