/*
 * Loads the devices bound to the logged-in user, page by page, filtered by a search type and an
 * alarm type that are fixed at construction. Each run of doListTask makes one API call that
 * returns its response directly. It hands that response to the base class through postListResult,
 * and checkListPage looks at the response for paging only when postListResult returns true.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 注册用户绑定的设备列表
 */
public class ListBindDevicePresenter extends ListAbsPresenter<Device> {
    private int mSearchType;
    private int mAlarmType;

    public ListBindDevicePresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Device> callback, int searchType, int alarmType) {
        super(context, loadDataListener, callback);
        this.mSearchType = searchType;
        this.mAlarmType = alarmType;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // mCurrentPage + 1 is sent as the page number, so with mCurrentPage at 2 this asks for
        // page 3, together with mPageSize and the current search key.
        ApiResponse<List<Device>> response = mApiImpl.getDevice4UserList(getLoginUserId(), getLoginAgencyId(), mSearchType, mAlarmType,
                mCurrentPage + 1, mPageSize, mSearchKey);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
