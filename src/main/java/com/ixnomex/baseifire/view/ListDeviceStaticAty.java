/*
 * Lists devices through the single-list base with search enabled. The add button needs permission
 * 32 and modification to be allowed. Adding opens DtlDeviceAty in add mode and refreshes this list
 * when it reports a new item; search opens SearchDeviceAty.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListDeviceStaticAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.DeviceStatic;

public class ListDeviceStaticAty extends ListSingleAbsAty<DeviceStatic> {

    private ListDeviceStaticAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.main_home_device);

        mAdapter = new ListDeviceStaticAdapter(this, this, 1);
        super.setAdapter(mAdapter);
        setSearchEnable(true);
    }

    @Override
    protected void onRightBtnClick(View v) {
        // Only onDataAdd reacts; changes reported through onDataChanged leave the list as it is.
        DtlDeviceAty.start(this, true, null, new DtlAbsTransferAty.OnDtlDataChangeListener<BaseModel>() {
            @Override
            public void onDataAdd(BaseModel baseModel) {
                mAdapter.refresh();
            }

            @Override
            public void onDataChanged(BaseModel baseModel) {

            }
        }, DtlDeviceAty.class);
    }

    @Override
    protected void onSearchBtnClick(View v) {
        Intent intent = new Intent(this, SearchDeviceAty.class);
        startActivity(intent);
    }

    @Override
    protected boolean hasAddPermission() {
        // Both conditions must hold; isEnableModify comes from the base class.
        return SessionProxy.hasPermission(32) && isEnableModify;
    }

    @Override
    protected void onListViewPrepare(ListViewExt listViewExt) {
        super.onListViewPrepare(listViewExt);

        // Padding is cleared after the base setup so that it replaces whatever the base applied.
        listViewExt.setPadding(0,0,0,0);
    }
}
