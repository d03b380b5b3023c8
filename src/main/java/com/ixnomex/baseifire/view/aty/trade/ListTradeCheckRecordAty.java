/*
 * Reuses the patrol record list for one agency by rewriting the intent extras before the parent's
 * onCreate runs. After the parent has built its adapter, the dashboard's date type is turned into
 * a start and end date. setPeriod is package-visible and is shared with the mesh-task list.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.content.Intent;
import android.os.Bundle;

import com.ixnomex.baseifire.presenter.check.CheckCheckRecordInfoPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.aty.check.ListCheckPatrolRecordAty;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Calendar;

/**
 * 行业监管: 某单位的自查记录; searchType 1 全部, 2 不合格; 时段 DateType 换成列表的起止日期 (标签 TagIds 列表无参数可带)
 */
public class ListTradeCheckRecordAty extends ListCheckPatrolRecordAty {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 换成巡检记录列表所读的参数: 按单位查
        Intent intent = getIntent();
        // A missing agencyId gives 0.
        intent.putExtra("searchId", intent.getLongExtra("agencyId", 0));
        // searchType 2 selects the disqualified records; 1, a missing value or any other value
        // selects all patrol records.
        intent.putExtra("searchCheckRecordType", intent.getIntExtra("searchType", 1) == 2
                ? CheckCheckRecordInfoPresenter.CHECK_RECORD_TYPE_DISQUALIFIED : CheckCheckRecordInfoPresenter.CHECK_RECORD_TYPE_PATROL);
        // searchType is overwritten here, so it must be read in the line above before this put.
        intent.putExtra("searchType", CheckCheckRecordInfoPresenter.CHECK_RECORD_ENTERPRISE);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because the adapter only exists once the parent has set it up.
        setPeriod(getCurrentAdapter(), intent.getIntExtra("DateType", 0));
    }

    /**
     * 时段 dateType (1 日, 2 周, 3 月) 为今天、本周一或本月一日到今天, 列表按它重取; 0 时保留列表原来的起止日期
     */
    static void setPeriod(ListAbsAdapter<?> adapter, int dateType) {
        // Starts at now. Today's date is formatted before start is moved, so the range ends today.
        Calendar start = Calendar.getInstance();
        String today = DateFmtUtil.formatSim(start.getTime());
        if (dateType == 2) {
            // Calendar numbers Sunday 1 to Saturday 7, and the offset counts days back to Monday.
            // Monday (2): (2+5)%7 = 0. Wednesday (4): 9%7 = 2, back two days. Sunday (1): 6%7 = 6,
            // back to the previous Monday.
            start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        } else if (dateType == 3) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        }
        // Type 1, or any positive value other than 2 and 3, leaves start at today, giving a
        // one-day range; 0 or less changes nothing.
        if (dateType > 0) {
            // Needs an adapter whose presenter is set; the list is refetched at once with the new
            // range.
            adapter.getPresenter().setTime(DateFmtUtil.formatSim(start.getTime()), today);
            adapter.refresh();
        }
    }
}
