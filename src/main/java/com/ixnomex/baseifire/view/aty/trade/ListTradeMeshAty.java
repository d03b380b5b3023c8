/*
 * Reuses the mesh task list for one agency: before the parent's onCreate it rewrites the agency id
 * and maps searchType to the grid task type. Afterwards it applies the dashboard's period through
 * the record list's setPeriod.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.content.Intent;
import android.os.Bundle;

import com.ixnomex.baseifire.view.aty.mesh.ListMeshingTaskAty;

/**
 * 行业监管: 某单位的网格巡查任务; searchType 1 已巡查(SearchGridTaskType 2), 2 有隐患未通过(19);
 * 时段 DateType 换成列表的起止日期 (标签 TagIds 列表无参数可带)
 */
public class ListTradeMeshAty extends ListMeshingTaskAty {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putExtra("searchId", intent.getLongExtra("agencyId", 0));
        // searchType 2 maps to 19; 1, a missing value or anything else maps to 2.
        intent.putExtra("SearchGridTaskType", intent.getIntExtra("searchType", 1) == 2 ? 19 : 2);
        super.onCreate(savedInstanceState);
        ListTradeCheckRecordAty.setPeriod(getCurrentAdapter(), intent.getIntExtra("DateType", 0));
    }
}
