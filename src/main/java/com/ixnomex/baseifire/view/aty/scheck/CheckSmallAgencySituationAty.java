/*
 * Shows the logged-in agency's own self-check summary. A presenter fetches the agency record for
 * the session's agency id with the enterprise search type. On success the record is stored, its
 * name becomes the title and its status, record count and last check time fill the content.
 * Tapping the content opens the agency's self-check detail, but only once the record has arrived.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.scheck.CheckSAgencyInfoPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;

/**
 * 小单位自查(小单位自己): 本单位的自查情况, 点开本单位的自查详情
 */
public class CheckSmallAgencySituationAty extends BaseActivity {
    private TextView mTvTitle;
    private TextView mTvContent;
    /**
     * Null until the first successful fetch; the content click checks it, so early taps do
     * nothing.
     */
    private SelfCheckAgency mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_check_info);
        setTitle(getString(R.string.main_home_inspect_minor));
        mTvTitle = (TextView) findViewById(R.id.text_check_title);
        mTvContent = (TextView) findViewById(R.id.text_check_content);
        mTvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null) {
                    DtlCheckSmallAgencyAty.start(CheckSmallAgencySituationAty.this, mData, DtlCheckSmallAgencyAty.class);
                }
            }
        });

        CheckSAgencyInfoPresenter presenter = new CheckSAgencyInfoPresenter(this, this,
                SessionProxy.getInstance().getSessionInfo().getAgencyId(), new OnGetDataListener<SelfCheckAgency>() {
            @Override
            public void onSuccess(String msg, SelfCheckAgency data) {
                mData = data;
                mTvTitle.setText(data.getAgencyName());
                // The format takes, in order, check status, self-check record count and last check
                // time.
                mTvContent.setText(getString(R.string.scheck_agency_info, data.getCheckStatus(), data.getSelfCheckRecordCount(),
                        data.getLastCheckTime()));
            }
        });
        // The search type is set before get so the request uses it; the presenter is registered
        // with the base activity before the fetch starts.
        presenter.setSearchType(CheckSAgencyInfoPresenter.CHECK_AGENCY_ENTERPRISE);
        setPresenter(presenter);
        presenter.get();
    }
}
