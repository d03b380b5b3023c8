/*
 * Turns the building list into a picker: tapping a row passes that building to the selection
 * listener and closes the screen.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.Building;

/**
 * 选择建筑: 点击一行即交回选中的建筑并关闭
 */
public class SelBuildingAty extends ListBuildingAty {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.select_building));
    }

    @Override
    protected void onItemClick(Building data, DtlAbsTransferAty.OnDtlDataChangeListener<Building> listener) {
        // With no selection listener, a tap does nothing and the screen stays open.
        if (mOnListSelectListener != null) {
            mOnListSelectListener.onListSelect(data);
            finish();
        }
    }
}
