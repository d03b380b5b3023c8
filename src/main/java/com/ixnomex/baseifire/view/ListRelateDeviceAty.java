/*
 * Lists the devices connected to the unit held in mInputTModel, under a single top tab and no
 * bottom tabs. The initial tab positions come from intent extras and default to 0.
 * onRequestAdapter pairs a ListDeviceAdapter with a ListDeviceConnectedPresenter and sets the
 * presenter's search id and search type from the unit. The right button opens RelateDeviceAty only
 * when hasAddPermission holds.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDeviceConnectedPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListDeviceAdapter;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ListRelateDeviceAty extends ListMultiAbsAty<Device> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.list_device));
    }

    @Override
    protected void onRightBtnClick(View v) {
        // Without permission the right button does nothing.
        if (hasAddPermission()) {
            RelateDeviceAty.start(this, mInputTModel, RelateDeviceAty.class);
        }
    }

    @Override
    protected boolean hasAddPermission() {
        // Both permission 32 of the session and isEnableModify are required.
        return SessionProxy.hasPermission(32)
                && isEnableModify;
    }

    @Override
    protected List<Dict> getTopGuide() {
        ArrayList<Dict> magTypeList = new ArrayList<>();
        Dict dict = new Dict();
        dict.setDictId(1);
        dict.setDictName(getString(R.string.total));
        magTypeList.add(dict);
        return magTypeList;
    }

    @Override
    protected int getTopInitPos() {
        return getIntent().getIntExtra("KEY_TOP_INIT_POSITION", 0);
    }

    @Override
    protected int getBottomInitPos() {
        return getIntent().getIntExtra("KEY_BOTTOM_INIT_POSITION", 0);
    }

    @Override
    protected ListAbsAdapter<Device> onRequestAdapter(Dict topDict, Dict bottomDict) {
        // Without an input model the search id stays 0 and no search type is set.
        long id = 0;
        if (mInputTModel != null) {
            id = mInputTModel.getUnitId();
        }
        LogUtil.logd("ListRelateDeviceAty deviceCount id " + id);

        ListDeviceAdapter deviceAdapter = new ListDeviceAdapter(this, this);

        ListDeviceConnectedPresenter deviceListPresenter = new ListDeviceConnectedPresenter(this,
                this, deviceAdapter);
        deviceListPresenter.setConnectType(1);
        deviceListPresenter.setSearchId(id);

        if (mInputTModel != null ) {
            // Integer division, so any property from 80 to 89 (e.g. 85 / 10 = 8) selects search
            // type 1. That check comes first, so unit types 7897–7899 get type 2 only when the
            // property is outside that range.
            int type = mInputTModel.getProperty() / 10;
            if (type == 8) {
                deviceListPresenter.setSearchType(1);
            } else if (mInputTModel.getUnitTypeId() == 7897 ||
                    mInputTModel.getUnitTypeId() == 7899 ||
                    mInputTModel.getUnitTypeId() == 7898) {
                deviceListPresenter.setSearchType(2);
            }
        }

        // The adapter and presenter reference each other: the presenter was built with the
        // adapter, and the adapter is given the presenter here.
        deviceAdapter.setPresenter(deviceListPresenter);
        return deviceAdapter;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        return null;
    }


}
