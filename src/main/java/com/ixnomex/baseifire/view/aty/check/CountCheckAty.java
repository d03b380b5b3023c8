/*
 * Shows the check report of the login agency. The title is set at once from the agency returned by
 * the presenter. Once the report arrives, the content line shows the counts of check points,
 * records and disqualified items through a formatted string.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.CountCheckPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.presenter.model.check.CheckReport;
import com.ixnomex.presenter.view.OnGetDataListener;

/**
 * 巡检统计(统计页入口): 登录单位的巡检点、巡检记录与不合格数
 */
public class CountCheckAty extends BaseActivity {
    private TextView mTvTitle;
    private TextView mTvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_check_info);
        setTitle(getString(R.string.count_check));
        mTvTitle = (TextView) findViewById(R.id.text_check_title);
        mTvContent = (TextView) findViewById(R.id.text_check_content);

        CountCheckPresenter presenter = new CountCheckPresenter(this, this, new OnGetDataListener<CheckReport>() {
            @Override
            public void onSuccess(String msg, CheckReport report) {
                // The three counts fill count_check_content in this order.
                mTvContent.setText(getString(R.string.count_check_content, report.getCheckPointCount(),
                        report.getRecordCount(), report.getDisqualifiedCount()));
            }
        }, null, null);
        // 报表按当前单位(登录单位)取
        mTvTitle.setText(presenter.initializeAgency().getAgencyName());
        // Registered before the request starts; the title above is already set, so it shows even
        // if the request fails.
        setPresenter(presenter);
        presenter.get();
    }
}
