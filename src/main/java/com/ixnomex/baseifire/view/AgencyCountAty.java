/*
 * Lists agency counts per area through a ListAgencyCountChooseAdapter that also gets the first say
 * on title-bar back clicks. Tapping an item opens the agency detail screen, and the right-hand
 * button opens the list of linked agencies.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAgencyCountChooseAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;

/**
 * 单位统计: 各辖区的联网单位数, 点箭头进入下级辖区, 返回键回上级; 右键看联网单位列表
 */
public class AgencyCountAty extends ListSingleAbsAty<Agency> {

    private ListAgencyCountChooseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ListAgencyCountChooseAdapter(this, this);
        super.setAdapter(mAdapter);

        setTitle(getString(R.string.main_home_linkagency));
        setRigtBtnSrcId(R.mipmap.icon_block_all_agency);
        setRightBtnVisibility(View.VISIBLE);
    }

    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        super.onListViewPrepare(listView);
        listView.setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onLeftBtnClick(View v) {
        // A true result from trunk() ends the click here; only false falls through to the default
        // back action. The system back key is not overridden in this class and does not pass
        // through here.
        if (!mAdapter.trunk()) {
            super.onLeftBtnClick(v);
        }
    }

    @Override
    protected void onItemClick(Agency agency, DtlAbsTransferAty.OnDtlDataChangeListener<Agency> callback) {
        DtlAgencyAty.start(this, false, agency, callback, false, DtlAgencyAty.class);
    }

    @Override
    protected void onRightBtnClick(View v) {
        startActivity(new Intent(this, ListLinkAgencyAty.class));
    }
}
