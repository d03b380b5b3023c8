/*
 * Submits one scan-based self-check result for a point. The constructor fixes the point, result,
 * description, coordinates and item list, and setRuleId can add a rule before submit(). doTask
 * sends these with the login user and agency ids, then passes the response's flag, message and
 * Long object to postResult with the success listener.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 扫码
 */
public class ScanCheckPresenter extends CondPresenter {

    /**
     * Values for a qualified or disqualified outcome; this class never reads them and passes
     * mResultId through as given.
     */
    public static  final int QUALIFIED = 0; // 合格
    public static  final int DISQUALIFIED = 1; // 不合格

    private OnGetDataListener<Long> mSuccessCallback;
    /**
     * Stays 0 unless setRuleId runs before doTask, which reads the field at call time.
     */
    private long mRuleId;
    private long mPointId;
    private long mResultId;
    private String mDescribe;
    private double mLat;
    private double mLng;
    private String mItemList;

    public ScanCheckPresenter(Context context, OnLoadDataListener load, OnGetDataListener<Long> success, long pointId, long resultId, String describe, double lat, double lng, String itemList) {
        super(context, load);
        mSuccessCallback = success;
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
    protected void doTask(long dataContext) {
        // Photos are not kept in a field; they come from getFileBean("photos") in the
        // CondPresenter base at the moment of the call.
        ApiResponse<Long> ar = mApiImpl.saveSelfCheckResult(getLoginUserId(), getLoginAgencyId(), mPointId, mResultId, mDescribe, mLat, mLng, getFileBean("photos"), mItemList, mRuleId);
        postResult(dataContext, ar.getFlag(), ar.getMsg(), ar.getObj(), mSuccessCallback);
    }
}
