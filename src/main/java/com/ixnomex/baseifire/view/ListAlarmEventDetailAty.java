/*
 * Lists the alarms belonging to one alarm event: start puts only the event's id in the Intent, and
 * onCreate hands that id to the list adapter.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAlarmEventDetailAdapter;
import com.ixnomex.presenter.model.Alarm;
import com.ixnomex.presenter.model.AlarmEvent;

/**
 * 报警事件所含的各条报警
 */
public class ListAlarmEventDetailAty extends ListSingleAbsAty<Alarm> {

    public static void start(Context context, AlarmEvent alarmEvent, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Sends only the id as a plain extra; the static transfer map of the list base is not
        // used.
        intent.putExtra("alarmEventId", alarmEvent.getAlarmEventId());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.detail_alarm);
        // A missing extra yields id 0, which is passed on to the adapter unchanged.
        setAdapter(new ListAlarmEventDetailAdapter(this, this, getIntent().getLongExtra("alarmEventId", 0)));
    }
}
