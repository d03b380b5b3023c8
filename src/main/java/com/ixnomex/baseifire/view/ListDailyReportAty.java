/*
 * Shows the figures of the latest daily report as seven lines of text. onCreate finds the text
 * views, then starts the presenter; its success callback passes the report to update, which
 * formats every line from string resources. No line is filled in until that callback runs, so the
 * labels stay empty if the request fails.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.CountDailyReportPresenter;
import com.ixnomex.presenter.model.DailyReport;
import com.ixnomex.presenter.view.OnGetDataListener;

/**
 * 日报: 显示最新一份日报的各项数字
 */
public class ListDailyReportAty extends BaseActivity {

    private TextView mTextAlert;
    private TextView mTextWarning;
    private TextView mTextFault;
    private TextView mTextDevice;
    private TextView mTextAgency;
    private TextView mTextCheck;
    private TextView mTextHidden;

    /**
     * The views must be looked up before presenter.get() is called, since update writes into them
     * as soon as the report arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_daily_report);
        setTitle(getString(R.string.main_count_daily_report));

        mTextAlert = (TextView) findViewById(R.id.text_daily_alert);
        mTextWarning = (TextView) findViewById(R.id.text_daily_warning);
        mTextFault = (TextView) findViewById(R.id.text_daily_fault);
        mTextDevice = (TextView) findViewById(R.id.text_daily_device);
        mTextAgency = (TextView) findViewById(R.id.text_daily_agency);
        mTextCheck = (TextView) findViewById(R.id.text_daily_check);
        mTextHidden = (TextView) findViewById(R.id.text_daily_hidden);

        CountDailyReportPresenter presenter = new CountDailyReportPresenter(this, this, new OnGetDataListener<DailyReport>() {
            @Override
            public void onSuccess(String msg, DailyReport report) {
                update(report);
            }
        });
        setPresenter(presenter);
        presenter.get();
    }

    /**
     * Fills all seven views in a single pass from the one report, so every line always shows
     * figures from the same report.
     */
    private void update(DailyReport report) {
        // The alert, warning and fault lines share the daily_report_alarm format, each filled with
        // a label, the count and the count already handled, all taken from the report's string
        // getters.
        mTextAlert.setText(getString(R.string.daily_report_alarm, getString(R.string.main_home_alert),
                report.getAlertCountStr(), report.getFixAlertCountStr()));
        mTextWarning.setText(getString(R.string.daily_report_alarm, getString(R.string.main_home_warning),
                report.getWarningCountStr(), report.getFixWarningCountStr()));
        mTextFault.setText(getString(R.string.daily_report_alarm, getString(R.string.main_home_fault),
                report.getFaultCountStr(), report.getFixFaultCountStr()));
        // The last four lines use daily_report_line, which takes just a label and one count.
        mTextDevice.setText(getString(R.string.daily_report_line, getString(R.string.main_count_device_sum), report.getDeviceCountStr()));
        mTextAgency.setText(getString(R.string.daily_report_line, getString(R.string.main_count_agency_sum), report.getAgencyCountStr()));
        mTextCheck.setText(getString(R.string.daily_report_line, getString(R.string.main_count_point_num), report.getCheckCountStr()));
        mTextHidden.setText(getString(R.string.daily_report_line, getString(R.string.main_count_hidden_sum), report.getHiddenCountStr()));
    }
}
