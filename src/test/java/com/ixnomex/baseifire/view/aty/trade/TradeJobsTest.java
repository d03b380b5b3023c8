/*
 * Drives the trade supervision screen. setUp only starts the server and open() logs in as admin,
 * so a test can first submit data as another user. Rows are read by calling getView on the
 * unwrapped adapter of the lv_trade list. Tab clicks change both the list and the analysis line,
 * and waits key on that line's text. Drill-down clicks are checked through the extras of the
 * started Intent; the target screens are never built.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.trade.ListTradeCheckedAdapter;
import com.ixnomex.baseifire.view.aty.problem.AddHiddenDangerAty;
import com.ixnomex.module.login.LoginAtyTest;
import com.ixnomex.utils.EncryptUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.ixnomex.baseifire.view.JobsTestHelper.await;
import static com.ixnomex.baseifire.view.aty.plan.PlanJobsTest.adapterOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Trade supervision (home TRADE tile) by tag and period, logged in as admin: the trade agencies are the tagged enterprises,
 * 星河商场 (消防控制室) and 东方化工厂 (微型消防站); admin's own tag is 消防控制室. Their seeded alarms, inspections and self-checks are
 * of today, but one inspection of three years ago.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {

    private TradeSuperviseAty mAty;
    private ListView mList;

    @Before
    public void setUp() throws Exception {
        LoginAtyTest.startServer();
    }

    private TradeSuperviseAty open() throws Exception {
        // Logging in here lets the first test report a hidden danger as the enterprise user before
        // admin opens the screen.
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        mAty = Robolectric.buildActivity(TradeSuperviseAty.class).setup().get();
        mList = (ListView) mAty.findViewById(R.id.lv_trade);
        return mAty;
    }

    private String text(int id) {
        return ((TextView) mAty.findViewById(id)).getText().toString();
    }

    /** The text of view id in each row of the tab's list. */
    private List<String> cells(int id) {
        // The adapter is read again on each call because a tab switch can swap it, as the
        // check-tab wait shows.
        ListAbsAdapter<?> rows = adapterOf(mList);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // A null convert view makes getView build a fresh row from the current data.
            cells.add(((TextView) rows.getView(i, null, mList).findViewById(id)).getText().toString());
        }
        return cells;
    }

    private void tab(int id, String analyse) throws Exception {
        mAty.findViewById(id).performClick();
        // Clicks a tab and waits until the analysis line shows that tab's expected text.
        await(() -> text(R.id.tv_trade_analyse).equals(analyse));
    }

    @Test
    public void reportsAndRowsCountedByTagAndPeriod() throws Exception {
        // qiye (星河商场) 今天上报一条隐患
        assertTrue(SessionProxy.getInstance().startSession("qiye", EncryptUtil.makeMD5("Qiye@123"), 0).isSuccess());
        AddHiddenDangerAty danger = Robolectric.buildActivity(AddHiddenDangerAty.class).setup().get();
        ((EditText) danger.findViewById(R.id.edit_danger_name)).setText("疏散指示灯损坏");
        ((EditText) danger.findViewById(R.id.edit_danger_note)).setText("二楼东侧");
        danger.findViewById(R.id.btn_danger_submit).performClick();
        await(danger::isFinishing);

        // 今日: 今天的报警 4, 巡查 2 (三年前的不算) 与自查 3, 刚报的隐患
        open();
        // Summary and rows are both awaited before any cell is read.
        await(() -> text(R.id.tv_trade_report).equals("单位 2 报警 4 检查 5 隐患 1") && adapterOf(mList).getCount() == 2);
        assertEquals("[星河商场, 东方化工厂]", cells(R.id.tvAgency).toString());
        assertEquals("[火警:1, 火警:1]", cells(R.id.tvAlert).toString());
        tab(R.id.tv_trade_hidden, "隐患 1 已整改 0 未整改 1");
        // The report just filed belongs to the first row's enterprise.
        await(() -> cells(R.id.tvHiddleSum).toString().equals("[隐患:1, 隐患:0]"));
        tab(R.id.tv_trade_check, "检查点 2 检查记录 3 不合格 2");
        tab(R.id.tv_trade_device, "设备 6 在线 5 故障 1");

        // 只看标签 消防控制室: 星河商场
        LinearLayout tags = (LinearLayout) mAty.findViewById(R.id.llyt_trade_tags);
        // The strip holds admin's one own tag. Clicking it narrows devices from 6 to 2 and the
        // rows to one agency.
        await(() -> tags.getChildCount() == 1);
        tags.getChildAt(0).performClick();
        tab(R.id.tv_trade_device, "设备 2 在线 2 故障 0");
        await(() -> "[星河商场]".equals(cells(R.id.tvAgency).toString()));
    }

    @Test
    public void alarmsOfTheMonthCountedByAgencyTypeAndHandling() throws Exception {
        open();
        // Month period. Each cells call reads one column across both rows, in agency order.
        mAty.findViewById(R.id.rb_trade_month).performClick();
        // 星河商场: 火警 1 (未处理), 预警 1 (已处理); 东方化工厂: 火警 1 (未处理), 故障 1 (已处理)
        await(() -> text(R.id.tv_trade_report).startsWith("单位 2 报警 4 ")
                && cells(R.id.tvAlert).toString().equals("[火警:1, 火警:1]"));
        // Both fire alarms are unhandled, so handled counts are 0. The handled warning is in the
        // first row and the handled fault in the second.
        assertEquals("[已处理:0, 已处理:0]", cells(R.id.tvFixAlert).toString());
        assertEquals("[已处理:1, 已处理:0]", cells(R.id.tvFixWarning).toString());
        assertEquals("[故障:0, 故障:1]", cells(R.id.tvFault).toString());
        assertEquals("[已处理:0, 已处理:1]", cells(R.id.tvFixFault).toString());
    }

    @Test
    public void rowCountsOpenTheAgencysListsForTheTagAndPeriod() throws Exception {
        open();
        LinearLayout tags = (LinearLayout) mAty.findViewById(R.id.llyt_trade_tags);
        await(() -> tags.getChildCount() == 1 && adapterOf(mList).getCount() == 2);
        tags.getChildAt(0).performClick();
        await(() -> adapterOf(mList).getCount() == 1);
        // After filtering by tag, one row remains. Its handled-fault cell opens the alarm event
        // list, and the extras carry agency 3, initial tab positions 2 and 1, and the tag id as a
        // string.
        adapterOf(mList).getView(0, null, mList).findViewById(R.id.tvFixFault).performClick();
        Intent events = LoginAtyTest.awaitStarted(mAty);
        assertEquals(ListTradeAlarmEventAty.class.getName(), events.getComponent().getClassName());
        assertEquals(3L, events.getLongExtra("agencyId", 0));
        assertEquals(2, events.getIntExtra("KEY_TOP_INIT_POSITION", -1));
        assertEquals(1, events.getIntExtra("KEY_BOTTOM_INIT_POSITION", -1));
        assertEquals("1", events.getStringExtra("TagIds"));

        mAty.findViewById(R.id.rb_trade_week).performClick();
        mAty.findViewById(R.id.tv_trade_check).performClick();
        // Switching tab replaces the adapter, so the wait also checks its type.
        await(() -> adapterOf(mList) instanceof ListTradeCheckedAdapter && adapterOf(mList).getCount() == 1);
        // Each pair is a cell id and the searchType it should send. The unchecked count opens the
        // mesh list and the self-check count opens the record list, both with the week period as
        // DateType 2.
        for (int[] drill : new int[][]{{R.id.tvUnCheckSum, 2}, {R.id.tvSelfCheck, 1}}) {
            View cell = adapterOf(mList).getView(0, null, mList).findViewById(drill[0]);
            cell.performClick();
            Intent list = LoginAtyTest.awaitStarted(mAty);
            assertEquals((drill[0] == R.id.tvSelfCheck ? ListTradeCheckRecordAty.class : ListTradeMeshAty.class).getName(),
                    list.getComponent().getClassName());
            assertEquals(3L, list.getLongExtra("agencyId", 0));
            assertEquals(2, list.getIntExtra("DateType", 0));
            assertEquals(drill[1], list.getIntExtra("searchType", 0));
        }
    }

    @Test
    public void ownTagsKeptAndAnswered() throws Exception {
        open();
        LinearLayout trade = (LinearLayout) mAty.findViewById(R.id.llyt_trade_tags);
        await(() -> trade.getChildCount() == 1);
        mAty.findViewById(R.id.custom_right).performClick();
        // The tag screen is built from the Intent the right title action started.
        TagUserManagerAty tagAty = Robolectric.buildActivity(TagUserManagerAty.class, LoginAtyTest.awaitStarted(mAty)).setup().get();
        assertEquals("王管理", ((TextView) tagAty.findViewById(R.id.tv_tag_main_info)).getText().toString());
        LinearLayout mine = (LinearLayout) tagAty.findViewById(R.id.llyt_tags);
        assertEquals(1, mine.getChildCount());
        // 去掉 消防控制室, 加上 微型消防站, 保存
        ((LinearLayout) mine.getChildAt(0)).getChildAt(1).performClick();
        ((LinearLayout) tagAty.findViewById(R.id.llyt_my_tags)).getChildAt(1).performClick();
        tagAty.findViewById(R.id.custom_right).performClick();
        await(tagAty::isFinishing);
        // After saving, the trade screen's tag strip shows only the new tag.
        await(() -> trade.getChildCount() == 1 && "微型消防站".equals(((TextView) ((LinearLayout) trade.getChildAt(0)).getChildAt(0)).getText().toString()));

        // 再打开: 本人的标签是保存的那个
        mAty.findViewById(R.id.custom_right).performClick();
        tagAty = Robolectric.buildActivity(TagUserManagerAty.class, LoginAtyTest.awaitStarted(mAty)).setup().get();
        mine = (LinearLayout) tagAty.findViewById(R.id.llyt_tags);
        // The reopened tag screen shows the saved tag, not the one removed.
        assertEquals(1, mine.getChildCount());
        assertEquals("微型消防站", ((TextView) ((LinearLayout) mine.getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
