/*
 * Hosts the building list. onCreate attaches a ListBuildAdapter, with this activity as both its
 * context and its load listener. It also sets the title, an add button, and a search hint covering
 * name and address. The add button opens the building detail screen with true and no record. When
 * that screen reports either a change or an addition, the whole list is refreshed.
 */
package com.ixnomex.baseifire.view.aty.building;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.presenter.model.building.BuildInfo;

public class ListBuildAty extends ListSingleAbsAty<BuildInfo> {
    private ListBuildAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ListBuildAdapter(this, this);
        super.setAdapter(mAdapter);
        setTitle(R.string.main_home_building_info);
        setRightBtnVisibility(View.VISIBLE);
        setRigtBtnSrcId(R.mipmap.barbtn_add);
        enableSearch("名称，地址");
    }

    @Override
    protected void onRightBtnClick(View v) {
        DtlBuildingInfoAty.start(this, true, null, new DtlAbsTransferAty.OnDtlDataChangeListener<BuildInfo>() {
            @Override
            public void onDataChanged(BuildInfo tail) {
                mAdapter.refresh();
            }

            @Override
            public void onDataAdd(BuildInfo tail) {
                mAdapter.refresh();
            }
        }, DtlBuildingInfoAty.class);
    }
}
