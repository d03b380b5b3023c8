/*
 * Loads one page of agencies under the current agency, posts it to the list listener and hands
 * successful pages to doCache. While a search key is set, load type and agency type are adjusted
 * before the request.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListAgencyPresenter extends ListAbsAgencyPresenter<Agency> {

    public ListAgencyPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Agency> callback, int agencyType, int loadType, Agency currentAgency) {
        super(context, loadDataListener, callback, agencyType, loadType, currentAgency);
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // A non-empty search key forces load type 1; without one mLoadType is sent.
        int loadType = TextUtils.isEmpty(mSearchKey) ? mLoadType : 1;
        // Type 3 is sent as 1 only when not searching; e.g. type 3 with key "x" is still sent as
        // 3.
        int agencyType = TextUtils.isEmpty(mSearchKey)
                && this.mAgencyType == 3 ? 1 : this.mAgencyType;
        // Pages are counted from 0 here and from 1 in the request.
        ApiResponse<List<Agency>> response = mApiImpl.getAgencyList(getLoginUserId(), mCurrentAgency.getAgencyId(), mCurrentPage + 1, mPageSize, mSearchKey, mSortType, agencyType, loadType);
        // checkListPage runs only when postListResult returns true, while caching depends only on
        // the response succeeding.
        if(postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
        if(response.isSuccess()) {
            doCache(response.getObj(), taskSubId);
        }
    }

}
