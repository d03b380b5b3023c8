package com.ixnomex.baseifire.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Monitor;
import com.ixnomex.presenter.view.OnListDataListener;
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

    private static class ListMonitorAdapter extends ListAbsViewHolderAdapter<Monitor> {

        ListMonitorAdapter(Context context, OnLoadDataListener listener, Agency agency) {
            super(context, listener);
            super.setPresenter(new ListMonitorPresenter(context, listener, this, agency));
        }

        @Override
        protected View onGetItemView() {
            return View.inflate(mContext, R.layout.item_agency, null);
        }

        @Override
        protected AbsViewHolder onGetViewHolder() {
            return new ViewHolder();
        }

        @Override
        protected boolean isSameId(Monitor t1, Monitor t2) {
            return t1.getMonitorId() == t2.getMonitorId();
        }

        private class ViewHolder extends AbsViewHolder {
            private TextView name;
            private TextView nameAssist;

            @Override
            protected void initView(View view) {
                ((ImageView) view.findViewById(R.id.detail)).setImageResource(R.mipmap.icon_monitor);
                name = (TextView) view.findViewById(R.id.name);
                nameAssist = (TextView) view.findViewById(R.id.name_assist);
                view.findViewById(R.id.more).setVisibility(View.GONE);
            }

            @Override
            protected void update(Monitor data) {
                name.setText(data.getMonitorName());
                nameAssist.setText(data.getAgencyName());
            }
        }
    }

    private static class ListMonitorPresenter extends ListAbsPresenter<Monitor> {

        ListMonitorPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<Monitor> listener, Agency agency) {
            super(context, loadListener, listener);
            setCurrentAgency(agency);
        }

        @Override
        protected void doListTask(long taskId, int taskSubId) {
            ApiResponse<List<Monitor>> response = mApiImpl.getMonitorList(getLoginUserId(), getLoginAgencyId(), mCurrentAgency.getAgencyId(),
                    mCurrentPage + 1, mPageSize, mSearchKey);
            if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
                checkListPage(response);
            }
        }
    }
}
