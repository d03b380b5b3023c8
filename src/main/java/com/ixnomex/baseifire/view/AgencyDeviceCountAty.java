/*
 * Shows per-agency device counts for one device level. The agency id and agency type come from the
 * intent. If a deviceType extra is given, the list is built at once for that level; otherwise a
 * grid of levels is added to the content frame, and each tap rebuilds the list adapter for the
 * tapped level.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListDeviceAreaCountAdapter;
import com.ixnomex.baseifire.view.adapter.ListDeviceLevelAdapter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Dict;

/**
 * 单位下级的设备数: 按设备级别(上方选择)列出各单位的设备数, 点开单位的设备列表.
 * extras: agencyId(默认登录单位), deviceType(给出时不显示级别选择), agencyType
 */
public class AgencyDeviceCountAty extends ListSingleAbsAty<Agency> {

    private long mAgencyId;
    private int mAgencyType;

    /**
     * 1 行点开单位设备列表, 2 行点开下级单位
     */
    protected int getSearchType() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.main_home_device));
        SessionProxy.SessionInfo sessionInfo = SessionProxy.getInstance().getSessionInfo();
        // Falls back to the session's agency, or to 0 when there is no session.
        mAgencyId = getIntent().getLongExtra("agencyId", sessionInfo != null ? sessionInfo.getAgencyId() : 0);
        mAgencyType = getIntent().getIntExtra("agencyType", 0);
        if (getIntent().hasExtra("deviceType")) {
            showLevel(getIntent().getIntExtra("deviceType", 0));
        } else {
            // Appended to the content frame after anything already in it; in this branch the list
            // adapter is created only when a level is tapped.
            GridView levels = (GridView) View.inflate(this, R.layout.layout_device_level, null);
            ((LinearLayout) findViewById(R.id.root_frame)).addView(levels);
            ListDeviceLevelAdapter levelAdapter = new ListDeviceLevelAdapter(this, this);
            levelAdapter.setOnItemClickListener(new ListAbsAdapter.OnItemClickListener<Dict>() {
                @Override
                public void onItemClick(ListAbsAdapter adapter, Dict dict, DtlAbsTransferAty.OnDtlDataChangeListener<Dict> holder) {
                    showLevel(dict.getDictId());
                }
            });
            levels.setAdapter(levelAdapter);
            levelAdapter.refresh();
        }
    }

    /**
     * Each call replaces the adapter: tapping the level whose dict id is 2 builds a new adapter
     * for level 2 with the same agency, search type and agency type.
     */
    private void showLevel(int deviceLevel) {
        setAdapter(new ListDeviceAreaCountAdapter(this, this, mAgencyId, getSearchType(), deviceLevel, mAgencyType));
    }
}
