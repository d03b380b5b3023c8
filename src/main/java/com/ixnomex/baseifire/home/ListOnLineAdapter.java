/*
 * Fills a list with one row per device type, showing its name, its icon, the online rate, and the
 * total, online and offline device counts. Tapping a row or one of its count fields opens the
 * device list screen. The adapter supplies the online_item_device layout and a DeviceCountHolder
 * for each row. The holder finds its views and registers itself as click listener in initView,
 * writes the item's figures in update, and in onClick turns the tapped view into an online filter
 * for ListDtlDeviceAty.
 */
package com.ixnomex.baseifire.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.ListDtlDeviceAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.presenter.model.DeviceCount;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.SpanUtil;

public class ListOnLineAdapter extends ListAbsViewHolderAdapter<DeviceCount> {

    public ListOnLineAdapter(Context context, OnLoadDataListener listener, int... extraData) {
        super(context, listener, extraData);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.online_item_device, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new DeviceCountHolder();
    }

    /**
     * Reports every old and new pair as different items, whatever their contents.
     */
    @Override
    protected boolean isSameId(DeviceCount objOld, DeviceCount objNew) {
        return false;
    }

    private class DeviceCountHolder extends AbsViewHolder{
        private LazyImageView iv_device_type;
        private TextView tv_online_rate;
        private TextView tv_device_count;
        private TextView tv_device_count_online;
        private TextView tv_device_count_offline;
        private TextView tv_device_type_name;

        @Override
        protected void initView(View root) {
            iv_device_type = (LazyImageView) root.findViewById(R.id.iv_device_type);
            tv_online_rate = (TextView) root.findViewById(R.id.tv_online_rate);
            tv_device_type_name = (TextView) root.findViewById(R.id.tv_device_type_name);
            tv_device_count = (TextView) root.findViewById(R.id.tv_device_count);
            tv_device_count_online = (TextView) root.findViewById(R.id.tv_device_count_online);
            tv_device_count_offline = (TextView) root.findViewById(R.id.tv_device_count_offline);

            // The row, the online count and the offline count all report to this holder's onClick,
            // which tells them apart by the view it receives.
            root.setOnClickListener(this);
            tv_device_count_online.setOnClickListener(this);
            tv_device_count_offline.setOnClickListener(this);
        }

        @Override
        protected void update(final DeviceCount obj) {
            tv_device_type_name.setText(obj.getDeviceTypeName());
            // An empty or null icon path shows the unknown-device-type image instead of loading a
            // path.
            if (!TextUtils.isEmpty(obj.getUnitIcon())) {
                iv_device_type.setPath(obj.getUnitIcon());
            } else {
                iv_device_type.setImageResource(R.mipmap.icon_devtype_unknow);
            }

            // The total is online plus offline, and the rate is the online share in percent. For
            // example, 3 online and 1 offline give a total of 4 and a rate of 75.0, shown as
            // "75.0%". With no devices the rate is set to 0 instead of dividing by zero.
            final int count = obj.getDeviceOnlineCount() + obj.getDeviceOfflineCount();
            final float rate = count > 0 ? obj.getDeviceOnlineCount() * 100f / count : 0f;
            final SpanUtil spanUtil = new SpanUtil();
            spanUtil.append(String.format("%.1f%%\n", rate), 0xFF48BBB6, 1.1f);
            spanUtil.append(mContext.getString(R.string.device_online_rate));
            tv_online_rate.setText(spanUtil.build());

            // Calling reset() between labels lets one SpanUtil build all four texts; each one is a
            // figure with its own colour argument, then a newline and a caption.
            spanUtil.reset();
            spanUtil.append(count + "\n", 0xFF018CE1);
            spanUtil.append(mContext.getString(R.string.device_online_count));
            tv_device_count.setText(spanUtil.build());

            spanUtil.reset();
            spanUtil.append(Integer.toString(obj.getDeviceOnlineCount()) + "\n", 0xFF48BBB6, 1.1f);
            spanUtil.append(mContext.getString(R.string.device_online_online_count));
            tv_device_count_online.setText(spanUtil.build());

            spanUtil.reset();
            spanUtil.append(Integer.toString(obj.getDeviceOfflineCount()) + "\n", 0xFFED72A8, 1.1f);
            spanUtil.append(mContext.getString(R.string.device_online_offline_count));
            tv_device_count_offline.setText(spanUtil.build());
        }

        @Override
        public void onClick(View view) {
            // The online count sends filter 1 and the offline count sends 2; any other registered
            // view, which is the row itself, sends 0.
            if (view.equals(tv_device_count_online)) {
                openDeviceList(1);
            } else if (view.equals(tv_device_count_offline)) {
                openDeviceList(2);
            } else {
                openDeviceList(0);
            }
        }

        /**
         * Passes the bound item's device type under both KEY_DETAIL_DEVICE_TYPE and deviceLevel,
         * together with the online filter and the current agency's id and name.
         */
        private void openDeviceList(int online){
            final Intent intent = new Intent(mContext, ListDtlDeviceAty.class);
            intent.putExtra("KEY_DETAIL_DEVICE_TYPE", mData.getDeviceType());
            intent.putExtra("deviceLevel", mData.getDeviceType());
            intent.putExtra("deviceOnline", online);
            intent.putExtra("KEY_AGENCY_ID_TRANSFER", getCurrentAgency().getAgencyId());
            intent.putExtra("KEY_AGENCY_NAME_TRANSFER", getCurrentAgency().getAgencyName());
            mContext.startActivity(intent);
        }
    }

}
