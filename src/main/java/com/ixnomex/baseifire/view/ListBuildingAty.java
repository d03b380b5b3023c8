/*
 * Shows the buildings of one agency, either the agency carried by the input Building or, with no
 * such input, the logged-in user's agency, with paging and a search box. The inner adapter reuses
 * the icon/name/assist row from ListNameAbsAdapter and supplies only the API call and the fields
 * it shows.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Building;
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
        // An Agency is built only when the input has a non-zero agencyId; otherwise null is passed
        // down and the presenter falls back to the logged-in agency.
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

    /**
     * Protected, unlike the other name adapters, so subclasses of this screen can reuse it.
     */
    protected static class ListBuildingAdapter extends ListNameAbsAdapter<Building> {

        ListBuildingAdapter(Context context, OnLoadDataListener listener, Agency agency) {
            super(context, listener, R.mipmap.icon_dtlmenu_building);
            super.setPresenter(new ListNamePresenter<Building>(context, listener, this, agency) {
                @Override
                protected ApiResponse<List<Building>> getList() {
                    // The presenter's page counter starts at 0, so mCurrentPage + 1 turns page 0
                    // into request page 1; mSearchKey filters by the search box text.
                    return mApiImpl.getBuildingList(getLoginUserId(), getLoginAgencyId(), mCurrentAgency.getAgencyId(),
                            mCurrentPage + 1, mPageSize, mSearchKey);
                }
            });
        }

        @Override
        protected String getName(Building data) {
            return data.getBuildingName();
        }

        @Override
        protected String getNameAssist(Building data) {
            return data.getAddress();
        }

        @Override
        protected boolean isSameId(Building t1, Building t2) {
            // Rows are matched by building id alone, so two entries with the same id count as the
            // same item even if their other fields differ.
            return t1.getBuildingId() == t2.getBuildingId();
        }
    }
}
