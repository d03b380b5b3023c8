/*
 * Lists one small agency's self-check records, with a summary line placed above the list. Two
 * intent extras pick the agency and the record type. An info presenter fetches the record,
 * qualified and disqualified counts for that agency. The adapter's list presenter loads the
 * records with the enterprise search type and the chosen record type. Each row shows check time,
 * checker name and result.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.ListCheckRecordPresenter;
import com.ixnomex.baseifire.presenter.scheck.CheckSmallAgencyRecordInfoPresenter;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.check.ListCheckInfoAbsAdapter;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.model.check.CheckRecordSituation;
import com.ixnomex.presenter.view.OnGetDataListener;

/**
 * 小单位的自查记录: searchId 单位, searchCheckAgencyType 1 自查 / 3 超时 / 2 合格 / 4 一般 / 5 严重; 上方为记录统计
 */
public class DtlCheckSmallAgencyRecordAty extends ListSingleAbsAty<CheckRecord> {
    private TextView mTvSituation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.scheck_record));
        // A missing extra gives 0.
        final long searchId = getIntent().getLongExtra("searchId", 0);
        // Without the extra, the patrol type is used.
        final int type = getIntent().getIntExtra("searchCheckAgencyType", CheckSmallAgencyRecordInfoPresenter.CHECK_AGENCY_TYPE_PATROL);

        // The summary view is created in code and appended to root_frame, which the cast requires
        // to be a LinearLayout.
        mTvSituation = new TextView(this);
        ((LinearLayout) findViewById(R.id.root_frame)).addView(mTvSituation,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CheckSmallAgencyRecordInfoPresenter infoPresenter = new CheckSmallAgencyRecordInfoPresenter(this, this, searchId, null, null,
                new OnGetDataListener<CheckRecordSituation>() {
                    @Override
                    public void onSuccess(String msg, CheckRecordSituation data) {
                        // Three counts, in order: records, qualified, disqualified.
                        mTvSituation.setText(getString(R.string.scheck_record_situation, data.getRecordCount(),
                                data.getQualifiedCount(), data.getDisqualifiedCount()));
                    }
                });
        // Both the summary and the list are queried as enterprise, so they describe the same
        // agency.
        infoPresenter.setSearchType(CheckSmallAgencyRecordInfoPresenter.CHECK_AGENCY_ENTERPRISE);
        infoPresenter.get();

        setAdapter(new ListCheckInfoAbsAdapter<CheckRecord>(this, this) {
            {
                // The list uses the same agency id as the summary, plus the record type from the
                // intent.
                setPresenter(new ListCheckRecordPresenter(mContext, mOnLoadDataListener, this, searchId,
                        CheckSmallAgencyRecordInfoPresenter.CHECK_AGENCY_ENTERPRISE, type));
            }

            @Override
            protected void updateRow(TextView name, TextView info, TextView state, CheckRecord data) {
                name.setText(data.getCheckTime());
                info.setText(data.getUserName());
                // The result is shown as the server sent it.
                state.setText(data.getResult());
            }
        });
    }
}
