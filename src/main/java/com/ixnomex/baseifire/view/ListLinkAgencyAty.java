/*
 * Lists agencies through ListLinkAgencyAdapter, which is told whether adding is allowed, and opens
 * an agency's detail screen when a row is tapped. The left button first gives the adapter a chance
 * to handle it.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListLinkAgencyAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;

public class ListLinkAgencyAty extends ListSingleAbsAty<Agency> {

    protected ListLinkAgencyAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new ListLinkAgencyAdapter(this, this);
        mAdapter.setAddPermissionEnable(hasAddPermission());
        super.setAdapter(mAdapter);

        setTitle(getString(R.string.main_home_linkagency));
    }

    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        super.onListViewPrepare(listView);
        listView.setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onLeftBtnClick(View v) {
        // When trunk() returns true the adapter has handled the press and the screen stays;
        // otherwise the base class's left-button action runs.
        if (!mAdapter.trunk()) {
            super.onLeftBtnClick(v);
        }
    }

    @Override
    protected void onItemClick(Agency obj,
                               DtlAbsTransferAty.OnDtlDataChangeListener<Agency> listener) {
        // Opens DtlAgencyAty for the tapped agency and passes along the change listener supplied
        // by the base class.
        DtlAgencyAty.start(this, false, obj, listener, false, DtlAgencyAty.class);
    }
}
