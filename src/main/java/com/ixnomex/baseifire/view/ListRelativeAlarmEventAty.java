/*
 * Lists the alarm events related to one alarm event. The event id comes from the intent, and a
 * dedicated presenter is set on the alarm adapter before the list is shown.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListRelativeAlarmEventPresenter;
import com.ixnomex.baseifire.view.adapter.ListAlarmEventAdapter;
import com.ixnomex.presenter.model.AlarmEvent;

/**
 * 关联报警: 与报警事件 alarmEventId 关联的报警事件
 */
public class ListRelativeAlarmEventAty extends ListSingleAbsAty<AlarmEvent> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.detail_alarm_relative);
        long alarmEventId = getIntent().getLongExtra("alarmEventId", 0);
        // The trailing 0L is passed because the list is chosen by the presenter set on the next
        // line, not by a DTU id.
        ListAlarmEventAdapter adapter = new ListAlarmEventAdapter(this, this, 4, 3, 0L);
        // Must come before setAdapter, which loads the first page at once through whichever
        // presenter the adapter holds.
        adapter.setPresenter(new ListRelativeAlarmEventPresenter(this, this, adapter, alarmEventId));
        setAdapter(adapter);
    }
}
