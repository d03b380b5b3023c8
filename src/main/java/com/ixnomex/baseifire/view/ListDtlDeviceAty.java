/*
 * Shows a device list filtered by values the caller passes as intent extras, scoped to the
 * inherited target agency, with search enabled. The add button opens DtlDeviceAty in add mode.
 * After a successful add it notifies any listener this screen holds and then reloads the list.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListDeviceAdapter;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Device;

/**
 * 设备列表
 */
public class ListDtlDeviceAty extends SearchAbsAty<Device> {
    public static final String KEY_DETAIL_DEVICE_TYPE = "KEY_DETAIL_DEVICE_TYPE";
    private ListDeviceAdapter mAdapter;
    private boolean isShowRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.list_device));

        // Missing extras fall back to -1 for the device type and 0 for level, agency type and
        // online state, and are passed to the adapter unchanged.
        int deviceType = getIntent().getIntExtra(KEY_DETAIL_DEVICE_TYPE, -1);
        int deviceLevel = getIntent().getIntExtra("deviceLevel", 0);
        int agencyType = getIntent().getIntExtra("agencyType", 0);
        int deviceOnline = getIntent().getIntExtra("deviceOnline", 0);



        mAdapter = new ListDeviceAdapter(this, this, 0L,deviceType,1,1,1,deviceLevel,agencyType,deviceOnline);
        mAdapter.setAgency(mTargetAgency);
        super.setAdapter(mAdapter);
        enableSearch(getString(R.string.search_device_hint));

    }

    @Override
    protected void onRightBtnClick(View v) {

        DtlDeviceAty.start(this, true, null, new DtlAbsTransferAty.OnDtlDataChangeListener<BaseModel>() {
            @Override
            public void onDataAdd(BaseModel baseModel) {
                // The listener receives a new empty Device rather than the added model, so it only
                // learns that something was added.
                if (mOnDtlDataChangeListener != null) {
                    mOnDtlDataChangeListener.onDataAdd(new Device());
                }

                mAdapter.refresh();
            }

            @Override
            public void onDataChanged(BaseModel baseModel) {

            }
        }, DtlDeviceAty.class);
    }

    @Override
    protected boolean hasAddPermission() {
        // The isShowRight extra is read on every call and defaults to false. The add button
        // therefore appears only when the caller passes true and the session also has permission
        // 32 and modify rights.
        isShowRight = getIntent().getBooleanExtra("isShowRight",false);
        return SessionProxy.hasPermission(32) && isEnableModify&&isShowRight;
    }
}
