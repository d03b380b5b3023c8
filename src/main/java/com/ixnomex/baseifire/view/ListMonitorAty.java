/*
 * Shows the monitoring points of one agency, either the agency carried by the input Monitor or,
 * with no such input, the logged-in agency, with paging and search. The private adapter supplies
 * only the API call, the two row texts and the id comparison; ListNameAbsAdapter handles layout
 * and paging.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Monitor;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 单位的监控点列表: 输入的 Monitor 带 agencyId/agencyName(无输入时为登录单位)
 */
public class ListMonitorAty extends ListSingleAbsAty<Monitor> {

    private ListMonitorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Agency agency = null;
        // An agency id of 0 is treated like no input: agency stays null and the presenter uses the
        // logged-in agency.
        if (mInputTModel != null && mInputTModel.getAgencyId() != 0) {
            agency = new Agency();
            agency.setAgencyId(mInputTModel.getAgencyId());
            agency.setAgencyName(mInputTModel.getAgencyName());
        }
        mAdapter = new ListMonitorAdapter(this, this, agency);
        super.setAdapter(mAdapter);

        setTitle(getString(R.string.list_monitor));
        enableSearch(getString(R.string.search_monitor_hint));
    }

    private static class ListMonitorAdapter extends ListNameAbsAdapter<Monitor> {

        ListMonitorAdapter(Context context, OnLoadDataListener listener, Agency agency) {
            super(context, listener, R.mipmap.icon_monitor);
            super.setPresenter(new ListNamePresenter<Monitor>(context, listener, this, agency) {
                @Override
                protected ApiResponse<List<Monitor>> getList() {
                    // mCurrentPage + 1 changes the presenter's zero-based page into the one-based
                    // page sent to the API; mSearchKey comes from the search box.
                    return mApiImpl.getMonitorList(getLoginUserId(), getLoginAgencyId(), mCurrentAgency.getAgencyId(),
                            mCurrentPage + 1, mPageSize, mSearchKey);
                }
            });
        }

        @Override
        protected String getName(Monitor data) {
            return data.getMonitorName();
        }

        @Override
        protected String getNameAssist(Monitor data) {
            // The second line shows the monitor's agency name, not an address as in the building
            // list.
            return data.getAgencyName();
        }

        @Override
        protected boolean isSameId(Monitor t1, Monitor t2) {
            // Rows count as the same item when their monitor ids are equal.
            return t1.getMonitorId() == t2.getMonitorId();
        }
    }
}
