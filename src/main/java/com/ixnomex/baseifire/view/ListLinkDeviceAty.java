/*
 * Lists agencies through ListLinkDeviceAdapter. Tapping an agency that has devices opens
 * ListDeviceCountAty for that agency. The right button is hidden, the add permission follows
 * isEnableModify, and the left button first gives the adapter a chance to handle it.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListLinkDeviceAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;

public class ListLinkDeviceAty extends ListSingleAbsAty<Agency> {

    protected ListLinkDeviceAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new ListLinkDeviceAdapter(this, this);
        // Because hasAddPermission is overridden below, this passes isEnableModify to the adapter.
        mAdapter.setAddPermissionEnable(hasAddPermission());
        super.setAdapter(mAdapter);

        setTitle(getString(R.string.main_home_linkdevice));
        setRightBtnVisibility(View.INVISIBLE);
    }

    @Override
    protected boolean hasAddPermission() {
        return isEnableModify;
    }

    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        super.onListViewPrepare(listView);
        listView.setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onItemClick(Agency obj,
                               DtlAbsTransferAty.OnDtlDataChangeListener<Agency> listener) {
        // An agency with a device count of 0 or less does nothing when tapped; otherwise its id
        // and name are passed in the intent.
        int total = obj.getDeviceCount();
        if (total > 0) {
            Intent intent = new Intent(this, ListDeviceCountAty.class);
            intent.putExtra("KEY_AGENCY_ID_TRANSFER", obj.getAgencyId());
            intent.putExtra("KEY_AGENCY_NAME_TRANSFER", obj.getAgencyName());
            startActivity(intent);
        }
    }

    @Override
    protected void onLeftBtnClick(View v) {
        // When trunk() returns true the adapter has handled the press; otherwise the base class's
        // left-button action runs.
        if (!mAdapter.trunk()) {
            super.onLeftBtnClick(v);
        }
    }
}
