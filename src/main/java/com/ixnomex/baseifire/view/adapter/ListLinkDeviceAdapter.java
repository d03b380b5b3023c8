/*
 * Reuses the linked agency browser, but replaces the line under the name with the agency's device
 * count through updateAssist.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;

import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 联网设备: 从登录单位起逐级浏览各单位的设备数
 */
public class ListLinkDeviceAdapter extends ListLinkAgencyAdapter {

    public ListLinkDeviceAdapter(Context context, OnLoadDataListener listener, int... arguments) {
        super(context, listener, arguments);
    }

    @Override
    protected void updateAssist(AgencyViewHolder holder, Agency data) {
        // The address line is hidden and the count set from getDeviceCount on every bind, whether
        // or not the agency is an enterprise.
        holder.name_assist.setVisibility(View.GONE);
        holder.count.setText(String.valueOf(data.getDeviceCount()));
    }
}
