/*
 * Shows device counts per agency. A ListDeviceStaticPresenter built from the search type loads the
 * rows, and the base's getView binds each one through the inner holder, which writes the agency
 * name and the count as text.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDeviceStaticPresenter;
import com.ixnomex.presenter.model.DeviceStatic;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 设备统计: 每行一个单位及其设备数
 */
public class ListDeviceStaticAdapter extends ListAbsViewHolderAdapter<DeviceStatic> {

    public ListDeviceStaticAdapter(Context context, OnLoadDataListener listener, int searchType) {
        super(context, listener);
        super.setPresenter(new ListDeviceStaticPresenter(context, listener, this, searchType));
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_device_static, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(DeviceStatic objOld, DeviceStatic objNew) {
        // Always false, so no two items ever count as the same: a change reported for a row never
        // replaces its list entry and only causes a redraw.
        return false;
    }

    private class ViewHolder extends AbsViewHolder {
        TextView name;
        TextView count;

        @Override
        protected void initView(View root) {
            name = (TextView) root.findViewById(R.id.name);
            count = (TextView) root.findViewById(R.id.count);
        }

        @Override
        protected void update(DeviceStatic data) {
            name.setText(data.getAgencyName());
            // String.valueOf makes setText receive text rather than an int, which TextView would
            // take as a string resource id.
            count.setText(String.valueOf(data.getDeviceCount()));
        }
    }
}
