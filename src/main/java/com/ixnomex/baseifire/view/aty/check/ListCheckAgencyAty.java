/*
 * Lists agencies with their check status, filtered by the extras TargetAgencyId,
 * searchCheckAgencyUnitType and searchCheckAgencyType, each defaulting to 0 when absent. Clicking
 * a row opens ZHCheckAgencySituationAty for that agency when the zh extra is set; otherwise it
 * opens DtlCheckAgencyAty with the change callback.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.ListCheckAgencyPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.check.ListCheckInfoAbsAdapter;
import com.ixnomex.baseifire.view.aty.check.zh.ZHCheckAgencySituationAty;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 巡检单位列表: ElementKeyAgency 的计数点开, 按 TargetAgencyId、单位类型与巡检状态(searchCheckAgencyType)筛选;
 * 综合自查(extra zh)时单位点开它的综合自查情况
 */
public class ListCheckAgencyAty extends ListSingleAbsAty<CheckAgencyStatInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkUnprepared only chooses the title; the filter comes from the extras passed below.
        setTitle(getString(getIntent().getBooleanExtra("checkUnprepared", false)
                ? R.string.check_agency_unprepared : R.string.check_enterprise));
        setAdapter(new ListCheckAgencyAdapter(this, this, getIntent().getLongExtra("TargetAgencyId", 0),
                getIntent().getIntExtra("searchCheckAgencyUnitType", 0), getIntent().getIntExtra("searchCheckAgencyType", 0)));
    }

    @Override
    protected void onItemClick(CheckAgencyStatInfo info, DtlAbsTransferAty.OnDtlDataChangeListener<CheckAgencyStatInfo> callback) {
        if (getIntent().getBooleanExtra("zh", false)) {
            // Only the agency id is passed on, under the same TargetAgencyId key.
            startActivity(new Intent(this, ZHCheckAgencySituationAty.class).putExtra("TargetAgencyId", info.getAgencyId()));
            return;
        }
        DtlCheckAgencyAty.start(this, info, callback, DtlCheckAgencyAty.class);
    }

    private static class ListCheckAgencyAdapter extends ListCheckInfoAbsAdapter<CheckAgencyStatInfo> {

        ListCheckAgencyAdapter(Context context, OnLoadDataListener listener, long targetAgencyId, int unitType, int checkAgencyType) {
            super(context, listener);
            // The nested adapter is static, so every filter reaches the presenter through this
            // constructor.
            setPresenter(new ListCheckAgencyPresenter(context, listener, this, targetAgencyId, unitType, checkAgencyType));
        }

        @Override
        protected void updateRow(TextView name, TextView info, TextView state, CheckAgencyStatInfo data) {
            name.setText(data.getAgencyName());
            info.setText(data.getAddress());
            // The check status string is shown as returned.
            state.setText(data.getCheckStatus());
        }
    }
}
