/*
 * Education home screen offering five entries, three of which are disabled at start. The report
 * entry opens ListNoticeAty on its default page, and the knowledge entry opens the same screen
 * with its top position set to 1.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;

/**
 * 教育主页面
 */

public class EducationAty extends BaseActivity implements View.OnClickListener {

    private TextView mLaw;

    private TextView mReport;

    private TextView mKnowledge;

    private TextView mTrain;

    private TextView mQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_education);
        setTitle(getString(R.string.main_home_education));
        findView();
        initView();
    }

    private void findView() {
        mLaw = (TextView) findViewById(R.id.education_iv_law);
        mReport = (TextView) findViewById(R.id.education_iv_report);
        mKnowledge = (TextView) findViewById(R.id.education_iv_knowledge);
        mTrain = (TextView) findViewById(R.id.education_iv_train);
        mQuery = (TextView) findViewById(R.id.education_iv_query);
    }

    private void initView(){
        // Law, training and query stay disabled, so their clicks reach onClick only once they are
        // enabled.
        mLaw.setEnabled(false);
        mTrain.setEnabled(false);
        mQuery.setEnabled(false);
        mLaw.setOnClickListener(this);
        mReport.setOnClickListener(this);
        mKnowledge.setOnClickListener(this);
        mTrain.setOnClickListener(this);
        mQuery.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.education_iv_report:
                this.startActivity(new Intent(this, ListNoticeAty.class));
                break;
            case R.id.education_iv_knowledge:
                Intent intent = new Intent(this, ListNoticeAty.class);
                // Starts the notice list on page index 1 instead of the default one used by the
                // report entry.
                intent.putExtra("KEY_TOP_INIT_POSITION", 1);
                startActivity(intent);
                break;
            // Disabled and unmatched entries do nothing.
            default:
                break;
        }
    }
}
