/*
 * Shows grid-inspection totals from January 1 of the current year to today. onCreate formats both
 * dates, displays the range and asks a CountMeshingPresenter for it. The callback keeps the report
 * and fills one formatted text with the task, inspected, qualified, common and serious counts.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.CountMeshingPresenter;
import com.ixnomex.presenter.model.mix.GridReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Calendar;

/**
 * 网格化统计: 本年1月1日到今天的网格巡查任务, 已检查、正常、一般隐患、严重隐患各多少
 */
public class CountMeshingAty extends BaseActivity {

    /**
     * Last report received; null until the presenter's callback runs.
     */
    protected GridReport mReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_count_meshing);
        setTitle(R.string.mesh_count);

        Calendar calendar = Calendar.getInstance();
        // The end date is formatted before the calendar is moved back to the start of the year.
        String end = DateFmtUtil.formatSim(calendar.getTime());
        // Setting day 1 of the year keeps the current year, so a run in any month starts the range
        // at that year's January 1.
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        String start = DateFmtUtil.formatSim(calendar.getTime());

        ((TextView) findViewById(R.id.tv_count_meshing_date)).setText(start + " ~ " + end);
        new CountMeshingPresenter(this, this, new OnGetDataListener<GridReport>() {
            @Override
            public void onSuccess(String msg, GridReport report) {
                mReport = report;
                ((TextView) findViewById(R.id.tv_count_meshing_report)).setText(getString(R.string.mesh_count_report, report.getTaskCount(),
                        report.getInspectedCount(), report.getQualifiedCount(), report.getCommonCount(), report.getSeriousCount()));
            }
        }, start, end).get();
    }
}
