/*
 * Shows the unit's hidden-danger count and how many have been fixed. onCreate binds the two text
 * views, then a CountDangerPresenter with null range arguments fetches the report once, and its
 * onSuccess writes both numbers as text.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.CountDangerPresenter;
import com.ixnomex.presenter.model.HiddenDangerReport;
import com.ixnomex.presenter.view.OnGetDataListener;

/**
 * 隐患统计: 本单位的隐患数与已整改数
 */
public class CountDangerAty extends BaseActivity {

    private TextView mTvCount;
    private TextView mTvFix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_count_danger);
        setTitle(R.string.main_home_hidden_trouble);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mTvFix = (TextView) findViewById(R.id.tv_fix);
        // The views are looked up first because this callback writes to them; the two nulls are
        // passed through as the range arguments.
        new CountDangerPresenter(this, this, new OnGetDataListener<HiddenDangerReport>() {
            @Override
            public void onSuccess(String msg, HiddenDangerReport report) {
                mTvCount.setText(String.valueOf(report.getHiddenDangerCount()));
                mTvFix.setText(String.valueOf(report.getFixCount()));
            }
        }, null, null).get();
    }
}
