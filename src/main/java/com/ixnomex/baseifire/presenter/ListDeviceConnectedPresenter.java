/*
 * Lists the devices connected to one device, paged, for the logged-in user and agency. Unlike most
 * list presenters here, its filters are not constructor arguments: setSearchId, setConnectType and
 * setSearchType must be called before a load, or each field is still 0 when doListTask sends it.
 * The setters only store their values and do not start a reload.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 关联设备列表: searchId 为设备 unitId, searchType 1 视频 / 2 声光
 */
public class ListDeviceConnectedPresenter extends ListAbsPresenter<Device> {
    private long mSearchId;
    private int mConnectType;
    private int mSearchType;

    public ListDeviceConnectedPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Device> callback) {
        super(context, loadDataListener, callback);
    }

    public void setConnectType(int connectType) {
        this.mConnectType = connectType;
    }

    public void setSearchId(long searchId) {
        this.mSearchId = searchId;
    }

    public void setSearchType(int searchType) {
        this.mSearchType = searchType;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // The page number is mCurrentPage + 1, so a load with mCurrentPage at 1 asks for page 2.
        // The search key from the base class is passed last.
        ApiResponse<List<Device>> response = mApiImpl.getConnectedDeviceList(getLoginUserId(), getLoginAgencyId(), mSearchId, mConnectType,
                mSearchType, mCurrentPage + 1, mPageSize, mSearchKey);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
