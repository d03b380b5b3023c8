/*
 * Lists the users of one grid between mStartDate and mEndDate, filtered by the search key.
 * setGridId must be called before loading, or mGridId is 0 when it is sent.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 网格的网格员列表(含各人最近位置)
 */
public class ListMeshGridUserPresenter extends ListAbsPresenter<GridUser> {
    private long mGridId;

    public ListMeshGridUserPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<GridUser> listener) {
        super(context, loadListener, listener);
    }

    public void setGridId(long gridId) {
        mGridId = gridId;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // Two fixed zeros follow the dates, and neither mCurrentPage nor taskSubId is sent, so
        // every load sends the same request.
        ApiResponse<List<GridUser>> response = mApiImpl.getMeshUserList(getLoginUserId(), getLoginAgencyId(),
                mGridId, mStartDate, mEndDate, 0, 0, mSearchKey);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
