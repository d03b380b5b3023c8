/*
 * A searchable device list used as a picker. In single-select use, when an item becomes selected,
 * the first entry of the adapter's selection goes to the select listener and the screen finishes.
 * When a multi-select listener is present, a save button appears, and tapping it returns every
 * selected device under the "devices" key. The adapter is limited to mTargetAgency, seeded with
 * the default search content, and loads its data automatically.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListDeviceAdapter;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

public class SelDeviceAty extends SearchAbsAty<Device> {

    private ListDeviceAdapter mAdapter;
    /**
     * Only a change to selected acts. A deselection is just logged.
     */
    private ListAbsSelectAdapter.OnItemSelectStateChangeListener mOnItemSelectStateChangeListener = new ListAbsSelectAdapter.OnItemSelectStateChangeListener() {
        @Override
        public void onSelectStateChange(int position, boolean select) {
            LogUtil.logd("onSelectStateChange " + position + "," + select);
            if (select && mOnListSelectListener != null) {
                // Returns getSelectData().get(0), the first entry of the adapter's selection.
                mOnListSelectListener.onListSelect(mAdapter.getSelectData().get(0));
                finish();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.search_device_title));
        mAdapter = new ListDeviceAdapter(this, this, 1, 1);
        String searchKey = defSearchContent();
        mAdapter.setSearchKey(searchKey);
        mAdapter.setClickMode(2);
        mAdapter.setOnItemSelectStateChangeListener(mOnItemSelectStateChangeListener);
        mAdapter.setAgency(mTargetAgency);
        super.setAdapter(mAdapter);
        if (mOnListMultiSelectListener != null) {//多选时显示保存按钮
            setRigtBtnSrcId(R.mipmap.barbtn_save);
            setRightBtnVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRightBtnClick(View v) {
        //回调
        if (mOnListMultiSelectListener != null) {
            HashMap<String, List<Device>> hashMap = new HashMap<String, List<Device>>();
            hashMap.put("devices", mAdapter.getSelectData());
            mOnListMultiSelectListener.onListMultiSelect(hashMap);
            finish();
        }
    }

    @Override
    protected String hintString() {
        return getString(R.string.search_device_hint);
    }

    @Override
    protected boolean autoLoadData() {
        return true;
    }

    @Override
    protected boolean autoshowInputBox() {
        return true;
    }

}
