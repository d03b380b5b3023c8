package com.ixnomex.baseifire.view.aty.check.zh;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.zh.DtlZHCheckAgencyPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnGetDataListener;

/**
 * 综合自查情况(末级单位): 本单位的巡检点、隐患点与自查记录
 */
public class ZHCheckAgencySituationAty extends BaseActivity {
    private TextView mTvTitle;
    private TextView mTvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_check_info);
        setTitle(getString(R.string.main_home_zh_inspect_major));
        mTvTitle = (TextView) findViewById(R.id.text_check_title);
        mTvContent = (TextView) findViewById(R.id.text_check_content);

        DtlZHCheckAgencyPresenter presenter = new DtlZHCheckAgencyPresenter(this, this,
                SessionProxy.getInstance().getSessionInfo().getAgencyId(), new OnGetDataListener<CheckAgencyStatInfo>() {
            @Override
            public void onSuccess(String msg, CheckAgencyStatInfo data) {
                mTvTitle.setText(data.getAgencyName());
                mTvContent.setText(getString(R.string.zh_check_agency_info, data.getCheckPointCount(),
                        data.getPointDangerCount(), data.getSelfCheckRecordCount()));
            }
        });
        setPresenter(presenter);
        presenter.get();
    }
}
