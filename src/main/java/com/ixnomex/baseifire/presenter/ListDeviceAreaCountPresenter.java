/*
 * Pages through per-area device counts, returned as Agency items, for a target agency seen from
 * the logged-in agency. Setters only store values; each one feeds the next listDeviceAreaCount
 * request. setPageSize overrides the inherited page size.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListDeviceAreaCountPresenter extends ListAbsPresenter<Agency> {
    /**
     * The online-state values 0 to 2 and the device-kind values 1 to 3 overlap, e.g. 1 is both
     * ONLINE and COLLECT, so a constant's meaning depends on the setter it is passed to.
     */
    public static final int DEVICE_TYPE_ALL_DEVICE = 0;//全部监测点
    public static final int DEVICE_TYPE_ONLINE_DEVICE = 1;//在线监测点
    public static final int DEVICE_TYPE_OFFLINE_DEVICE = 2;//离线监测点
    public static final int DEVICE_TYPE_COLLECT_DEVICE = 1;//采集监测点
    public static final int DEVICE_TYPE_INDEPENDENT_DEVICE = 2;//独立式感烟火灾探测器
    /**
     * Values for setSearchType, selecting how results are grouped.
     */
    public static final int SEARCH_TYPE_DISTRICT_RANKING = 1;//根据辖区搜索
    public static final int SEARCH_TYPE_AGENCY_RANKING = 2;//根据维保单位
    public static final int DEVICE_TYPE_FIRE_CONTROL_DEVICE = 3;//消防设施设备
    /**
     * Sent as the target agency, separate from the login agency that is sent as well; replaceable
     * through setTargetAgencyId.
     */
    private long mTargetAgencyId;
    /**
     * These filters stay 0 until their setters are called.
     */
    private int mSearchType;
    private int mDeviceType;
    private int mAgencyType;
    private int mOnlineType;

    public ListDeviceAreaCountPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Agency> callback, long tagetAgencyId) {
        super(context, loadDataListener, callback);
        this.mTargetAgencyId = tagetAgencyId;
    }

    public void setTargetAgencyId(long targetAgencyId) {
        this.mTargetAgencyId = targetAgencyId;
    }

    public void setSearchType(int searchType){
        this.mSearchType=searchType;
    }

    public void setDeviceType(int deviceType){
        this.mDeviceType=deviceType;
    }

    public void setAgencyType(int agencyType){
        this.mAgencyType=agencyType;
    }

    public void setOnlineType(int onlineType){this.mOnlineType=onlineType;}

    public int getOnlineType(){return this.mOnlineType;}

    /**
     * Changes the size of pages requested from then on; pages already loaded keep their old size.
     */
    public void setPageSize(int mPageSize){
        this.mPageSize=mPageSize;
    }



    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // The page number is sent 1-based; checkListPage runs only when postListResult returns
        // true.
        ApiResponse<List<Agency>> response = mApiImpl.listDeviceAreaCount(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId, mSearchType, mDeviceType, mAgencyType, mOnlineType,mCurrentPage + 1, mPageSize, mSearchKey);
        if(postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
