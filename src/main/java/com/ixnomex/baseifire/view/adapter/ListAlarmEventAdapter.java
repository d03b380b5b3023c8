/*
 * Shows alarm events. The constructor builds a ListAlarmEventPresenter from the alarm type and
 * processing status, narrows it to one device, and registers it with the base, so all loading goes
 * through it. Each row is bound by an AbsSelectViewHolder that shows either a sequence number or,
 * in selection mode, a check mark. A tap goes either to picking a processing result or to the
 * event's detail screen, and in both cases the row's holder receives the changes.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAlarmEventPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.DtlAlarmEventAty;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 报警事件列表: 按报警类型(1 警报 2 预警 3 故障 4 全部)、处理状态(1 未处理 2 已处理 3 全部)与设备(0 不限)取数据.
 * 点行打开详情, 点处理结果选择处理结果并上传
 */
public class ListAlarmEventAdapter extends ListAbsAlarmEventAdapter {

    /**
     * Kept here so setSearchId can forward the filter after construction; the same object is
     * registered with the base through setPresenter.
     */
    private ListAlarmEventPresenter mPresenter;

    public ListAlarmEventAdapter(Context context, OnLoadDataListener listener, int alarmType, int processStatus, long deviceId) {
        super(context, listener);
        mPresenter = new ListAlarmEventPresenter(context, listener, this, alarmType, processStatus);
        // ListAlarmReportAdapter passes 0 here.
        mPresenter.setUnitId(deviceId);
        super.setPresenter(mPresenter);
    }

    /**
     * 报警原因筛选(字典 id 以逗号相连), null 为不筛选
     */
    public void setSearchId(String searchId) {
        mPresenter.setSearchId(searchId);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_alarm_event, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    private class ViewHolder extends AbsSelectViewHolder {
        TextView sequence;
        ImageView selection;
        LazyImageView type;
        TextView agency;
        TextView userCode;
        TextView time;
        TextView result;

        @Override
        protected void initView(View view) {
            sequence = (TextView) view.findViewById(R.id.sequence);
            selection = (ImageView) view.findViewById(R.id.selection);
            type = (LazyImageView) view.findViewById(R.id.type);
            agency = (TextView) view.findViewById(R.id.agency);
            userCode = (TextView) view.findViewById(R.id.usercode);
            time = (TextView) view.findViewById(R.id.time);
            result = (TextView) view.findViewById(R.id.result);
            // Makes the holder the result cell's click listener too, so taps on the result text
            // also arrive at this holder, with that view as the argument.
            result.setOnClickListener(this);
        }

        @Override
        public void onSelectionEnable(boolean enable) {
            // Selection mode swaps the sequence number for the check mark, so only one of the two
            // is visible at a time.
            sequence.setVisibility(enable ? View.GONE : View.VISIBLE);
            selection.setVisibility(enable ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void updateView(AlarmEvent alarmEvent) {
            // One-based and zero-padded to two digits: position 0 shows 01 and position 11 shows
            // 12; from the hundredth row on it grows to three digits.
            sequence.setText(String.format("%02d", mPosition + 1));
            setIcon(type, ICON_PID, alarmEvent.getUnitTypeId());
            agency.setText(alarmEvent.getAgencyName());
            userCode.setText(alarmEvent.getUserCode());
            time.setText(alarmEvent.getAlarmDate());
            result.setText(alarmEvent.getResult());
        }

        @Override
        protected void onItemClick(View view) {
            // The result picker opens only for a tap on the result text while the session holds
            // permission 64. Without that permission, or for a tap elsewhere, the detail screen
            // opens with this holder as the listener.
            if (view == result && SessionProxy.hasPermission(64)) {
                startSelectResult(mData, this);
            } else {
                DtlAlarmEventAty.start(mContext, false, mData, this, DtlAlarmEventAty.class);
            }
        }

        @Override
        protected boolean onItemSelect(boolean select) {
            selection.setSelected(select);
            // Marks the check mark as selected and returns true, unlike the linked agency rows,
            // which return false.
            return true;
        }
    }
}
