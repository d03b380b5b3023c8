/*
 * Lists the individual alarms of one alarm event, loaded by a ListAlarmPresenter bound to the
 * event id. Rows are inflated without a view holder, so each getView call looks up the sequence
 * and result views again. Each call also attaches a click listener that captures that position's
 * alarm. With permission 64, a tap opens the result picker: an add reloads the list, and a change
 * only redraws it.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAlarmPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.Alarm;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 一个报警事件的各条报警, 点行选择该条报警的处理结果
 */
public class ListAlarmEventDetailAdapter extends ListAbsAlarmAdapter {

    public ListAlarmEventDetailAdapter(Context context, OnLoadDataListener listener, long alarmEventId) {
        super(context, listener);
        setPresenter(new ListAlarmPresenter(context, listener, this, alarmEventId));
    }

    @Override
    protected boolean isSameId(Alarm a1, Alarm a2) {
        return a1.getAlarmId() == a2.getAlarmId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_alarm, null);
        }
        final Alarm alarm = getItem(position);
        ((TextView) convertView.findViewById(R.id.sequence)).setText(String.format("%02d", position + 1));
        ((TextView) convertView.findViewById(R.id.result)).setText(alarm.getResult());
        // A new listener replaces the old one on every bind; otherwise a recycled row would keep
        // the alarm of the row it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionProxy.hasPermission(64)) {
                    startSelectResult(alarm, new DtlAbsTransferAty.OnDtlDataChangeListener<Alarm>() {
                        @Override
                        public void onDataAdd(Alarm data) {
                            refresh();
                        }

                        @Override
                        public void onDataChanged(Alarm data) {
                            // The passed alarm is not written into the list here; the list is only
                            // redrawn.
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        return convertView;
    }
}
