/*
 * Pages through the agencies that can be added to one inspection plan. Each page request sends the
 * plan id, the agency count, the page number carried in taskSubId, the page size and the search
 * key, and checkListPage runs only when postListResult returns true.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.PlanAgency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 可加入检查计划的单位
 */
public class ListInspectAgencyPresenter extends ListAbsPresenter<PlanAgency> {
    private long mPlanId;
    private int mAgencyCount;

    public ListInspectAgencyPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<PlanAgency> listener, long planId, int agencyCount) {
        super(context, loadListener, listener);
        this.mPlanId = planId;
        this.mAgencyCount = agencyCount;
    }

    /**
     * Both setters store the new value and then call onParamChanged, so the next request is built
     * from it.
     */
    public void setAgencyCount(int agencyCount) {
        this.mAgencyCount = agencyCount;
        onParamChanged();
    }

    public void setSearchParams(String searchParams) {
        setSearchKey(searchParams);
        onParamChanged();
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        ApiResponse<List<PlanAgency>> response = mApiImpl.getInspectAgencyList(getLoginUserId(), getLoginAgencyId(), mPlanId, mAgencyCount,
                taskSubId, mPageSize, mSearchKey);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
