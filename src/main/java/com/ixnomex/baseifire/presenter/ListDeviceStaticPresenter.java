/*
 * Pages through device statistics for the logged-in agency, filtered by a search type and an
 * agency type, and posts each page to the list listener. Both setters only store values that the
 * next doListTask sends.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.DeviceStatic;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListDeviceStaticPresenter extends ListAbsPresenter<DeviceStatic> {
    private int mSearchType;
    /**
     * Stays 0 until setAgencyType is called.
     */
    private int mAgencyType;

    public ListDeviceStaticPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<DeviceStatic> callback, int searchType) {
        super(context, loadDataListener, callback);
        this.mSearchType = searchType;
    }

    public void setSearchType(int searchType) {
        this.mSearchType = searchType;
    }

    public void setAgencyType(int agencyType){
        this.mAgencyType=agencyType;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // Uses the login agency rather than mCurrentAgency, and sends the page number 1-based.
        ApiResponse<List<DeviceStatic>> response = mApiImpl.listDeviceStatic2(getLoginUserId(), getLoginAgencyId(), mSearchType, mAgencyType,  mCurrentPage + 1, mPageSize, mSearchKey);
        if(response.isSuccess() && mCurrentPage == 0) {
        }
        // checkListPage runs only when postListResult returns true, as in the other list
        // presenters here.
        if(postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
