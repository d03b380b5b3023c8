/*
 * Patrol-check tests against a local FireServer. login restarts the server data and the session
 * for an account, and returns a bare activity from which other screens can be started. find, list,
 * adapter, shown and rows locate the list in a view tree, unwrap its adapter and read row names
 * once loading ends. Screens are either built directly, started through a static start with an
 * opener, or taken with started once a click queued them. Each test then checks the counts and
 * lists that the server data produces as the user drills down, scans, patrols or deals with
 * records.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.aty.trade.ListTradeCheckRecordAty;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.commom.MyShared;
import com.ixnomex.stub.server.FireServer;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.utils.EncryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.ixnomex.baseifire.view.JobsTestHelper.await;
import static com.ixnomex.baseifire.view.JobsTestHelper.started;
import static com.ixnomex.baseifire.view.JobsTestHelper.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Patrol checks against the server stand-in: situation, an agency's points/rules/users/records, adding a point, a patrol, counts. */
@RunWith(RobolectricTestRunner.class)
public class CheckJobsTest {

    public static Activity login(String account, String password) throws Exception {
        // 一次运行一个服务替身, 在 HttpEngine 载入之前指向它
        int port = FireServer.startOnce();
        // Called after startOnce so each login starts from the same server data;
        // checkCountsOfTheAgency depends on this when it logs in twice.
        FireServer.reset();
        MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", "127.0.0.1:" + port);
        assertTrue(SessionProxy.getInstance().startSession(account, EncryptUtil.makeMD5(password), 0).isSuccess());
        // A plain activity to act as the caller for screens that need one.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Depth-first and pre-order: the root is tested first, then each child subtree in order, so
     * the outermost and earliest match wins; returns null when nothing matches.
     */
    public static <V extends View> V find(View root, Class<V> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    static ListView list(View root) {
        return find(root, ListView.class);
    }

    static ListAdapter adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Lists with header or footer views wrap their adapter, so it is unwrapped to reach the
        // app's own adapter for casts and counts.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** the screen's list adapter */
    public static ListAbsAdapter<?> shown(Activity aty) {
        // Searches the whole window, so it assumes the first ListView found is the screen's list.
        return (ListAbsAdapter<?>) adapter(list(aty.getWindow().getDecorView()));
    }

    /** the row names (text_check_name) of the screen's list, once it has some */
    public static List<String> rows(Activity aty) throws Exception {
        final View root = aty.getWindow().getDecorView();
        // Waits until a list with an adapter holding at least one row exists, so it cannot be used
        // to assert an empty list.
        await(() -> list(root) != null && adapter(list(root)) != null && adapter(list(root)).getCount() > 0);
        ListView list = list(root);
        List<String> names = new ArrayList<>();
        // Each row is built with getView and no convertView, so the names come from the adapter's
        // data, not from views already on screen.
        for (int i = 0; i < adapter(list).getCount(); i++) {
            names.add(((TextView) adapter(list).getView(i, null, list).findViewById(R.id.text_check_name)).getText().toString());
        }
        return names;
    }

    private static <A extends Activity> A open(Class<A> cls, Intent extras) {
        // Gives an explicit component intent carrying a copy of the supplied extras.
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras)).setup().get();
    }

    @Test
    public void situationFilteredByUnitTypeAndDrilledDown() throws Exception {
        login("admin", "Admin@123");
        CheckSituationAty aty = Robolectric.buildActivity(CheckSituationAty.class).setup().get();
        final TextView agency = (TextView) aty.findViewById(R.id.tv_check_agency_name);
        await(() -> "城区消防大队".equals(agency.getText().toString()));
        assertEquals("[东区监管中心]", rows(aty).toString());
        final ListView list = list(aty.findViewById(R.id.list_agency));
        Callable<String> info = () -> ((TextView) adapter(list).getView(0, null, list).findViewById(R.id.text_check_info)).getText().toString();
        // The first agency row's summary for all unit types.
        assertEquals("合格 1 · 不合格 0 · 未准备 1", info.call());
        assertEquals("33%", ((TextView) adapter(list).getView(0, null, list).findViewById(R.id.text_check_state)).getText().toString());

        // 单位类型: 选一项(商场)后表头和列表都按它重取
        final ViewGroup screen = (ViewGroup) aty.findViewById(R.id.llyt_search_screen);
        await(() -> screen.getChildCount() > 0);
        android.widget.GridView types = (android.widget.GridView) screen.findViewById(R.id.grid_search_screen);
        // Clicks position 1 (id 1) of the type grid; per the comment above, that is 商场.
        types.performItemClick(null, 1, 1);
        assertEquals(1, types.getCheckedItemPosition());
        // With the type filter on, the summary for the same row is re-fetched and 未准备 drops to 0.
        await(() -> "合格 1 · 不合格 0 · 未准备 0".equals(info.call()));

        // 有下级的单位下钻一层(表头随之, 类型仍在), 没有下级的单位点开单位巡检详情
        adapter(list).getView(0, null, list).performClick();
        await(() -> "东区监管中心".equals(agency.getText().toString()) && "[星河商场]".equals(rows(aty).toString()));
        adapter(list).getView(0, null, list).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DtlCheckAgencyAty.class.getName(), next.getComponent().getClassName());
        // 星河商场 has no sub-agencies, so its click opens the agency detail with id 3.
        assertEquals(3, next.getLongExtra("agencyId", 0));
        DtlCheckAgencyAty dtl = Robolectric.buildActivity(DtlCheckAgencyAty.class, next).setup().get();
        final TextView name = (TextView) dtl.findViewById(R.id.tv_enterprise_name);
        await(() -> "星河商场".equals(name.getText().toString()));

        // 返回键先回到上一层单位
        aty.findViewById(R.id.custom_icon).performClick();
        await(() -> "城区消防大队".equals(agency.getText().toString()) && "[东区监管中心]".equals(rows(aty).toString()));
        assertTrue(!aty.isFinishing());
    }

    @Test
    public void countersOpenTheUnitsInThatState() throws Exception {
        login("admin", "Admin@123");
        CheckSituationAty aty = Robolectric.buildActivity(CheckSituationAty.class).setup().get();
        final TextView qualified = (TextView) aty.findViewById(R.id.tv_checked_num);
        // Counter labels put the number on the first line and the state on the second.
        await(() -> qualified.getText().toString().equals("1\n合格"));
        qualified.performClick();
        // Each counter opens a ListCheckAgencyAty holding only the agencies in that state.
        assertEquals("[星河商场]", rows(started(ListCheckAgencyAty.class)).toString());
        aty.findViewById(R.id.tv_overtime_num).performClick();
        assertEquals("[东方化工厂]", rows(started(ListCheckAgencyAty.class)).toString());
    }

    private static String text(Activity aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    @Test
    public void unitDetailCountsFromTheRecords() throws Exception {
        login("admin", "Admin@123");
        final DtlCheckAgencyAty aty = open(DtlCheckAgencyAty.class, new Intent().putExtra("agencyId", 3L));
        // Polls on the point count, then reads the other counters once the data has arrived.
        await(() -> text(aty, R.id.tv_checked_point_num).equals("2\n巡检点"));
        // The 33% matches one qualified record among three checked, that is, three minus the two
        // disqualified.
        assertEquals("[1\n隐患点, 1\n巡检人员, 3\n已巡检, 33%\n合格率, 2\n不合格记录]", java.util.Arrays.asList(text(aty, R.id.tv_hidden_point_num),
                text(aty, R.id.tv_check_user), text(aty, R.id.tv_checked_num), text(aty, R.id.tv_check_percent), text(aty, R.id.tv_check_ordinary)).toString());

        // 计数点开各自的列表, 规则点开规则详情
        aty.findViewById(R.id.tv_hidden_point_num).performClick();
        assertEquals("[配电房]", rows(started(ListCheckPatrolPointAty.class)).toString());
        aty.findViewById(R.id.tv_checked_normal).performClick();
        assertEquals("[一楼消防通道]", rows(started(ListCheckPatrolRecordAty.class)).toString());
        aty.findViewById(R.id.tv_check_user).performClick();
        ListCheckUserAty users = started(ListCheckUserAty.class);
        assertEquals("[李安全]", rows(users).toString());
        // A null parent is enough for the adapter to build the row; clicking a user shows their
        // phone in a dialog.
        shown(users).getView(0, null, null).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("13800000002", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ViewGroup rules = (ViewGroup) aty.findViewById(R.id.llyt_patrol_rule);
        // The first rule's name opens the rule detail.
        rules.getChildAt(0).findViewById(R.id.tv_check_rule_name).performClick();
        final DtlCheckRuleAty rule = started(DtlCheckRuleAty.class);
        await(() -> text(rule, R.id.text_check_content).equals("每日巡查消防通道和配电房"));
        assertEquals("每日防火巡查", text(rule, R.id.text_check_title));
    }

    @Test
    public void pointAddedAndBoundToAnNfcTag() throws Exception {
        login("qiye", "Qiye@123");
        CheckPointSituationAty points = Robolectric.buildActivity(CheckPointSituationAty.class,
                new Intent().putExtra("TargetAgencyId", 3L)).setup().get();
        final TextView count = (TextView) points.findViewById(R.id.tv_check_point_num);
        await(() -> "巡检点 2".equals(count.getText().toString()));
        // The title bar's right button opens a blank point to add.
        points.findViewById(R.id.custom_right).performClick();
        DtlCheckPointAty aty = started(DtlCheckPointAty.class);
        ((EditText) aty.findViewById(R.id.edit_check_point_name)).setText("二楼消防栓");

        // 扫码页读到一个 NFC 标签
        shadowOf(aty.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        aty.findViewById(R.id.btn_check_point_bind).performClick();
        // The tag id bytes 0x04, 0xA1, 0x3F appear below as the hex text 04A13F.
        Tag tag = Tag.createMockTag(new byte[]{0x04, (byte) 0xA1, 0x3F}, new int[0], new Bundle[0], 0L);
        // Delivers a tag-discovered intent to the scanning screen, which passes the id back to the
        // point screen.
        Robolectric.buildActivity(CaptureActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()
                .newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        assertEquals("04A13F", ((TextView) aty.findViewById(R.id.text_check_point_code)).getText().toString());

        // 保存后绑定, 巡检点页重取计数; 列表里的新点已绑定, 扫到这个标签即巡检这个点
        aty.findViewById(R.id.btn_check_point_save).performClick();
        // Saving binds the tag and closes the add screen.
        await(aty::isFinishing);
        // The point screen re-fetches its counts after the add, going from 2 to 3.
        await(() -> "巡检点 3".equals(count.getText().toString()));
        count.performClick();
        ListCheckPatrolPointAty list = started(ListCheckPatrolPointAty.class);
        assertEquals("[二楼消防栓, 一楼消防通道, 配电房]", rows(list).toString());
        // The new point is listed first and already bound.
        assertEquals("已绑定", ((TextView) shown(list).getView(0, null, null).findViewById(R.id.text_check_state)).getText().toString());
        // Scanning the same tag id again from the point screen opens a patrol titled with the new
        // point's name.
        final ScanCheckAty patrol = scanNfc(points, new byte[]{0x04, (byte) 0xA1, 0x3F});
        await(() -> "二楼消防栓".equals(patrol.getTitle().toString()));
    }

    @Test
    public void ownUnitPointAndRecordListsByState() throws Exception {
        login("qiye", "Qiye@123");
        CheckPointSituationAty aty = Robolectric.buildActivity(CheckPointSituationAty.class,
                new Intent().putExtra("TargetAgencyId", 3L)).setup().get();
        final TextView hidden = (TextView) aty.findViewById(R.id.tv_check_hidden_num);
        await(() -> "隐患点 1".equals(hidden.getText().toString()));
        assertEquals("超时点 0", ((TextView) aty.findViewById(R.id.tv_check_overtime_num)).getText().toString());
        hidden.performClick();
        assertEquals("[配电房]", rows(started(ListCheckPatrolPointAty.class)).toString());

        // 巡检记录页: 合格只开合格的记录
        ((ViewGroup) aty.findViewById(R.id.top_guide)).getChildAt(1).performClick();
        final TextView qualified = (TextView) aty.findViewById(R.id.tv_check_qualified_num);
        await(() -> "合格 1".equals(qualified.getText().toString()));
        assertEquals("不合格 2", ((TextView) aty.findViewById(R.id.tv_check_disqualified_num)).getText().toString());
        qualified.performClick();
        assertEquals("[一楼消防通道]", rows(started(ListCheckPatrolRecordAty.class)).toString());
    }

    private static ScanCheckAty patrol(Activity from, String code) {
        // Builds the point as a scan result: a bound QR code with the given value.
        CheckPoint scanned = new CheckPoint();
        scanned.setQrCode(code);
        scanned.setIsBind(1);
        scanned.setTagType(CaptureActivity.TAG_TYPE_QRCODE);
        ListAbsAty.ListTransfer<CheckPoint> transfer = new ListAbsAty.ListTransfer<>();
        // ListTransfer carries the point to ScanCheckAty as its input model.
        transfer.inputModel = scanned;
        ScanCheckAty.start(from, transfer, ScanCheckAty.class);
        return started(ScanCheckAty.class);
    }

    @Test
    public void patrolAnswersItemsAndSubmits() throws Exception {
        Activity from = login("qiye", "Qiye@123");
        final ScanCheckAty aty = patrol(from, "CP0001");
        // rows waits for the patrol items loaded for this point.
        assertEquals("[通道畅通无杂物, 灭火器压力正常]", rows(aty).toString());
        assertEquals("一楼消防通道", aty.getTitle().toString());

        ListView list = list(aty.getWindow().getDecorView());
        ((CheckBox) adapter(list).getView(1, null, list).findViewById(R.id.check_item_qualified)).setChecked(false);
        ((EditText) aty.findViewById(R.id.edit_check_describe)).setText("灭火器压力不足");
        assertEquals("提交", text(aty, R.id.btn_check_submit));
        aty.findViewById(R.id.btn_check_submit).performClick();
        // Submission closes the patrol screen once the server saves it.
        await(aty::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // 单位的巡检记录里多了这一条, 不合格
        Bundle b = new Bundle();
        b.putLong("searchId", 3);
        b.putInt("searchCheckRecordType", 1);
        ListCheckPatrolRecordAty records = open(ListCheckPatrolRecordAty.class, new Intent().putExtras(b));
        // The new record, at point 一楼消防通道 and not qualified, is listed first ahead of the three
        // seeded ones.
        assertEquals("[一楼消防通道, 一楼消防通道, 配电房, 配电房]", rows(records).toString());
        assertEquals("[不合格, 合格, 不合格, 不合格]", texts(shown(records), R.id.text_check_state).toString());
        // 记录详情读回巡检时的说明
        shown(records).getView(0, null, null).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The record detail ends with the state followed by the description entered during the
        // patrol.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().endsWith("不合格\n灭火器压力不足"));
    }

    @Test
    public void unitRecordsOfThePeriod() throws Exception {
        // 今天巡检一次, 行业监管里 星河商场 今日的自查是这一条 (在前) 和种子里今天的三条, 东方化工厂 本月没有
        Activity from = login("admin", "Admin@123");
        ScanCheckAty aty = patrol(from, "CP0001");
        // Waits for the items to load before submitting, so the submit sends this point's items.
        rows(aty);
        aty.findViewById(R.id.btn_check_submit).performClick();
        await(aty::isFinishing);
        Intent today = new Intent().putExtra("agencyId", 3L).putExtra("searchType", 1).putExtra("DateType", 1);
        ListTradeCheckRecordAty records = open(ListTradeCheckRecordAty.class, today);
        await(() -> texts(shown(records), R.id.text_check_name).toString().equals("[一楼消防通道, 一楼消防通道, 配电房, 配电房]"));
        // The first row's info begins with the patrolling user's name, two spaces and today's date
        // in yyyy-MM-dd form.
        assertTrue(texts(shown(records), R.id.text_check_info).get(0).startsWith("王管理  "
                + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
        final ListTradeCheckRecordAty other = open(ListTradeCheckRecordAty.class, new Intent().putExtra("agencyId", 5L).putExtra("DateType", 3));
        // Waiting for no more data as well as zero rows tells an empty result apart from a list
        // still loading.
        await(() -> !shown(other).hasMoreData() && shown(other).getCount() == 0);
    }

    /** 巡检点页扫到一个 NFC 标签: 打开的扫码巡检页 */
    private static ScanCheckAty scanNfc(CheckPointSituationAty points, byte[] id) {
        // Same NFC set-up as in pointAddedAndBoundToAnNfcTag, but the scan starts from the point
        // screen's search button.
        shadowOf(points.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        points.findViewById(R.id.custom_search).performClick();
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Tag tag = Tag.createMockTag(id, new int[0], new Bundle[0], 0L);
        Robolectric.buildActivity(CaptureActivity.class, scan).setup()
                .newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        // The scanned tag is handed on to ScanCheckAty, which is returned even when it refuses the
        // tag.
        return started(ScanCheckAty.class);
    }

    @Test
    public void unboundTagScannedOnThePointScreenIsRefused() throws Exception {
        login("qiye", "Qiye@123");
        CheckPointSituationAty points = Robolectric.buildActivity(CheckPointSituationAty.class,
                new Intent().putExtra("TargetAgencyId", 3L)).setup().get();
        final TextView count = (TextView) points.findViewById(R.id.tv_check_point_num);
        // Waits only for the text to be filled, then checks the value, so a wrong count fails at
        // once.
        await(() -> count.getText().length() > 0);
        assertEquals("巡检点 2", count.getText().toString());

        // 巡检权限(1024)下扫到的标签交给扫码巡检, 未绑定的标签由校验拒绝
        ScanCheckAty aty = scanNfc(points, new byte[]{0x04, (byte) 0xB2, 0x1C});
        await(() -> "没有找到数据".equals(ShadowToast.getTextOfLatestToast()));
        // A refused tag leaves the patrol screen without any item list.
        assertEquals(null, list(aty.getWindow().getDecorView()));
    }

    @Test
    public void disqualifiedRecordDealtWith() throws Exception {
        login("qiye", "Qiye@123");
        Bundle b = new Bundle();
        b.putLong("searchId", 3);
        b.putInt("searchCheckRecordType", 6);
        final ListCheckPatrolRecordAty aty = open(ListCheckPatrolRecordAty.class, new Intent().putExtras(b));
        // Only the two not-qualified records of the unit are listed.
        assertEquals("[配电房, 配电房]", rows(aty).toString());
        ListView list = list(aty.getWindow().getDecorView());
        adapter(list).getView(0, null, list).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The deal dialog's first EditText takes the handling note.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("已清理配电房");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The dealt record is now shown as 已处理, while the other stays 不合格.
        await(() -> "[已处理, 不合格]".equals(texts(shown(aty), R.id.text_check_state).toString()));
    }

    @Test
    public void qrCodeScreenOffersTheChange() throws Exception {
        // 网格单位的二维码已绑定时点开 (QrCodeType 2): 有图可点的"更换二维码", 关闭按钮有字
        Activity from = login("admin", "Admin@123");
        final List<CheckPoint> changes = new ArrayList<>();
        // The listener records each onDataChanged call, so the change can be counted after the
        // click.
        DtlCheckQrCodeAty.start(from, new CheckPoint(), new DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint>() {
            public void onDataChanged(CheckPoint data) { changes.add(data); }
            public void onDataAdd(CheckPoint data) { }
        }, DtlCheckQrCodeAty.class, new Intent().putExtra("QrCodeType", DtlCheckQrCodeAty.SMALL_CHECK));
        DtlCheckQrCodeAty aty = started(DtlCheckQrCodeAty.class);
        assertEquals("关闭", text(aty, R.id.btn_close));
        android.widget.ImageView change = (android.widget.ImageView) aty.findViewById(R.id.iv_change_qrcode);
        // Checks that the change image is on screen and has a drawable with a real height.
        assertTrue(change.isShown() && change.getDrawable().getIntrinsicHeight() > 0);
        change.performClick();
        // Clicking it reports one change to the caller and closes the screen.
        assertEquals(1, changes.size());
        assertTrue(aty.isFinishing());
    }

    @Test
    public void checkCountsOfTheAgency() throws Exception {
        login("qiye", "Qiye@123");
        final CountCheckAty aty = Robolectric.buildActivity(CountCheckAty.class).setup().get();
        await(() -> text(aty, R.id.text_check_content).length() > 0);
        assertEquals("巡检点 2 · 巡检记录 3 · 不合格 2", text(aty, R.id.text_check_content));
        assertEquals("星河商场", text(aty, R.id.text_check_title));

        // 没有巡检点的单位: 都是 0
        login("shequ", "Shequ@123");
        final CountCheckAty none = Robolectric.buildActivity(CountCheckAty.class).setup().get();
        await(() -> text(none, R.id.text_check_content).length() > 0);
        assertEquals("巡检点 0 · 巡检记录 0 · 不合格 0", text(none, R.id.text_check_content));
    }
}
