/*
 * Fixes the alarm event list to alarm type 1, processing status 1 and device 0, which by the
 * parent's documented codes means unhandled alarms on any device.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;

import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 报警上报: 未处理的警报, 可多选后督办
 */
public class ListAlarmReportAdapter extends ListAlarmEventAdapter {

    public ListAlarmReportAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener, 1, 1, 0L);
    }
}
