/*
 * Binds Device records into list rows and, at construction, picks the presenter that loads them.
 * LIST_TYPE_BIND gets a bind-device presenter; every other list type gets a device-list presenter
 * that also takes agency, device type, search, alarm and paging values. Each row's ViewHolder
 * fills in online state, repair flag, alarm colour, approval marks and a secondary tech or DTU
 * text. Taps on position, state, dtu and the type icon go to the map, alarm, sub-device,
 * related-device, command or detail screens. The icon dictionary id loaded once in the static
 * block is shared by every row, and rows are matched across reloads by unit id.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListBindDevicePresenter;
import com.ixnomex.baseifire.presenter.ListDevicePresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.CommandAty;
import com.ixnomex.baseifire.view.DtlDeviceAty;
import com.ixnomex.baseifire.view.DtlPressureViewAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListAlarmEventAty2;
import com.ixnomex.baseifire.view.ListRelateDeviceAty;
import com.ixnomex.baseifire.view.ListSubDeviceAty;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.List;

public class ListDeviceAdapter extends ListAbsSelectAdapter<Device> {

    public static final int LIST_TYPE_NORMAL = 1;
    public static final int LIST_TYPE_BIND = 2;

    /**
     * Dictionary id used to look up device-type icons for every row; it stays 0 when no dictionary
     * value was available.
     */
    private static long ICON_PID = 0;

    static {
        // Runs once when the class loads, so if the session has no dictionary value at that moment
        // ICON_PID stays 0 for the life of the class.
        if (ICON_PID == 0) {
            DictValue dictValue = SessionProxy.getDictValue();
            ICON_PID = (dictValue != null ? Long.valueOf(dictValue.getDeviceIconDictValue()) : 0);
        }
    }

    public ListDeviceAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
    }

    public ListDeviceAdapter(Context context, OnLoadDataListener listener, int searchType, int deviceType){
        // The caller passes searchType before deviceType, but the full constructor takes
        // deviceType first, so the two are swapped here to line up; agency 0 and alarm type -1 are
        // the defaults.
        this(context, listener, 0, deviceType, searchType, -1, LIST_TYPE_NORMAL);
    }

    public ListDeviceAdapter(Context context, OnLoadDataListener listener, long agencyId, int searchType, int deviceType){
        // Same argument swap as above, keeping the caller's agency id.
        this(context, listener, agencyId, deviceType, searchType, -1, LIST_TYPE_NORMAL);
    }

    public ListDeviceAdapter(Context context, OnLoadDataListener listener, int deviceType, int searchType, int listType){
        // Lets the caller pick the list type, with agency 0 and alarm type -1.
        this(context, listener, 0, deviceType, searchType, -1, listType);
    }

    public ListDeviceAdapter(Context context, OnLoadDataListener listener, long agencyId, int deviceType, int searchType, int alarmType, int listType){
        // Page, row and speed all default to 0.
        this(context, listener, agencyId, deviceType, searchType, alarmType, listType, 0, 0, 0);
    }

    public ListDeviceAdapter(Context context, OnLoadDataListener listener, long agencyId, int deviceType, int searchType, int alarmType, int listType, int page, int row, int speed) {
        super(context, listener, 2);
        // Any list type other than LIST_TYPE_BIND, including values outside both constants, gets
        // the device-list presenter. The bind presenter ignores agencyId, deviceType and the
        // paging values.
        if (listType != LIST_TYPE_BIND) {
            ListDevicePresenter mPresenter = new ListDevicePresenter(context, listener, this, agencyId, deviceType, searchType, alarmType, page, row, speed);
            super.setPresenter(mPresenter);
            return;
        }
        ListBindDevicePresenter mPresenter = new ListBindDevicePresenter(context, listener, this, searchType, alarmType);
        super.setPresenter(mPresenter);
    }

    @Override
    protected Long[] getCacheDictValue() {
        // Returns a one-element array with the icon dictionary id, or null when ICON_PID is 0 or
        // below.
        return ICON_PID > 0 ? new Long[]{ICON_PID} : null;
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_device, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<Device>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(Device mData, Device newModel) {
        return mData.getUnitId() == newModel.getUnitId();
    }

    @Override
    protected boolean syncDictionary() {
        return true;
    }

    /**
     * initView wires the views and listeners once for each inflated row, updateView refreshes the
     * content on every bind, and onItemClick dispatches on which view was tapped.
     */
    private class ViewHolder extends AbsSelectViewHolder {

        TextView agency;
        TextView userCode;
        LazyImageView deviceType;
        TextView time;
        TextView state;

        TextView sequence;
        ImageView repair;
        ImageView selection;

        TextView position;
        TextView dtu;
        ImageView unapproveself;
        ImageView unapprovesub;

        @Override
        public void initView(View convertView) {
            sequence = (TextView) convertView.findViewById(R.id.sequence);
            selection = (ImageView) convertView.findViewById(R.id.selection);
            agency = (TextView) convertView.findViewById(R.id.agency);
            userCode = (TextView) convertView.findViewById(R.id.usercode);
            deviceType = (LazyImageView) convertView.findViewById(R.id.type);
            unapproveself = (ImageView) convertView.findViewById(R.id.unapproveself);
            unapprovesub = (ImageView) convertView.findViewById(R.id.unapprovesub);
            repair = (ImageView) convertView.findViewById(R.id.repair_state);
            time = (TextView) convertView.findViewById(R.id.time);
            state = (TextView) convertView.findViewById(R.id.state);
            position = (TextView) convertView.findViewById(R.id.position);
            dtu = (TextView) convertView.findViewById(R.id.dtu);

            // Long press on the whole row is handled by this holder.
            convertView.setOnLongClickListener(this);

            // These three views, plus the type icon when permitted, are the tap targets that
            // onItemClick tells apart; any other view reaching it opens the device detail.
            position.setOnClickListener(this);
            state.setOnClickListener(this);
            dtu.setOnClickListener(this);

            // The type icon is only clickable, and styled as pressable, when the user holds
            // permission 8192 or 16384; onItemClick checks the same permissions again.
            if(SessionProxy.hasPermission(8192) ||
                    SessionProxy.hasPermission(16384)) {
                deviceType.setOnClickListener(this);
                deviceType.setBackgroundResource(R.drawable.selector_press_normal);
            }
        }

        @Override
        public void onSelectionEnable(boolean enable) {
            // In selection mode the sequence badge is hidden and the selection image takes its
            // place.
            sequence.setVisibility(enable ? View.GONE : View.VISIBLE);
            selection.setVisibility(!enable ? View.GONE : View.VISIBLE);
        }

        @Override
        protected void updateView(Device device) {
            // Numbering is 1-based and zero-padded to two digits: position 0 shows "01", position
            // 9 shows "10", and position 99 shows "100".
            sequence.setText(String.format("%02d", mPosition + 1));
            agency.setText(device.getAgencyName());
            userCode.setText(device.getUserCode());
            // Each unapproved mark is set on every bind, so a reused row never keeps the previous
            // device's mark.
            unapproveself.setVisibility(device.isApproved() ? View.GONE : View.VISIBLE);
            setOnLine(device.isOnline());
            setIcon(deviceType, ICON_PID,device.getUnitTypeId());
            setRepair(device.getRepairState());
            time.setText(device.getAlarmDate());
            state.setText(device.getAlarmTypeName());
            setStateType(device.getAlarmType());
            position.setText(device.getPosition());

            unapprovesub.setVisibility(!device.isSubApproved() ? View.VISIBLE : View.GONE);

            setTechView(device);
        }

        private void setOnLine(boolean online) {
            if (online) {
                // Online state is shown as the background of the sequence badge.
                sequence.setBackgroundResource(R.mipmap.icon_item_online);
            } else {
                sequence.setBackgroundResource(R.mipmap.icon_item_offline);
            }
        }

        private void setRepair(int repair) {
            // Any non-zero repair state shows the icon; INVISIBLE keeps its space so the row
            // layout does not shift.
            if (repair != 0) {
                this.repair.setVisibility(View.VISIBLE);
            } else {
                this.repair.setVisibility(View.INVISIBLE);
            }
        }

        private void setStateType(int alarmType) {
            // Alarm type 3 gives a red background, 4 yellow and 5 grey; every other value,
            // including 0 or negative, gives green.
            switch (alarmType) {
                case 3:
                    state.setBackgroundResource(R.mipmap.bg_item_alarm_red);
                    break;
                case 4:
                    state.setBackgroundResource(R.mipmap.bg_item_alarm_yellow);
                    break;
                case 5:
                    state.setBackgroundResource(R.mipmap.bg_item_alarm_grey);
                    break;
                default:
                    state.setBackgroundResource(R.mipmap.bg_item_alarm_green);
                    break;
            }
        }

        private void setTechView(Device device) {
            // Only the first matching case is shown: data values, then property 10 with the DTU
            // name, then sub-device count, then device count, then DTU name; otherwise the view is
            // hidden. Counts are tested with >= 0, so a count of 0 still shows "0" and only a
            // negative count skips that case.
            if (device.getList() != null && !device.getList().isEmpty()) {
                //技防
                dtu.setVisibility(View.VISIBLE);
                // Clears any drawable left on this reused view by another case, since the values
                // text carries no icon.
                dtu.setCompoundDrawables(null, null, null, null);
                dtu.setText(getTechValues(device.getList()));
            } else if (device.getProperty() == 10) {
                //机主
                dtu.setVisibility(View.VISIBLE);
                dtu.setText(device.getDtuName());
                // A non-zero DTU online state picks the online host icon, 0 picks the offline one.
                int icon = device.getDtuOnlineState() != 0 ? R.mipmap.icon_devtype_host : R.mipmap.icon_devtype_host_offline;
                dtu.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
            } else if (device.getSubDeviceCount() >= 0) {
                //具备subunit
                dtu.setVisibility(View.VISIBLE);
                dtu.setText(String.valueOf(device.getSubDeviceCount()));
                dtu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_report_agency, 0);
            } else if (device.getDeviceCount() >= 0) {
                //具备Userunit
                dtu.setVisibility(View.VISIBLE);
                dtu.setText(String.valueOf(device.getDeviceCount()));
                dtu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_report_agency, 0);
            } else if (!TextUtils.isEmpty(device.getDtuName())) {
                //有dtu
                dtu.setVisibility(View.VISIBLE);
                dtu.setText(device.getDtuName());
                int icon = device.getDtuOnlineState() != 0 ? R.mipmap.icon_devtype_dtu_link : R.mipmap.icon_devtype_dtu_link_offline;
                dtu.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
            } else {
                dtu.setVisibility(View.GONE);
            }
        }

        /**
         * Joins each value with its unit, putting "/" between entries: values 1.5 and 20.0 with
         * units "bar" and "C" give "1.5bar/20C". An empty list gives an empty string.
         */
        private String getTechValues(List<Device.DataUnit> list) {
            String ret = "";
            if (list != null && list.size() > 0) {
                for (Device.DataUnit dataUnit : list) {
                    ret += getPrettyNumber(dataUnit.getValue()) + dataUnit.getUnits();
                    int position = list.indexOf(dataUnit);
                    if (position + 1 < list.size()) {
                        ret += "/";
                    }
                }
            }
            return ret;
        }

        /**
         * Removes trailing zeros after the decimal point, then the point itself if nothing is left
         * after it. For example, 100.0f becomes "100.0", then "100.", then "100", while 1.5f stays
         * "1.5". Scientific forms containing "E" are returned unchanged.
         */
        public String getPrettyNumber(float f) {
            StringBuilder sb = new StringBuilder(Float.toString(f));
            if (sb.indexOf(".") != -1 && sb.indexOf("E") == -1) {
                boolean isUpdate = false;
                int index;
                // The loop stops at the first character from the end that is not a zero. Since the
                // point is never removed inside the loop, zeros to its left are kept: "0.0" ends
                // as "0".
                while ((index = sb.lastIndexOf("0")) == sb.length() - 1) {
                    sb.deleteCharAt(index);
                    isUpdate = true;
                }
                // The point is removed only after zeros were stripped, so "1.5" is never cut.
                if (isUpdate) {
                    index = sb.lastIndexOf(".");
                    if (index == sb.length() - 1) {
                        sb.deleteCharAt(index);
                    }
                }
            }
            return sb.toString();
        }

        @Override
        protected boolean onItemSelect(boolean selected) {
            // Shows the row's selection state on the selection image and reports the event as
            // handled.
            selection.setSelected(selected);
            return true;
        }

        /**
         * Gives the map helper the latitude and longitude of a device.
         */
        private MapHelper.GetModelLatLng<Device> mGetModelLatLng = new MapHelper.GetModelLatLng<Device>() {
            @Override
            public ChgLatLng getLatLng(Device model) {
                ChgLatLng chgLatLng = new ChgLatLng();
                chgLatLng.lat = model.getLat();
                chgLatLng.lng = model.getLng();
                return chgLatLng;
            }
        };

        @Override
        protected void onItemClick(View v) {
            // A tap on position shows just this device on the map, wrapped in a one-element list.
            if (v.equals(position)) {
                List<Device> list = new ArrayList<>();
                list.add(mData);
                MapHelper.show(sequence.getContext(), list, mGetModelLatLng);
            } else if (v.equals(state)) {
                ListAlarmEventAty2.showDeviceAlarms(mContext, mData.getUnitId(), mData.getUserCode());
            } else if (v.equals(dtu)) {
                // The dtu branches follow the same order as setTechView, so a tap opens whatever
                // the text shows. The values case opens the chart only when the device allows it.
                if (mData.getList() != null && !mData.getList().isEmpty()) {
                    if (mData.isDisplayChart()) {
                        DtlPressureViewAty.start(v.getContext(), mData, DtlPressureViewAty.class);
                    }
                } else if (mData.getProperty() == 10
                        || mData.getSubDeviceCount() >= 0) {

                    ListAbsAty.ListTransfer<Device> listTransfer = new ListAbsAty.ListTransfer<>();
                    listTransfer.inputModel = mData;
                    // Modification is turned off only for property 10.
                    listTransfer.enableModify = mData.getProperty() == 10 ? false : true;
                    ListSubDeviceAty.start(mContext, listTransfer, ListSubDeviceAty.class);
                } else if (mData.getDeviceCount() >= 0) {//关联设备

                    ListAbsAty.ListTransfer<Device> listTransfer = new ListAbsAty.ListTransfer<>();
                    listTransfer.inputModel = mData;
                    listTransfer.enableModify = mData.getProperty() == 10 ? false : true;
                    ListRelateDeviceAty.start(mContext, listTransfer, ListRelateDeviceAty.class);
                } else if (mData.getDtuId() != 0 && !TextUtils.isEmpty(mData.getDtuName())) {
                    Device device = new Device();
                    device.setUnitId(mData.getDtuId());
                    device.setUserCode(mData.getDtuName());
                    DtlDeviceAty.start(mContext, false, device, null, DtlDeviceAty.class);
                }
            } else if (v.equals(deviceType)) {
                // The permission is checked again here, not only at wiring time.
                if(SessionProxy.hasPermission(8192) ||
                        SessionProxy.hasPermission(16384)) {
                    CommandAty.start(mContext, mData);
                }
            } else {
                // Any other tap opens the full device detail and passes this holder along.
                DtlDeviceAty.start(v.getContext(), false, mData, this, DtlDeviceAty.class);
            }
        }
    }
}
