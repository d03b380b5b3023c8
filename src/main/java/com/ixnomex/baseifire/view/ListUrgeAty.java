/*
 * Lists the supervision records, loaded by a dedicated presenter that is set on the alarm adapter
 * before the list is shown.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListUrgePresenter;
import com.ixnomex.baseifire.view.adapter.ListAlarmEventAdapter;
import com.ixnomex.presenter.model.AlarmEvent;

/**
 * 督办记录
 */
public class ListUrgeAty extends ListSingleAbsAty<AlarmEvent> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.list_urge);
        // The trailing 0L is passed because the records are chosen by the presenter set next, not
        // by a DTU id.
        ListAlarmEventAdapter adapter = new ListAlarmEventAdapter(this, this, 4, 3, 0L);
        adapter.setPresenter(new ListUrgePresenter(this, this, adapter));
        setAdapter(adapter);
    }
}
