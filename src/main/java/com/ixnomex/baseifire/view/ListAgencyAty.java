/*
 * Shows a searchable single list of agencies by placing a ListAgencyAdapter into the list base
 * class during onCreate. Tapping an item opens DtlAgencyAty in view mode, and the right button
 * opens it in add mode for the adapter's current agency. The left button first lets the adapter
 * step back and leaves the screen only when the adapter did not.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAgencyAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;

public class ListAgencyAty extends ListSingleAbsAty<Agency> {
    protected ListAgencyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Agency type and display type come from the overridable getters, so a subclass can change
        // both without touching onCreate.
        mAdapter = new ListAgencyAdapter(this, this, getAgencyType(), 2, mInputTModel, getDisplayType());
        mAdapter.setAddPermissionEnable(hasAddPermission());
        super.setAdapter(mAdapter);

        setTitle(getString(R.string.list_agency));

        enableSearch(getString(R.string.search_agency_hint));
    }

    @Override
    protected boolean hasAddPermission() {
        return SessionProxy.hasPermission(8) && isEnableModify;
    }

    @Override
    protected void onListViewPrepare(ListViewExt lvData) {
        super.onListViewPrepare(lvData);
        lvData.setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onItemClick(Agency t, DtlAbsTransferAty.OnDtlDataChangeListener<Agency> callback) {
        DtlAgencyAty.start(this, false, t, callback, DtlAgencyAty.class);
    }

    @Override
    protected void onLeftBtnClick(View v) {
        // trunk() returning true means the adapter handled the click itself, so the activity stays
        // open; only on false does the base class handle the left button.
        boolean isReturnBack = mAdapter.trunk();
        if (!isReturnBack) {
            super.onLeftBtnClick(v);
        }
    }

    @Override
    protected void onRightBtnClick(View v) {
        DtlAgencyAty.start(this, true, mAdapter.getCurrentAgency(), this, DtlAgencyAty.class);
    }

    @Override
    protected int customTheme() {
        return R.style.AppTheme_keyboard_overlay;
    }

    protected int getAgencyType() {
        return 1;
    }

    protected int getDisplayType() {
        return 2;
    }
}
