/*
 * Device search screen. It builds a device list adapter primed with the intent's preset keyword
 * and target agency, then lets the base class bind it and load it.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListDeviceAdapter;
import com.ixnomex.presenter.model.Device;

/**
 * 设备搜索: 输入关键字后取设备列表, 行点开设备详情
 */
public class SearchDeviceAty extends SearchAbsAty<Device> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.search_device_title));
        ListDeviceAdapter adapter = new ListDeviceAdapter(this, this, 1, 1);
        // Keyword and agency are set before setAdapter, because that call may request the first
        // page right away.
        adapter.setSearchKey(defSearchContent());
        adapter.setAgency(mTargetAgency);
        setAdapter(adapter);
    }

    @Override
    protected String hintString() {
        return getString(R.string.search_device_hint);
    }

    @Override
    protected boolean autoshowInputBox() {
        return true;
    }
}
