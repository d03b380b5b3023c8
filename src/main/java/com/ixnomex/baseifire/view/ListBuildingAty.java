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
import com.ixnomex.presenter.model.Building;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 单位的建筑列表: 输入的 Building 带 agencyId/agencyName(无输入时为登录单位)
 */
public class ListBuildingAty extends ListSingleAbsAty<Building> {

    protected ListBuildingAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Agency agency = null;
        if (mInputTModel != null && mInputTModel.getAgencyId() != 0) {
            agency = new Agency();
            agency.setAgencyId(mInputTModel.getAgencyId());
            agency.setAgencyName(mInputTModel.getAgencyName());
        }
        mAdapter = new ListBuildingAdapter(this, this, agency);
        super.setAdapter(mAdapter);

        setTitle(getString(R.string.list_building));
        enableSearch(getString(R.string.search_building_hint));
    }

    protected static class ListBuildingAdapter extends ListAbsViewHolderAdapter<Building> {

        ListBuildingAdapter(Context context, OnLoadDataListener listener, Agency agency) {
            super(context, listener);
            super.setPresenter(new ListBuildingPresenter(context, listener, this, agency));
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
        protected boolean isSameId(Building t1, Building t2) {
            return t1.getBuildingId() == t2.getBuildingId();
        }

        private class ViewHolder extends AbsViewHolder {
            private TextView name;
            private TextView nameAssist;

            @Override
            protected void initView(View view) {
                ((ImageView) view.findViewById(R.id.detail)).setImageResource(R.mipmap.icon_dtlmenu_building);
                name = (TextView) view.findViewById(R.id.name);
                nameAssist = (TextView) view.findViewById(R.id.name_assist);
                view.findViewById(R.id.more).setVisibility(View.GONE);
            }

            @Override
            protected void update(Building data) {
                name.setText(data.getBuildingName());
                nameAssist.setText(data.getAddress());
            }
        }
    }

    private static class ListBuildingPresenter extends ListAbsPresenter<Building> {

        ListBuildingPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<Building> listener, Agency agency) {
            super(context, loadListener, listener);
            setCurrentAgency(agency);
        }

        @Override
        protected void doListTask(long taskId, int taskSubId) {
            ApiResponse<List<Building>> response = mApiImpl.getBuildingList(getLoginUserId(), getLoginAgencyId(), mCurrentAgency.getAgencyId(),
                    mCurrentPage + 1, mPageSize, mSearchKey);
            if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
                checkListPage(response);
            }
        }
    }
}
