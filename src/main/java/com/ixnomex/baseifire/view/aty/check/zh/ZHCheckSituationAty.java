/*
 * Shows self-check statistics for the logged-in user's unit: its name and the counts of qualified,
 * disqualified and unprepared units, fetched once in onCreate. The response is kept in mData, and
 * tapping the counts opens the unit list for the returned unit id in combined mode.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.zh.ZHCheckAgencyStatInfoPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.aty.check.ListCheckAgencyAty;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnGetDataListener;

/**
 * 综合自查情况(非末级单位): 下属单位的自查统计, 点开单位列表
 */
public class ZHCheckSituationAty extends BaseActivity {
    private TextView mTvTitle;
    private TextView mTvContent;
    /**
     * Null until the stats request succeeds; the click handler depends on it.
     */
    private CheckAgencyStatInfo mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_check_info);
        setTitle(getString(R.string.main_home_zh_inspect_major));
        mTvTitle = (TextView) findViewById(R.id.text_check_title);
        mTvContent = (TextView) findViewById(R.id.text_check_content);
        mTvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the data arrives are ignored.
                if (mData == null) {
                    return;
                }
                Intent intent = new Intent(ZHCheckSituationAty.this, ListCheckAgencyAty.class);
                // Uses the agency id from the response, not the session, so the list matches the
                // unit shown.
                intent.putExtra("TargetAgencyId", mData.getAgencyId());
                intent.putExtra("zh", true);
                startActivity(intent);
            }
        });

        // The request always uses the session's unit; no extra is read on this screen.
        ZHCheckAgencyStatInfoPresenter presenter = new ZHCheckAgencyStatInfoPresenter(this, this,
                SessionProxy.getInstance().getSessionInfo().getAgencyId(), new OnGetDataListener<CheckAgencyStatInfo>() {
            @Override
            public void onSuccess(String msg, CheckAgencyStatInfo data) {
                mData = data;
                mTvTitle.setText(data.getAgencyName());
                mTvContent.setText(getString(R.string.check_situation_agency_info, data.getAgencyQualifiedCount(),
                        data.getAgencyDisqualifiedCount(), data.getAgencyUnpreparedCount()));
            }
        });
        setPresenter(presenter);
        presenter.get();
    }
}
