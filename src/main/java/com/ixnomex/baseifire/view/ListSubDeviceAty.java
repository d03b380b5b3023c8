/*
 * Lists the sub-devices of the unit carried by the input model and, when allowed, opens a detail
 * screen to add one. The unit id is passed to a device presenter set on the adapter before the
 * list is loaded.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDevicePresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListDeviceAdapter;
import com.ixnomex.presenter.model.Device;

/**
 * DTU/主机下的子设备, 可新增子设备(DtlSubDeviceAty)
 */
public class ListSubDeviceAty extends ListSingleAbsAty<Device> {

    private ListDeviceAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.list_sub_device));
        long id = 0;
        if (mInputTModel != null) {
            // Without an input model the id stays 0 and is passed to the presenter as it is.
            id = mInputTModel.getUnitId();
        }
        mAdapter = new ListDeviceAdapter(this, this);
        // unitId > 0: 取子设备列表
        mAdapter.setPresenter(new ListDevicePresenter(this, this, mAdapter, id, -1, 0, 0));
        setAdapter(mAdapter);
    }

    @Override
    protected boolean hasAddPermission() {
        // Adding needs both the session permission check and isEnableModify to pass.
        return SessionProxy.hasPermission(32) && isEnableModify;
    }

    @Override
    protected void onRightBtnClick(View v) {
        // Checked again on click, so the detail screen opens only when both conditions still hold.
        if (hasAddPermission()) {
            DtlAbsTransferAty.start(this, true, mInputTModel, this, DtlSubDeviceAty.class);
        }
    }
}
