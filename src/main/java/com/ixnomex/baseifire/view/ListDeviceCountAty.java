/*
 * Shows, for one agency or for the logged-in agency, the online and offline counts of each device
 * type. The agency comes from one of two pairs of intent extras, and the title falls back to a
 * fixed string when no name is given. The presenter is linked to the adapter before setAdapter,
 * which loads the first page.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.home.ListOnLineAdapter;
import com.ixnomex.baseifire.presenter.ListDeviceCountPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.DeviceCount;

/**
 * 单位各类设备的在线/离线数, 行点开该类设备列表
 */
public class ListDeviceCountAty extends ListSingleAbsAty<DeviceCount> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Agency agency = null;
        // 巡查的单位详情以 agencyId/agencyName 启动, 联网设备列表以 KEY_AGENCY_ID_TRANSFER/KEY_AGENCY_NAME_TRANSFER
        boolean byId = getIntent().hasExtra("agencyId");
        // The same ternary picks both the id key and the name key, so the pair always comes from a
        // single source; an id of 0 leaves agency null.
        long agencyId = getIntent().getLongExtra(byId ? "agencyId" : SearchAbsAty.KEY_AGENCY_ID_TRANSFER, 0);
        if (agencyId != 0) {
            agency = new Agency();
            agency.setAgencyId(agencyId);
            agency.setAgencyName(getIntent().getStringExtra(byId ? "agencyName" : SearchAbsAty.KEY_AGENCY_NAME_TRANSFER));
        }
        String name = agency != null ? agency.getAgencyName() : null;
        // Both a missing agency and an empty name fall back to the generic device title.
        setTitle(TextUtils.isEmpty(name) ? getString(R.string.main_home_device) : name);

        ListOnLineAdapter adapter = new ListOnLineAdapter(this, this);
        // The presenter is built with the adapter and also set on it, so each holds the other
        // before setAdapter triggers the first refresh.
        ListDeviceCountPresenter presenter = new ListDeviceCountPresenter(this, this, adapter, agency);
        presenter.setSearchType(1);
        adapter.setPresenter(presenter);
        setAdapter(adapter);
    }
}
