package com.ixnomex.baseifire.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.PublicDevice;
import com.ixnomex.presenter.view.OnListDataListener;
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

    @Override
    protected boolean hasAddPermission() {
        return isEnableModify;
    }

    @Override
    protected void onItemClick(PublicDevice device, DtlAbsTransferAty.OnDtlDataChangeListener<PublicDevice> callback) {
        List<PublicDevice> devices = new ArrayList<>();
        devices.add(device);
        MapHelper.show(this, devices, new MapHelper.GetModelLatLng<PublicDevice>() {
            @Override
            public ChgLatLng getLatLng(PublicDevice model) {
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

    private static class ListPublicDeviceAdapter extends ListAbsViewHolderAdapter<PublicDevice> {

        ListPublicDeviceAdapter(Context context, OnLoadDataListener listener) {
            super(context, listener);
            super.setPresenter(new ListPublicDevicePresenter(context, listener, this));
        }

        @Override
        protected View onGetItemView() {
            return View.inflate(mContext, R.layout.item_agency, null);
        }

        @Override
        protected AbsViewHolder onGetViewHolder() {
            return new ViewHolder();
        }

        private class ViewHolder extends AbsViewHolder {
            private TextView name;
            private TextView nameAssist;

            @Override
            protected void initView(View view) {
                ((ImageView) view.findViewById(R.id.detail)).setImageResource(R.mipmap.icon_common_resource);
                name = (TextView) view.findViewById(R.id.name);
                nameAssist = (TextView) view.findViewById(R.id.name_assist);
                view.findViewById(R.id.more).setVisibility(View.GONE);
            }

            @Override
            protected void update(PublicDevice data) {
                name.setText(data.getDeviceName());
                nameAssist.setText(data.getAddress());
            }
        }
    }

    private static class ListPublicDevicePresenter extends ListAbsPresenter<PublicDevice> {

        ListPublicDevicePresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<PublicDevice> listener) {
            super(context, loadListener, listener);
        }

        @Override
        protected void doListTask(long taskId, int taskSubId) {
            ApiResponse<List<PublicDevice>> response = mApiImpl.getPublicDeviceList(getLoginUserId(), getLoginAgencyId(),
                    mCurrentPage + 1, mPageSize, mSearchKey);
            if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
                checkListPage(response);
            }
        }
    }
}
