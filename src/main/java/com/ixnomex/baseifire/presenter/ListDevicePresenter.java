/*
 * Pages through devices for the current agency, either under one unit or across the whole agency,
 * and posts each page to the list listener. The three constructors set more and more filters; any
 * field a constructor leaves out stays 0, and mUnitId alone decides which API is called.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListDevicePresenter extends ListAbsPresenter<Device> {
    private int mDtlDeviceType;
    private int mDeviceType;
    private int mDeviceState;
    /**
     * The constructor without a unit id leaves this at 0, which selects the agency-wide list.
     */
    private long mUnitId = 0;
    /**
     * Level, agency type and online type are set only by the longest constructor and are sent only
     * in the agency-wide request.
     */
    private int mDeviceLevel;
    private int mAgencyType;
    private int mOnlineType;
    public ListDevicePresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Device> callback,
                               long unitId, int dtlDeviceType, int deviceType, int deviceState) {
        super(context, loadDataListener, callback);

        this.mUnitId = unitId;
        this.mDtlDeviceType = dtlDeviceType;
        this.mDeviceType = deviceType;
        this.mDeviceState = deviceState;
    }
    public ListDevicePresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Device> callback,
                               int dtlDeviceType, int deviceType, int deviceState) {
        super(context, loadDataListener, callback);
        this.mDtlDeviceType = dtlDeviceType;
        this.mDeviceType = deviceType;
        this.mDeviceState = deviceState;
    }

    public ListDevicePresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Device> callback,
                                long unitId, int dtlDeviceType, int deviceType, int deviceState,int deviceLevel,int AgencyType,int mOnlineType) {
        super(context,loadDataListener,callback);
        this.mUnitId = unitId;
        this.mDtlDeviceType = dtlDeviceType;
        this.mDeviceType = deviceType;
        this.mDeviceState = deviceState;
        this.mDeviceLevel = deviceLevel;
        this.mAgencyType = AgencyType;
        // The parameter has the same name as the field, so this. is needed to assign the field.
        this.mOnlineType = mOnlineType;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        ApiResponse<List<Device>> response = null;
        // A positive unit id selects getSubDeviceList, which gets device type and state but not
        // mDtlDeviceType, level, agency type or online type; e.g. unit 7 lists that unit's devices
        // filtered by type and state only.
        if(mUnitId > 0) {
            response = mApiImpl.getSubDeviceList(getLoginUserId(), mCurrentAgency.getAgencyId(), mUnitId, mDeviceType,
                    mDeviceState, 1, mCurrentPage + 1, mPageSize, mSearchKey);
        } else{
            // Agency-wide request carrying every filter; the page number is 1-based.
            response = mApiImpl.getDeviceList(getLoginUserId(), mCurrentAgency.getAgencyId(), mDtlDeviceType, mDeviceType, mDeviceState,  mDeviceLevel,  mAgencyType,1, mOnlineType, mCurrentPage + 1, mPageSize, mSearchKey);
        }
        // Both branches share the same posting and page check.
        if(postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
