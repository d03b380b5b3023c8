/*
 * Lists every alarm record reported by one DTU, whatever its type or handling status. The DTU id
 * and a code for the title come from intent extras, and the title falls back to a fixed string
 * when no code is given.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAlarmEventAdapter;
import com.ixnomex.presenter.model.AlarmEvent;

/**
 * DTU 上报的报警记录(全部类型, 全部处理状态).
 * extras: KEY_RAW_ALARM_DTUID(long), KEY_RAW_ALARM_DTU_CODE(String, 作标题)
 */
public class ListRawAlarmAty extends ListSingleAbsAty<AlarmEvent> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra("KEY_RAW_ALARM_DTU_CODE");
        setTitle(TextUtils.isEmpty(code) ? getString(R.string.raw_alarm) : code);
        // Defaults to 0 when the extra is missing; the adapter receives that value as it is.
        long dtuId = getIntent().getLongExtra("KEY_RAW_ALARM_DTUID", 0);
        setAdapter(new ListAlarmEventAdapter(this, this, 4, 3, dtuId));
    }
}
