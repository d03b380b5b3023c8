/*
 * Loads the scan results for the QR code passed under "qrCode" and adds one view per supported
 * group to the pager layout. ScanSituationHelper does the loading, filtering and view creation.
 * The callback first lets the helper take a direct skip, which closes this screen. Otherwise it
 * filters the groups, and it closes with a toast when none are supported.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.ScanSituationInfo;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

public class ScanSituationAty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_scan_situation);
        setTitle(R.string.main_home_scan);

        final LinearLayout llytPager = (LinearLayout) findViewById(R.id.llyt_pager);

        final String qrCode = getIntent().getStringExtra("qrCode");
        final ScanSituationHelper helper = new ScanSituationHelper();
        helper.load(qrCode, this, this, new OnListDataSucListener<ScanSituationInfo>() {
            @Override
            public void onSuccess(String seqId, List<ScanSituationInfo> groups, int total) {

                // When the helper handles the result itself, this screen is not needed and
                // finishes.
                if(helper.checkDefSkip(ScanSituationAty.this, ScanSituationAty.this, groups, qrCode)) {
                    finish();
                    return;
                }

                final List<ScanSituationInfo> group = helper.getSupportList(groups);

                if(group == null || group.isEmpty()) {
                    ToastUtil.showToast(ScanSituationAty.this, R.string.err_main_scan_empty);
                    finish();
                    return;
                }

                List<View> viewList = helper.createGroupView(ScanSituationAty.this, group, qrCode);
                // An empty view list leaves the screen open with an empty pager.
                if(viewList == null || viewList.isEmpty()) {
                    return;
                }

                for(View view : viewList) {
                    llytPager.addView(view);
                }
            }
        });
    }
}
