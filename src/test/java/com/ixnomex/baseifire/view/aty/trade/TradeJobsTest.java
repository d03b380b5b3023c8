package com.ixnomex.baseifire.view.aty.trade;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.module.login.LoginAtyTest;
import com.ixnomex.utils.EncryptUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ixnomex.baseifire.view.aty.check.CheckJobsTest.rows;
import static com.ixnomex.baseifire.view.aty.plan.PlanJobsTest.adapterOf;
import static com.ixnomex.baseifire.view.JobsTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Trade supervision (home TRADE tile) by tag and period, logged in as admin; the seed's trade agencies are 3 (tag 1) and 5 (tag 2). */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {

    private TradeSuperviseAty mAty;
    private ListView mList;

    @Before
    public void setUp() throws Exception {
        LoginAtyTest.startServer();
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        mAty = Robolectric.buildActivity(TradeSuperviseAty.class).setup().get();
        mList = (ListView) mAty.findViewById(R.id.lv_trade);
    }

    private String text(int id) {
        return ((TextView) mAty.findViewById(id)).getText().toString();
    }

    @Test
    public void alarmsChecksHiddenDangersAndDevicesByTagAndPeriod() throws Exception {
        await(() -> adapterOf(mList).getCount() == 2 && text(R.id.tv_trade_report).startsWith("单位 2"));
        LinearLayout tags = (LinearLayout) mAty.findViewById(R.id.llyt_trade_tags);
        await(() -> tags.getChildCount() == 2);

        // 只看标签 1 的单位
        tags.getChildAt(0).performClick();
        await(() -> adapterOf(mList).getCount() == 1);
        ListAbsAdapter<?> alarms = adapterOf(mList);
        alarms.getView(0, null, mList).findViewById(R.id.tvFixFault).performClick();
        Intent events = LoginAtyTest.awaitStarted(mAty);
        assertEquals(ListTradeAlarmEventAty.class.getName(), events.getComponent().getClassName());
        assertEquals(3L, events.getLongExtra("agencyId", 0));
        assertEquals(2, events.getIntExtra("KEY_TOP_INIT_POSITION", -1));
        assertEquals(1, events.getIntExtra("KEY_BOTTOM_INIT_POSITION", -1));
        assertEquals("1", events.getStringExtra("TagIds"));

        mAty.findViewById(R.id.rb_trade_month).performClick();
        mAty.findViewById(R.id.tv_trade_check).performClick();
        await(() -> text(R.id.tv_trade_analyse).equals("检查点 2 检查记录 3 不合格 1") && adapterOf(mList).getCount() == 1);
        adapterOf(mList).getView(0, null, mList).findViewById(R.id.tvSelfUnCheck).performClick();
        Intent records = LoginAtyTest.awaitStarted(mAty);
        assertEquals(ListTradeCheckRecordAty.class.getName(), records.getComponent().getClassName());
        assertEquals(3, records.getIntExtra("DateType", 0));
        assertEquals(2, records.getIntExtra("searchType", 0));
        // 自查记录列表按本月取这家单位的不合格记录
        assertEquals("[配电房, 配电房]", rows(Robolectric.buildActivity(ListTradeCheckRecordAty.class, records).setup().get()).toString());

        mAty.findViewById(R.id.tv_trade_hidden).performClick();
        await(() -> text(R.id.tv_trade_analyse).equals("隐患 3 已整改 2 未整改 1"));
        mAty.findViewById(R.id.tv_trade_device).performClick();
        await(() -> text(R.id.tv_trade_analyse).equals("设备 6 在线 5 故障 1"));
    }

    @Test
    public void tagUserManaged() throws Exception {
        mAty.findViewById(R.id.custom_right).performClick();
        Intent next = LoginAtyTest.awaitStarted(mAty);
        TagUserManagerAty tagAty = Robolectric.buildActivity(TagUserManagerAty.class, next).setup().get();
        assertEquals("王管理", ((TextView) tagAty.findViewById(R.id.tv_tag_main_info)).getText().toString());
        LinearLayout mine = (LinearLayout) tagAty.findViewById(R.id.llyt_tags);
        assertEquals(1, mine.getChildCount());
        ((LinearLayout) tagAty.findViewById(R.id.llyt_my_tags)).getChildAt(1).performClick();
        assertEquals(2, mine.getChildCount());
        tagAty.findViewById(R.id.custom_right).performClick();
        await(tagAty::isFinishing);
    }
}
