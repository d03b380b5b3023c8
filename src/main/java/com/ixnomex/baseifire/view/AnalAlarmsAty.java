/*
 * Builds three sections, for alerts, warnings and faults, each with its own AnalyseAlarmPresenter
 * for the session's agency. Each presenter's callback appends one text row per analysis item,
 * showing its name and count, into its own section. The sections therefore fill in as their
 * responses arrive, in any order.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AnalyseAlarmPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AlarmAnalyse;
import com.ixnomex.presenter.view.OnGetDataListener;

import java.util.List;

/**
 * 报警分析: 本单位警报、预警、故障各自的分析项(名称与数量)
 */
public class AnalAlarmsAty extends BaseActivity {

    private LinearLayout mLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_anal_alarms);
        setTitle(R.string.main_statistic_alarm_analyse);
        mLinearLayout = (LinearLayout) findViewById(R.id.ly_view);
        // The agency is built from the session id and name and shared by all three requests.
        Agency agency = new Agency();
        agency.setAgencyId(SessionProxy.getInstance().getSessionInfo().getAgencyId());
        agency.setAgencyName(SessionProxy.getInstance().getSessionInfo().getAgencyName());
        int[] titles = {R.string.main_home_alert, R.string.main_home_warning, R.string.main_home_fault};
        // alarmType runs from 1 to 3 and picks titles[alarmType - 1], so 1 is alert, 2 is warning
        // and 3 is fault.
        for (int alarmType = 1; alarmType <= 3; alarmType++) {
            // Final so that each callback adds rows to the section created in the same pass.
            final LinearLayout group = (LinearLayout) View.inflate(this, R.layout.layout_anal_alarm, null);
            ((TextView) group.findViewById(R.id.title)).setText(titles[alarmType - 1]);
            mLinearLayout.addView(group);
            new AnalyseAlarmPresenter(this, this, alarmType, new OnGetDataListener<List<AlarmAnalyse>>() {
                @Override
                public void onSuccess(String msg, List<AlarmAnalyse> list) {
                    for (AlarmAnalyse analyse : list) {
                        TextView row = (TextView) View.inflate(AnalAlarmsAty.this, R.layout.item_anal_alarm, null);
                        row.setText(analyse.getName() + "  " + analyse.getCount());
                        group.addView(row);
                    }
                }
            }, agency).start();
        }
    }
}
