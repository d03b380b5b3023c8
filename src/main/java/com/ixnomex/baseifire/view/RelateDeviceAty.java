/*
 * Reuses SelDeviceAty's device list to pick several devices and saves them as the devices related
 * to the input device. Title and a save button are set after the parent's setup. Pressing save
 * collects the unit ids of the selected rows, joins them with commas and sends them with the input
 * device's unit id. The screen closes only after the server reports success.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.RelateDevicePresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑关联设备: 在设备选择列表中多选, 保存为输入设备的关联设备
 */
public class RelateDeviceAty extends SelDeviceAty {

    public static void start(Context context, Device device, Class<?> cls) {
        start(context, device, null, null, true, cls);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.relate_device));
        setRigtBtnSrcId(R.mipmap.barbtn_save);
        setRightBtnVisibility(View.VISIBLE);
    }

    @Override
    protected void onRightBtnClick(View v) {
        // Without an input device there is no unit to relate the selection to, so save does
        // nothing.
        if (mInputTModel == null) {
            return;
        }
        // Example: selected units 3 and 7 are sent as "3,7"; an empty selection sends an empty
        // string.
        List<String> ids = new ArrayList<>();
        for (Device device : ((ListAbsSelectAdapter<Device>) getCurrentAdapter()).getSelectData()) {
            ids.add(String.valueOf(device.getUnitId()));
        }
        new RelateDevicePresenter(this, this, new OnGetDataListener() {
            @Override
            public void onSuccess(String msg, Object data) {
                ToastUtil.showToast(RelateDeviceAty.this, msg);
                // Closing happens only on success, so a failed save leaves the selection on screen
                // to retry.
                finish();
            }
        }).setUnitId(mInputTModel.getUnitId()).setRelateIds(TextUtils.join(",", ids)).startTask();
    }
}
