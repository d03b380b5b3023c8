/*
 * Lists an agency's check points filtered by searchId, searchType and searchCheckPointType, where
 * the last two default to 1. Each row shows the name, the address and whether a tag is bound.
 * Clicking a row opens DtlCheckPatrolPointAty for the point and passes the zh flag on, so the
 * detail screen uses the matching requests.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.ListCheckPointPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.check.ListCheckInfoAbsAdapter;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 单位的巡检点: searchId 单位, searchType 1, searchCheckPointType 1 全部 / 2 隐患(isHidden) / 3 超时; 综合自查(zh)时点详情也按它取
 */
public class ListCheckPatrolPointAty extends ListSingleAbsAty<CheckPoint> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isHidden only picks the title; the filter itself is searchCheckPointType.
        setTitle(getString(getIntent().getBooleanExtra("isHidden", false) ? R.string.check_hidden_point : R.string.check_point));
        setAdapter(new ListCheckPointAdapter(this, this, getIntent().getLongExtra("searchId", 0),
                getIntent().getIntExtra("searchType", 1), getIntent().getIntExtra("searchCheckPointType", 1)));
    }

    @Override
    protected void onItemClick(CheckPoint point, DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint> callback) {
        // The extra Intent carries only the zh flag, defaulting to false.
        DtlCheckPatrolPointAty.start(this, point, callback, DtlCheckPatrolPointAty.class,
                new Intent().putExtra("zh", getIntent().getBooleanExtra("zh", false)));
    }

    static class ListCheckPointAdapter extends ListCheckInfoAbsAdapter<CheckPoint> {

        ListCheckPointAdapter(Context context, OnLoadDataListener listener, long searchId, int searchType, int searchCheckPointType) {
            super(context, listener);
            setPresenter(new ListCheckPointPresenter(context, listener, this, searchId, searchType, searchCheckPointType));
        }

        @Override
        protected void updateRow(TextView name, TextView info, TextView state, CheckPoint data) {
            name.setText(data.getName());
            info.setText(data.getAddress());
            // Only isBind equal to 1 counts as bound; any other value shows as unbound.
            state.setText(data.getIsBind() == 1 ? R.string.check_point_bound : R.string.check_point_unbound);
        }
    }
}
