/*
 * Lists public resources page by page with a search box. Tapping an item opens the map on that one
 * item's coordinates, and the right button opens AddPublicDeviceAty. The adapter owns a
 * ListNamePresenter whose getList fetches one page from the API for the logged-in user and agency.
 * Each row shows the device name with its address as secondary text.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.PublicDevice;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共资源(消火栓等)列表: 可搜索, 点击在地图上看位置, 右键新增(AddPublicDeviceAty)
 */
public class CommonResourceAty extends ListSingleAbsAty<PublicDevice> {

    private ListPublicDeviceAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ListPublicDeviceAdapter(this, this);
        super.setAdapter(mAdapter);

        setTitle(getString(R.string.list_common_resource));
        enableSearch(getString(R.string.search_common_resource_hint));
    }

    /**
     * The add button is offered only when this screen allows modification.
     */
    @Override
    protected boolean hasAddPermission() {
        return isEnableModify;
    }

    @Override
    protected void onItemClick(PublicDevice device, DtlAbsTransferAty.OnDtlDataChangeListener<PublicDevice> callback) {
        // MapHelper takes a list, so the tapped item is wrapped on its own; the detail-change
        // callback is not used.
        List<PublicDevice> devices = new ArrayList<>();
        devices.add(device);
        MapHelper.show(this, devices, new MapHelper.GetModelLatLng<PublicDevice>() {
            @Override
            public ChgLatLng getLatLng(PublicDevice model) {
                // Copies the model's lat and lng into the ChgLatLng form the map needs.
                ChgLatLng latLng = new ChgLatLng();
                latLng.lat = model.getLat();
                latLng.lng = model.getLng();
                return latLng;
            }
        });
    }

    @Override
    protected void onRightBtnClick(View v) {
        AddPublicDeviceAty.start(this, true, null, this, AddPublicDeviceAty.class);
    }

    /**
     * Name-list adapter for PublicDevice rows, each drawn with the common-resource icon.
     */
    private static class ListPublicDeviceAdapter extends ListNameAbsAdapter<PublicDevice> {

        ListPublicDeviceAdapter(Context context, OnLoadDataListener listener) {
            super(context, listener, R.mipmap.icon_common_resource);
            super.setPresenter(new ListNamePresenter<PublicDevice>(context, listener, this, null) {
                @Override
                protected ApiResponse<List<PublicDevice>> getList() {
                    // Asks for page mCurrentPage + 1, so a current page of 0 requests API page 1,
                    // filtered by the current search key.
                    return mApiImpl.getPublicDeviceList(getLoginUserId(), getLoginAgencyId(),
                            mCurrentPage + 1, mPageSize, mSearchKey);
                }
            });
        }

        @Override
        protected String getName(PublicDevice data) {
            return data.getDeviceName();
        }

        @Override
        protected String getNameAssist(PublicDevice data) {
            return data.getAddress();
        }
    }
}
