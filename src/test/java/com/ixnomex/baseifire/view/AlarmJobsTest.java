/*
 * Exercises alarm lists and searches, verdict filtering, dictionary dialogs, alarm handling, alarm
 * reports and urging, fire information, and the home-screen statistics and analysis elements under
 * Robolectric. Each test first logs in as admin against a local server. List rows are read through
 * JobsTestHelper's texts and awaitTexts, and dialogs and popups are taken from Robolectric's
 * shadows as the latest one shown. listIn is a shared helper that AgencyJobsTest also calls to
 * find the list inside a dialog. Several expectations depend on the seeded day: today's alarms
 * count in the current periods, while one alarm dated years earlier turns up only in a date
 * search.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListAlarmEventAdapter;
import com.ixnomex.baseifire.view.element.ElementHome2;
import com.ixnomex.baseifire.view.element.ElementHome4AlarmAnalyze;
import com.ixnomex.baseifire.view.element.ElementHome4Count;
import com.ixnomex.commom.DetailView;
import com.ixnomex.commom.NotifyCenter;
import com.ixnomex.module.login.LoginAtyTest;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.utils.EncryptUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.ixnomex.baseifire.view.JobsTestHelper.await;
import static com.ixnomex.baseifire.view.JobsTestHelper.awaitTexts;
import static com.ixnomex.baseifire.view.JobsTestHelper.seedDay;
import static com.ixnomex.baseifire.view.JobsTestHelper.started;
import static com.ixnomex.baseifire.view.JobsTestHelper.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alarms, alarm reports, fire information, alarm analysis and statistics, logged in as admin (agency 1). */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {

    /**
     * Serves as the blank context that start helpers launch from, and as the host whose content
     * view the home elements are set into.
     */
    private Activity mFrom;

    @Before
    public void setUp() throws Exception {
        LoginAtyTest.startServer();
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A depth-first search: it returns the view itself if it is a ListView, otherwise the first
     * ListView found in child order, or null if there is none. Every dialog searched here holds a
     * single list.
     */
    static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void alarmsListedByTypeForAnAgencyAndSearched() throws Exception {
        // The arguments are agency 3, its name and alarm type 1. Only one device's alarm of that
        // type belongs to this agency.
        ListAlarmEventAty2.showAgencyAlarms(mFrom, 3, "星河商场", 1);
        ListAlarmEventAty2 aty = started(ListAlarmEventAty2.class);
        // Rows are compared by device code, read from R.id.usercode.
        assertEquals("[YG0001]", awaitTexts(aty.getCurrentAdapter(), R.id.usercode).toString());

        SearchAlarmEventAty search = Robolectric.buildActivity(SearchAlarmEventAty.class,
                new Intent().putExtra("KEY_SEARCH_CONTENT", "南湖").putExtra("KEY_ALARM_TYPE_TRANSFER", 3)).setup().get();
        // The text and type 3 extras together narrow the search to a single device.
        assertEquals("[SB0001]", awaitTexts(search.getCurrentAdapter(), R.id.usercode).toString());
        // 按日期搜: 不带类型时查全部类型, 只有一条是三年前那天的
        SearchAlarmEventAty byDate = Robolectric.buildActivity(SearchAlarmEventAty.class,
                new Intent().putExtra("KEY_SEARCH_CONTENT", seedDay("2023-12-15"))).setup().get();
        assertEquals("[SB0001]", awaitTexts(byDate.getCurrentAdapter(), R.id.usercode).toString());
    }

    /** 右键的筛选窗里勾选判定, 确定后只列该判定的报警 */
    private static void chooseVerdict(BaseActivity aty, int pos) throws Exception {
        // The real right-button view is passed, unlike the null used in other tests, because this
        // handler shows the filter popup.
        aty.onRightBtnClick(aty.findViewById(R.id.custom_right));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView verdicts = (ListView) popup.findViewById(R.id.screen_list);
        // The popup's list loads asynchronously and must hold both verdicts before one can be
        // checked.
        await(() -> verdicts.getAdapter().getCount() == 2);
        // Only the check state is set here; the sure button applies it and reloads the list.
        verdicts.setItemChecked(pos, true);
        popup.findViewById(R.id.screen_sure).performClick();
    }

    @Test
    public void alarmsFilteredByVerdict() throws Exception {
        ListAlarmEventAty2.showAgencyAlarms(mFrom, 1, "城区消防大队", 1);
        ListAlarmEventAty2 aty = started(ListAlarmEventAty2.class);
        // Before filtering, admin at agency 1 sees two type-1 alarms.
        assertEquals("[YG0001, SP0001]", awaitTexts(aty.getCurrentAdapter(), R.id.usercode).toString());
        chooseVerdict(aty, 0); // 合格
        await(() -> texts(aty.getCurrentAdapter(), R.id.usercode).toString().equals("[SP0001]"));

        SearchAlarmEventAty search = Robolectric.buildActivity(SearchAlarmEventAty.class,
                new Intent().putExtra("KEY_SEARCH_CONTENT", "0001")).setup().get();
        // Searching for the code suffix matches five alarms across all types; the second verdict
        // then narrows them to two.
        assertEquals(5, awaitTexts(search.getCurrentAdapter(), R.id.usercode).size());
        chooseVerdict(search, 1); // 不合格
        await(() -> texts(search.getCurrentAdapter(), R.id.usercode).toString().equals("[YG0001, SB0001]"));
    }

    @Test
    public void historyAlarmsOfADeviceListed() throws Exception {
        // 设备的历史报警: 全部类型 (4), 只取这台设备的
        ListAlarmEventAty2.showDeviceAlarms(mFrom, 1, "YG0001");
        ListAlarmEventAty2 aty = started(ListAlarmEventAty2.class);
        assertEquals("[YG0001]", awaitTexts(aty.getCurrentAdapter(), R.id.usercode).toString());
    }

    @Test
    public void dictDialogOpenedAgainInMultiModeReturnsTheChosenItems() throws Exception {
        final List<String> chosen = new ArrayList<>();
        SelDictDialog.OnSelectListener listener = new SelDictDialog.OnSelectListener() {
            public void onDictSelect(Dict data) { chosen.add(data.getDictName()); }
            public void onListDictSelect(List<Dict> data) { for (Dict d : data) chosen.add("+" + d.getDictName()); }
        };
        // The assertion requires start to report that the dialog opened. 20 selects the dictionary
        // and is passed as it stands.
        assertTrue(SelDictDialog.start(mFrom, "处理结果", 20, listener));
        ListView dicts = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        await(() -> dicts.getAdapter() != null && dicts.getAdapter().getCount() > 1);
        dicts.performItemClick(null, 0, 0);
        // In single mode, the click hands back one Dict through onDictSelect.
        assertEquals("[火警]", chosen.toString());

        // 同一界面再以多选打开同一类字典: 行有选中标记, 有确定键, 确定交回所选
        SelDictDialog.start(mFrom, "处理结果", 20, true, listener, new ArrayList<Dict>());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView multi = listIn(dialog.getWindow().getDecorView());
        View row = multi.getAdapter().getView(1, null, multi);
        assertEquals(View.VISIBLE, row.findViewById(R.id.dict_select).getVisibility());
        multi.performItemClick(row, 1, 0);
        ViewGroup content = (ViewGroup) dialog.findViewById(R.id.root_frame);
        // The sure button has no id in the test, so it is taken as the last child of root_frame
        // and confirmed by its text.
        TextView sure = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(mFrom.getString(R.string.sure), sure.getText().toString());
        sure.performClick();
        // The list now holds the earlier single pick, followed by the multi-mode pick of row 1.
        assertEquals("[火警, +误报]", chosen.toString());
    }

    @Test
    public void alarmResultChosenSavedAndCountersSignalled() throws Exception {
        final int[] signals = {0};
        // The handler counts every event posted under this key on NotifyCenter; the key string is
        // used as it stands.
        NotifyCenter.getInstance().addCallback("ALALRM_COUNT_CHANGE_EVENT", event -> signals[0]++);
        ElementHome2 home = new ElementHome2(mFrom, null);
        TextView alerts = (TextView) home.getElement().findViewById(R.id.alert_count);
        // The home element is read as its text ending in the count, here two unhandled alerts.
        await(() -> alerts.getText().toString().endsWith(" 2"));
        // 今天 (种子的 today) 的未处理故障: SB0001 是三年前的
        assertTrue(((TextView) home.getElement().findViewById(R.id.fault_count)).getText().toString().endsWith(" 0"));
        // The arguments are passed as they stand. With 1 in the fourth place the adapter lists
        // alarms the account has not handled yet; the later adapter with 2 lists handled ones.
        ListAlarmEventAdapter adapter = new ListAlarmEventAdapter(mFrom, null, 1, 1, 0L);
        adapter.refresh();
        awaitTexts(adapter, R.id.usercode);
        View row = adapter.getView(0, null, null);
        // Clicking the row's result cell opens a dictionary dialog. Choosing its first item saves
        // that result for the alarm.
        row.findViewById(R.id.result).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView dicts = listIn(dialog.getWindow().getDecorView());
        await(() -> dicts.getAdapter() != null && dicts.getAdapter().getCount() > 0);
        dicts.performItemClick(null, 0, 0);
        // Exactly one change event follows the save. The adapter item and the home counter are
        // then checked for the new state.
        await(() -> signals[0] == 1);
        assertEquals("火警", adapter.getItem(0).getResult());
        // 首页未处理警报少了一个
        await(() -> alerts.getText().toString().endsWith(" 1"));
        home.destroy();

        DtlAlarmEventAty.start(mFrom, false, adapter.getItem(0), null, DtlAlarmEventAty.class);
        DtlAlarmEventAty detail = started(DtlAlarmEventAty.class);
        await(() -> "火警".equals(detail.mEditModel.getResult()));
        // 单位与报警次数的图标打开各自的界面
        for (String field : new String[]{"agencyName", "alarmCount"}) {
            for (DetailView view : detail.mDetailViews) {
                if (field.equals(view.getConfig().field)) {
                    view.getView().findViewById(R.id.detail_icon).performClick();
                }
            }
        }
        started(ListAlarmEventDetailAty.class); // 最后打开的先取出
        started(DtlAgencyAty.class);

        // 管理员处理过的报警仍属星河商场: 企业账号在已处理里看到它
        assertTrue(SessionProxy.getInstance().startSession("qiye", EncryptUtil.makeMD5("Qiye@123"), 0).isSuccess());
        // This adapter is created after switching to the enterprise account, so it lists that
        // account's handled alarms.
        ListAlarmEventAdapter handled = new ListAlarmEventAdapter(mFrom, null, 1, 2, 0L);
        handled.refresh();
        assertEquals("[YG0001]", awaitTexts(handled, R.id.usercode).toString());
    }

    @Test
    public void soundLightAlarmActivatedFromItsAlarm() throws Exception {
        ListAlarmEventAdapter adapter = new ListAlarmEventAdapter(mFrom, null, 1, 1, 0L);
        adapter.refresh();
        // Position 1 is confirmed by its device code before that alarm is opened.
        assertEquals("SP0001", awaitTexts(adapter, R.id.usercode).get(1));
        DtlAlarmEventAty.start(mFrom, false, adapter.getItem(1), null, DtlAlarmEventAty.class);
        DtlAlarmEventAty detail = started(DtlAlarmEventAty.class);
        // 没有在编辑时保存键 (custom_right) 隐去, 激活键靠到右边, 不压在返回键上
        View root = ((ViewGroup) detail.findViewById(R.id.root_frame)).getChildAt(0);
        // The focus change sets up the title buttons. Idling the main looper then runs any queued
        // work before visibility and position are read.
        detail.onFocusChange(root, true);
        shadowOf(Looper.getMainLooper()).idle();
        View activate = detail.findViewById(R.id.custom_search);
        assertEquals(View.GONE, detail.findViewById(R.id.custom_right).getVisibility());
        assertEquals(View.VISIBLE, activate.getVisibility());
        // The activate button's right edge equals its parent's width, so the button sits flush
        // against the right side.
        assertEquals(((View) activate.getParent()).getWidth(), activate.getRight());
        activate.performClick();
        LoginAtyTest.awaitToast("已激活");
    }

    @Test
    public void registeredUserWithoutAgencyCountsNothing() throws Exception {
        assertTrue(SessionProxy.getInstance().startSession("zhuce", EncryptUtil.makeMD5("Zhuce@123"), 0).isSuccess());
        ElementHome2 home = new ElementHome2(mFrom, null);
        TextView alerts = (TextView) home.getElement().findViewById(R.id.alert_count);
        // An account with no agency counts zero alerts.
        await(() -> alerts.getText().toString().endsWith(" 0"));
        home.destroy();
    }

    @Test
    public void relatedAlarmsAndSingleAlarmsOfAnEvent() throws Exception {
        ListRelativeAlarmEventAty related = Robolectric.buildActivity(ListRelativeAlarmEventAty.class,
                new Intent().putExtra("alarmEventId", 1L)).setup().get();
        // Event 1 relates to one device and event 4 to another, so each id gives a different
        // single-row list.
        assertEquals("[SP0001]", awaitTexts(related.getCurrentAdapter(), R.id.usercode).toString());
        related = Robolectric.buildActivity(ListRelativeAlarmEventAty.class, new Intent().putExtra("alarmEventId", 4L)).setup().get();
        assertEquals("[YG0001]", awaitTexts(related.getCurrentAdapter(), R.id.usercode).toString());

        AlarmEvent event = new AlarmEvent();
        event.setAlarmEventId(1);
        ListAlarmEventDetailAty.start(mFrom, event, ListAlarmEventDetailAty.class);
        ListAlarmEventDetailAty alarms = started(ListAlarmEventDetailAty.class);
        // Event 1's own alarms are listed by sequence number, shown zero-padded to two digits.
        assertEquals("[01, 02]", awaitTexts(alarms.getCurrentAdapter(), R.id.sequence).toString());
    }

    @Test
    public void alarmReportsListedAndUrged() throws Exception {
        ListAlarmReportAty aty = Robolectric.buildActivity(ListAlarmReportAty.class).setup().get();
        ListAbsAdapter<AlarmEvent> adapter = aty.getCurrentAdapter();
        assertEquals("[YG0001, SP0001]", awaitTexts(adapter, R.id.usercode).toString());
        // Choosing menu 1 before the row click lets the click mark the second alarm for urging.
        aty.onMenuClick(menu(1));
        adapter.getView(1, null, null).performClick();
        // The right button asks for confirmation. Once the positive button is pressed, the footer
        // text returning to the urge-select label shows the list has left selection.
        aty.onRightBtnClick(null);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        await(() -> aty.getString(R.string.list_alarm_report_urge_select).equals(
                ((TextView) aty.mFooterLayout.getChildAt(0)).getText().toString()));

        // 督办记录列出督办的报警
        ListUrgeAty urges = Robolectric.buildActivity(ListUrgeAty.class).setup().get();
        assertEquals("[SP0001]", awaitTexts(urges.getCurrentAdapter(), R.id.usercode).toString());
        // 自动督办 (选择中也可, 完成后回到浏览): 本单位所有未处理的警报
        aty.onMenuClick(menu(1));
        aty.onMenuClick(menu(2));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        await(() -> aty.getString(R.string.list_alarm_report_urge_select).equals(
                ((TextView) aty.mFooterLayout.getChildAt(0)).getText().toString()));
        urges = Robolectric.buildActivity(ListUrgeAty.class).setup().get();
        // After automatic urging, both alarms appear in the urge records.
        assertEquals("[YG0001, SP0001]", awaitTexts(urges.getCurrentAdapter(), R.id.usercode).toString());
    }

    /**
     * Only menuId is set; the title and the other fields stay at their defaults.
     */
    private static BaseActivity.Menu menu(int id) {
        BaseActivity.Menu menu = new BaseActivity.Menu();
        menu.menuId = id;
        return menu;
    }

    @Test
    public void fireInformationListedAndANoticeOpened() throws Exception {
        // The controller is kept so the activity can be taken through pause, stop and destroy at
        // the end of the test.
        org.robolectric.android.controller.ActivityController<ListFireInfoAty> controller = Robolectric.buildActivity(ListFireInfoAty.class).setup();
        ListFireInfoAty aty = controller.get();
        // The notice list is found inside func_linear rather than by a list id.
        ListView list = listIn(aty.findViewById(R.id.func_linear));
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("消防安全责任制规定", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();
        started(DtlNoticeAty.class);
        // 没有广告图时离开界面
        controller.pause().stop().destroy();
    }

    @Test
    public void fireStatisticsListed() throws Exception {
        ListFireStaticAty aty = Robolectric.buildActivity(ListFireStaticAty.class).setup().get();
        // The per-row counts of the fire statistics, in list order.
        assertEquals("[12, 5]", awaitTexts(aty.getCurrentAdapter(), R.id.count).toString());
    }

    @Test
    public void alarmAnalysisPerAgencyDrillsDownToAChild() throws Exception {
        ElementHome4AlarmAnalyze tab = new ElementHome4AlarmAnalyze(mFrom, null);
        // The analysis tab is placed in mFrom's content view, so its views are attached to a
        // window.
        mFrom.setContentView(tab.getElement());
        TextView count = (TextView) tab.getElement().findViewById(R.id.tv_count);
        ViewGroup agencies = (ViewGroup) tab.getElement().findViewById(R.id.llyt_agency);
        // The total and the child-agency buttons load asynchronously; both must be present before
        // the checks.
        await(() -> count.getText().length() > 0 && agencies.getChildCount() > 0);
        assertEquals("2", count.getText().toString());

        // 进入南湖社区: 只数它下面的警报, 列表以它的名字打开
        int child = 0;
        // The child buttons are scanned by their text, so this test does not depend on their
        // order.
        while (!"南湖社区".equals(((TextView) agencies.getChildAt(child)).getText().toString())) {
            child++;
        }
        agencies.getChildAt(child).performClick();
        // The click sets the tab's current agency to 4 right away; the count then reloads, to
        // zero.
        assertEquals(4, tab.getCurrentAgencyId());
        await(() -> "0".equals(count.getText().toString()));
        count.performClick();
        // Clicking the count starts the alarm list with the current agency's id and name as
        // extras.
        Intent alarms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(4, alarms.getLongExtra(ListAlarmEventAty2.INTENT_KEY_AGENCY_ID, 0));
        assertEquals("南湖社区", alarms.getStringExtra(ListAlarmEventAty2.INTENT_KEY_AGENCY_NAME));

        // 返回本单位 (主界面的左键)
        tab.setCurrentAgencyId(1);
        // Setting agency 1 again reloads the total back to 2.
        await(() -> "2".equals(count.getText().toString()));
        count.performClick();
        assertEquals("城区消防大队", started(ListAlarmEventAty2.class).getIntent().getStringExtra(ListAlarmEventAty2.INTENT_KEY_AGENCY_NAME));
    }

    @Test
    public void alarmAnalysisAndDangerCountsShown() throws Exception {
        AnalAlarmsAty anal = Robolectric.buildActivity(AnalAlarmsAty.class).setup().get();
        ViewGroup groups = (ViewGroup) anal.findViewById(R.id.ly_view);
        // Each of the three groups has a header followed by one TextView per agency. The wait
        // requires at least two rows in the first group and at least one in each of the others.
        await(() -> ((ViewGroup) groups.getChildAt(0)).getChildCount() > 2 && ((ViewGroup) groups.getChildAt(1)).getChildCount() > 1
                && ((ViewGroup) groups.getChildAt(2)).getChildCount() > 1);
        List<String> rows = new ArrayList<>();
        for (int type = 0; type < 3; type++) {
            ViewGroup group = (ViewGroup) groups.getChildAt(type);
            // Starting at 1 skips each group's header, and every row is prefixed with its group
            // index.
            for (int i = 1; i < group.getChildCount(); i++) {
                rows.add(type + ":" + ((TextView) group.getChildAt(i)).getText());
            }
        }
        assertEquals("[0:星河商场  1, 0:东方化工厂  1, 1:星河商场  1, 2:南湖社区  1, 2:东方化工厂  1]", rows.toString());

        CountDangerAty danger = Robolectric.buildActivity(CountDangerAty.class).setup().get();
        TextView count = (TextView) danger.findViewById(R.id.tv_count);
        await(() -> count.getText().length() > 0);
        // One danger is counted and none is fixed.
        assertEquals("1", count.getText().toString());
        assertEquals("0", ((TextView) danger.findViewById(R.id.tv_fix)).getText().toString());
    }

    /**
     * Builds the grid cell at pos fresh and reads the text of the TextView with the given id.
     */
    private static String entrance(GridView grid, int pos, int id) {
        return ((TextView) grid.getAdapter().getView(pos, null, grid).findViewById(id)).getText().toString();
    }

    @Test
    public void statisticsRequestedForEachPeriodAndAnalysisOpened() throws Exception {
        ElementHome4Count element = new ElementHome4Count(mFrom, null);
        mFrom.setContentView(element.getElement());
        TextView time = (TextView) element.getElement().findViewById(R.id.tvTime);
        GridView grid = (GridView) element.getElement().findViewById(R.id.gv_main_count);
        int analyse = 0;
        // The alarm-analysis cell is located by its prompt text rather than by a fixed position.
        while (!mFrom.getString(R.string.main_statistic_alarm_analyse).equals(entrance(grid, analyse, R.id.tv_prompt))) {
            analyse++;
        }
        final int pos = analyse;
        // Before any period is chosen, the cell shows today's four alarms.
        await(() -> entrance(grid, pos, R.id.tv_result).contains("4"));
        element.getElement().findViewById(R.id.btnTime).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup periods = (ViewGroup) popup.getContentView().findViewById(R.id.timeWindow);
        assertTrue(periods.isShown());
        // 弹窗与时间段按钮同宽: 每个时间段整个放得下
        periods.measure(View.MeasureSpec.makeMeasureSpec(popup.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < periods.getChildCount(); i++) {
            TextView period = (TextView) periods.getChildAt(i);
            float text = period.getPaint().measureText(period.getText().toString());
            assertTrue(period.getMeasuredWidth() + " < " + text, period.getMeasuredWidth() >= text + period.getPaddingLeft() + period.getPaddingRight());
        }
        // 上周、本周、上月、本月...: 今天的 4 条警情只在"本"期里, 三年前的 SB0001 哪期都不在
        for (int i = 0; i < periods.getChildCount(); i++) {
            periods.getChildAt(i).performClick();
            // Clicking an entry copies its label into the time view.
            assertEquals(((TextView) periods.getChildAt(i)).getText().toString(), time.getText().toString());
            // The entries alternate between a previous period and a current one, so even indexes
            // expect 0 alarms and odd ones expect 4. endsWith matches the count at the end of the
            // cell text.
            final String alarms = i % 2 == 0 ? "0" : "4";
            await(() -> entrance(grid, pos, R.id.tv_result).endsWith(alarms));
        }
        // Clicking the analysis cell starts AnalAlarmsAty, which started then picks up.
        grid.performItemClick(null, pos, pos);
        started(AnalAlarmsAty.class);
    }
}
