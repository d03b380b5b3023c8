/*
 * Fetches CommonResourceInfo statistics for a search id inside a rectangle given by two corner
 * points. The constructor sets the search id and callback, setLtLat1 sets the rectangle, and get
 * runs the task that sends all of these to the API.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.CommonResourceInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class CommonResourceInfoPresenter extends BasePresenter {

    private long mSearchId;
    /**
     * All four coordinates stay 0.0 until setLtLat1 is called.
     */
    private double mLtLongitude;
    private double mLtLatitude;
    private double mRbLongitude;
    private double mRbLatitude;

    private OnGetDataListener<CommonResourceInfo> succb;

    public CommonResourceInfoPresenter(Context context, OnLoadDataListener loadListener, long searchId, OnGetDataListener<CommonResourceInfo> succb) {
        super(context, loadListener);

        this.mSearchId = searchId;
        this.succb = succb;
    }

    /**
     * Each corner is taken latitude first, then longitude, and doTask passes them on in that same
     * order.
     */
    public void setLtLat1(double ltLatitude,double ltLongitude, double rbLatitude,double rbLongitude){
        this.mLtLatitude = ltLatitude;
        this.mLtLongitude = ltLongitude;
        this.mRbLatitude = rbLatitude;
        this.mRbLongitude = rbLongitude;
    }

    public void setSearchId(long searchId) {
        this.mSearchId = searchId;
    }


    public void get() {
        startTask();
    }

    @Override
    protected void doTask(final long taskId) {

        ApiResponse<CommonResourceInfo> response = mApiImpl.getPublicDeviceStatInfo(getLoginUserId(), getLoginAgencyId(), mSearchId,
                mLtLatitude, mLtLongitude, mRbLatitude, mRbLongitude);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
