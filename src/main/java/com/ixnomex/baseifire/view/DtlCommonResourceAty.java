/*
 * Read-only detail of a common resource: the unit id from the passed model drives a request for a
 * PublicDevice, whose name, address and description fill three text views. A nested presenter runs
 * the request and hands the result to an anonymous listener that stores the device and updates the
 * views. Tapping the address opens a map marker at the device's coordinates once the device has
 * loaded.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.CommonResource;
import com.ixnomex.presenter.model.PublicDevice;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.ToastUtil;

/**
 * 公共资源详情(只读): 按 unitId 取回名称、地址、描述, 点地址在地图上看位置
 */
public class DtlCommonResourceAty extends DtlAbsTransferAty<CommonResource> implements View.OnClickListener {

    private TextView mName;
    private TextView mAddress;
    private TextView mDesc;
    /**
     * Null until a successful load; onClick ignores address taps until then.
     */
    private PublicDevice mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super first so that mInputTModel is already filled from the transfer map or saved state.
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.detail_common_resource));
        setContentView(R.layout.aty_common_resource_detail);
        mName = (TextView) findViewById(R.id.tv_common_resource_name);
        mAddress = (TextView) findViewById(R.id.tv_common_resource_address);
        mDesc = (TextView) findViewById(R.id.tv_common_resource_desc);
        // Listener is set before the null check; taps stay harmless because mDevice is still null.
        mAddress.setOnClickListener(this);

        // Without a model there is no unit id, so a toast is shown, the views stay empty and no
        // request is made.
        if (mInputTModel == null) {
            ToastUtil.showToast(this, R.string.err_unique_id);
            return;
        }
        // The activity is passed both as the Context and as the load listener for the presenter.
        DtlCommonResourcePresenter presenter = new DtlCommonResourcePresenter(this, this, mInputTModel.getUnitId(),
                new OnGetDataListener<PublicDevice>() {
                    @Override
                    public void onSuccess(String msg, PublicDevice device) {
                        mDevice = device;
                        // A successful response with no device leaves the views with their layout
                        // text, but mDevice is still replaced (possibly by null).
                        if (device != null) {
                            mName.setText(device.getDeviceName());
                            mAddress.setText(device.getAddress());
                            mDesc.setText(device.getDescribe());
                        }
                    }
                });
        setPresenter(presenter);
        presenter.get();
    }

    @Override
    public void onClick(View v) {
        // Requires both the address view and a loaded device; the marker title is the device name.
        if (v.equals(mAddress) && mDevice != null) {
            ChgLatLng latLng = new ChgLatLng();
            latLng.lat = mDevice.getLat();
            latLng.lng = mDevice.getLng();
            MapHelper.showStamp(this, latLng, mDevice.getDeviceName());
        }
    }

    /**
     * Static nested class, so it holds only the context, unit id and listener passed to its
     * constructor.
     */
    private static class DtlCommonResourcePresenter extends BasePresenter {
        private final long mUnitId;
        private final OnGetDataListener<PublicDevice> mListener;

        DtlCommonResourcePresenter(Context context, OnLoadDataListener loadListener, long unitId, OnGetDataListener<PublicDevice> listener) {
            super(context, loadListener);
            mUnitId = unitId;
            mListener = listener;
        }

        /**
         * startTask leads to doTask with a task id, which postResult later uses to deliver the
         * result.
         */
        void get() {
            startTask();
        }

        @Override
        protected void doTask(long taskId) {
            // The request combines the logged-in user id, the login agency id and the resource's
            // unit id.
            ApiResponse<PublicDevice> response = mApiImpl.getPublicDeviceDetail(getLoginUserId(), getLoginAgencyId(), mUnitId);
            // The flag, message and device from the response are handed to postResult together
            // with the listener that fills the views.
            postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mListener);
        }
    }
}
