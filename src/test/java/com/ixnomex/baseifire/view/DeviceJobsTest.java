/*
 * Runs the device screens against the local test server, with a session already started before
 * each test. Each test opens a screen with Robolectric or through a real tap, then polls with
 * await until the server data shows in the list adapter, detail rows, chart or dialog. The helpers
 * codes, texts and bars turn what is on screen into strings, so a whole list can be compared in
 * one assertion. openFromList and scanNew chain several screens and return the one that later
 * steps act on.
 */
package com.ixnomex.baseifire.view;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.commom.GuideViewPager;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.module.login.LoginAtyTest;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.utils.EncryptUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.view.ColumnChartView;

import static com.ixnomex.baseifire.view.JobsTestHelper.await;
import static com.ixnomex.baseifire.view.AgencyJobsTest.row;
import static com.ixnomex.baseifire.view.JobsTestHelper.recreated;
import static com.ixnomex.baseifire.view.JobsTestHelper.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Devices: lists by agency with search, detail edited and saved, a command sent, related devices, sub-devices, bound devices, online and area counts; logged in as admin. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    /**
     * A bare activity that serves as the Context from which the screens under test are started.
     */
    private Activity mFrom;

    @Before
    public void setUp() throws Exception {
        // The server has to be up before startSession, because the session is opened through it.
        LoginAtyTest.startServer();
        // The password is passed as its MD5 hash. Every test runs as admin unless it starts
        // another session itself.
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Inflates each adapter row in order and reads its usercode text. The result follows adapter
     * order, and is empty while nothing has loaded.
     */
    private static List<String> codes(ListAbsAty<?> aty) {
        List<String> codes = new ArrayList<>();
        ListAbsAdapter<?> adapter = aty.getCurrentAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            codes.add(((TextView) adapter.getView(i, null, null).findViewById(R.id.usercode)).getText().toString());
        }
        return codes;
    }

    @Test
    public void devicesOfAgencyListedAndSearched() throws Exception {
        // The agency id extra limits the list to that agency's devices. The same id 3 is later set
        // on the Agency picked in the add test.
        Intent intent = new Intent(mFrom, ListDtlDeviceAty.class).putExtra(SearchAbsAty.KEY_AGENCY_ID_TRANSFER, 3L);
        final ListDtlDeviceAty aty = Robolectric.buildActivity(ListDtlDeviceAty.class, intent).setup().get();
        await(() -> codes(aty).toString().equals("[YG0001, DQ0001]"));
        // Searching "DQ" leaves only the code that contains it, so the two rows drop to one.
        aty.onSearch("DQ");
        await(() -> codes(aty).toString().equals("[DQ0001]"));
    }

    @Test
    public void deviceDetailEditedAndSaved() throws Exception {
        Device input = new Device();
        input.setUnitId(1);
        final List<String> positions = new ArrayList<>();
        DtlDeviceAty.start(mFrom, false, input, new DtlAbsTransferAty.OnDtlDataChangeListener<Device>() {
            public void onDataChanged(Device data) { positions.add(data.getPosition()); }
            public void onDataAdd(Device data) { }
        }, DtlDeviceAty.class);
        // 旋转过的详情保存后, 打开它的界面仍得知改动
        final DtlDeviceAty aty = recreated(DtlDeviceAty.class);
        // Edits are made only after the loaded code shows, so a late load cannot overwrite them.
        await(() -> "YG0001".equals(row(aty, "userCode").getContent()));

        row(aty, "position").setContent("一楼大厅东侧", null, true, true);
        // Saves through the right title button, called directly with a null view instead of a
        // click.
        aty.onRightBtnClick(null);
        LoginAtyTest.awaitToast("操作成功");
        await(() -> positions.contains("一楼大厅东侧"));
        // Reopened with the same input and no listener, the detail must load the new position from
        // the server rather than reuse the first screen.
        DtlDeviceAty.start(mFrom, false, input, null, DtlDeviceAty.class);
        final DtlDeviceAty again = started(DtlDeviceAty.class);
        await(() -> "一楼大厅东侧".equals(row(again, "position").getContent()));
        // 报警类型不是字典的 id: 保存后列表行仍是它的名字
        Intent intent = new Intent(mFrom, ListDtlDeviceAty.class).putExtra(SearchAbsAty.KEY_AGENCY_ID_TRANSFER, 3L);
        final ListDtlDeviceAty list = Robolectric.buildActivity(ListDtlDeviceAty.class, intent).setup().get();
        // Two rows are expected: the first shows its alarm type name and the second an empty
        // state.
        await(() -> JobsTestHelper.texts(list.getCurrentAdapter(), R.id.state).toString().equals("[警报, ]"));
    }

    @Test
    public void commandSentOnlyWithAValue() throws Exception {
        Device device = new Device();
        device.setUnitId(1);
        device.setUserCode("YG0001");
        CommandAty.start(mFrom, device);
        final CommandAty aty = started(CommandAty.class);
        // The title comes from the device code passed to start.
        assertEquals("YG0001", aty.getTitle().toString());

        // With the max value still empty, saving only shows the empty-input toast and the screen
        // stays open.
        aty.onRightBtnClick(null);
        LoginAtyTest.awaitToast(aty.getString(R.string.err_input_emtpy));
        ((EditText) aty.findViewById(R.id.et_max_value)).setText("80");
        aty.onRightBtnClick(null);
        // With a value of 80, the save goes through and the screen closes itself.
        await(aty::isFinishing);
    }

    /** The device's detail opened from the device list, as a tap on its row opens it. */
    private DtlDeviceAty openFromList(final String code) throws Exception {
        // Built with no agency extra, so the search covers every device the session can see.
        final ListDtlDeviceAty list = Robolectric.buildActivity(ListDtlDeviceAty.class, new Intent(mFrom, ListDtlDeviceAty.class)).setup().get();
        // Searching first makes sure the wanted code is among the loaded rows before its index is
        // looked up.
        list.onSearch(code);
        await(() -> codes(list).contains(code));
        // Taps the row's own view, the same path a user tap takes, which starts the detail screen.
        list.getCurrentAdapter().getView(codes(list).indexOf(code), null, null).performClick();
        final DtlDeviceAty aty = started(DtlDeviceAty.class);
        await(() -> code.equals(row(aty, "userCode").getContent()));
        return aty;
    }

    @Test
    public void relatedDevicesListedAndRelated() throws Exception {
        DtlDeviceAty video = openFromList("SP0001");
        // One device is related already, and the related list below shows exactly that one.
        assertEquals("1", row(video, "deviceCount").getContent());
        row(video, "deviceCount").getEdit().performClick();
        final ListRelateDeviceAty aty = started(ListRelateDeviceAty.class);
        await(() -> codes(aty).toString().equals("[SP0002]"));

        aty.onRightBtnClick(null);
        final RelateDeviceAty relate = started(RelateDeviceAty.class);
        // Waits for the candidates to load, then picks the first one and confirms.
        await(() -> relate.getCurrentAdapter().getCount() > 0);
        relate.getCurrentAdapter().getView(0, null, null).performClick();
        relate.onRightBtnClick(null);
        await(relate::isFinishing);
        // A fresh detail reloads the count from the server, so 1 becomes 2 after relating one more
        // device.
        assertEquals("2", row(openFromList("SP0001"), "deviceCount").getContent());
    }

    @Test
    public void onlineCountsOpenOnlineDevices() throws Exception {
        ListDeviceOnlineAty aty = Robolectric.buildActivity(ListDeviceOnlineAty.class).setup().get();
        // The list has no id to look up, so it is found by searching the view tree for the first
        // ListViewExt.
        final ListViewExt list = find(aty.getWindow().getDecorView(), ListViewExt.class);
        // The adapter stays null until the first response arrives, so both checks are needed.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListAdapter adapter = list.getAdapter();
        View first = adapter.getView(0, null, list);
        assertEquals("采集设备", ((TextView) first.findViewById(R.id.tv_device_type_name)).getText().toString());
        // 采集设备 6 台, 离线的只有 SP0001
        assertEquals("1\n离线", ((TextView) first.findViewById(R.id.tv_device_count_offline)).getText().toString());
        await(() -> "采集设备 6".equals(((TextView) aty.findViewById(R.id.tv_device_count)).getText().toString()));
        // The rate is online devices over all devices: 5 of 6 is 83.33%, shown with one decimal as
        // 83.3%.
        assertEquals("在线率 83.3%", ((TextView) aty.findViewById(R.id.tv_device_rate)).getText().toString());

        // Tapping the offline count opens the device list filtered to offline devices, which is
        // only SP0001.
        first.findViewById(R.id.tv_device_count_offline).performClick();
        ListDtlDeviceAty offline = started(ListDtlDeviceAty.class);
        await(() -> codes(offline).toString().equals("[SP0001]"));
    }

    @Test
    public void areaRankingBarsAreOnlineThenOfflineRates() throws Exception {
        ListDeviceOnlineAty aty = Robolectric.buildActivity(ListDeviceOnlineAty.class).setup().get();
        ((GuideViewPager) ReflectionHelpers.getField(aty, "mGuideViewPager")).setPosition(1, false);
        final ColumnChartView chart = (ColumnChartView) aty.findViewById(R.id.column_chart_agency);
        // 城区消防大队的下级辖区按采集设备在线率排: 南湖社区 1/1, 东区监管中心 4/5
        await(() -> bars(chart).equals("[100.0, 80.0]"));
        aty.findViewById(R.id.tv_agency_offline).performClick();
        // After switching to offline, the rates become 0/1 = 0% and 1/5 = 20%, and the 20% area
        // now comes first.
        await(() -> bars(chart).equals("[20.0, 0.0]"));
    }

    /**
     * Reads only the first value of each column, one bar per area, in chart order.
     */
    private static String bars(ColumnChartView chart) {
        List<Float> values = new ArrayList<>();
        for (Column column : chart.getChartData().getColumns()) {
            values.add(column.getValues().get(0).getValue());
        }
        return values.toString();
    }

    @Test
    public void subDeviceAddedUnderDtu() throws Exception {
        // 还没有子设备的主机: 详情的子设备行 (0) 打开子设备列表
        DtlDeviceAty dtu = openFromList("DQ0001");
        // Reads "0" because this DTU has no sub-devices yet. Its edit control still opens the
        // empty sub-device list.
        assertEquals("0", row(dtu, "subDeviceCount").getContent());
        row(dtu, "subDeviceCount").getEdit().performClick();
        ListSubDeviceAty list = started(ListSubDeviceAty.class);
        // The right button of the sub-device list starts a blank sub-device detail.
        list.onRightBtnClick(null);
        final DtlSubDeviceAty aty = started(DtlSubDeviceAty.class);
        // The parent DTU's code is filled in before anything is typed.
        assertEquals("DQ0001", ((TextView) aty.findViewById(R.id.sub_detail_dtu_id)).getText().toString());

        ((TextView) aty.findViewById(R.id.sub_detail_usercode)).setText("DQ0001-1");
        // With only the code filled, saving is refused with the empty-input toast.
        aty.onRightBtnClick(null);
        LoginAtyTest.awaitToast(aty.getString(R.string.err_input_emtpy));
        ((TextView) aty.findViewById(R.id.sub_detail_position)).setText("配电柜");
        ((TextView) aty.findViewById(R.id.sub_detail_type)).setText("烟感探测器");
        aty.onRightBtnClick(null);
        // Once position and type are set, the save succeeds and the detail closes. The still-open
        // list then shows the new sub-device.
        await(aty::isFinishing);
        await(() -> codes(list).toString().equals("[DQ0001-1]"));
    }

    @Test
    public void subDevicesOfADtuListed() throws Exception {
        Device dtu = new Device();
        // A DTU is given only by its unit id 7. With enableModify false, the list must be
        // read-only.
        dtu.setUnitId(7);
        ListAbsAty.ListTransfer<Device> transfer = new ListAbsAty.ListTransfer<>();
        transfer.inputModel = dtu;
        transfer.enableModify = false;
        ListSubDeviceAty.start(mFrom, transfer, ListSubDeviceAty.class);
        // 只读的列表旋转后仍只列该主机的, 仍不可新增
        final ListSubDeviceAty aty = recreated(ListSubDeviceAty.class);
        await(() -> codes(aty).toString().equals("[CS0001-01]"));
        // The right button, which adds sub-devices, stays hidden after the screen is recreated.
        assertEquals(View.GONE, aty.findViewById(R.id.custom_right).getVisibility());
        // Each row also prints its parent DTU's code.
        assertEquals("[CS0001]", JobsTestHelper.texts(aty.getCurrentAdapter(), R.id.dtu).toString());
    }

    @Test
    public void rawAlarmsOfADtuListedHandledOnesToo() throws Exception {
        // The last-alarm row of a DTU opens that DTU's raw alarm list, which is expected to hold
        // one row with the DTU code.
        row(openFromList("CS0001"), "lastDtuAlarm").getEdit().performClick();
        final ListRawAlarmAty aty = started(ListRawAlarmAty.class);
        await(() -> codes(aty).toString().equals("[CS0001]"));
    }

    @Test
    public void certifiedSubDeviceKeepsItsCode() throws Exception {
        DtlDeviceAty aty = openFromList("CS0001-01");
        // The icon on the code row starts a scan. For this device it only shows the
        // certificate-repeat toast and leaves the code as it was.
        row(aty, "userCode").getView().findViewById(R.id.detail_icon).performClick();
        assertEquals(aty.getString(R.string.err_certificate_repeat), ShadowToast.getTextOfLatestToast());
        assertEquals("CS0001-01", row(aty, "userCode").getContent());
        // 子设备的设备类型可改: 点开类型选择
        row(aty, "unitTypeName").getEdit().performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** A new device's detail with code scanned as qrCode, on a scan screen recreated first (as a configuration change recreates it). */
    private CaptureActivity scanNew(final DtlDeviceAty aty, String qrCode) throws Exception {
        // Waits until the detail has loaded mQrCodePattern, which a scanned code is checked
        // against.
        await(() -> ReflectionHelpers.getField(aty, "mQrCodePattern") != null);
        // Camera permission is granted up front so the icon tap reaches the capture screen.
        shadowOf(aty.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        row(aty, "userCode").getView().findViewById(R.id.detail_icon).performClick();
        CaptureActivity capture = recreated(CaptureActivity.class);
        // The preview surface callback is invoked by hand before a result is fed in.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        // Feeds a decoded QR result directly, with a 1×1 bitmap and a scale factor of 1.
        capture.handleDecode(new Result(qrCode, null, null, BarcodeFormat.QR_CODE),
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), 1f);
        return capture;
    }

    @Test
    public void deviceCodeThePatternRejectsShowsItsError() throws Exception {
        // true with a null input opens the detail in add mode, with no listener.
        DtlDeviceAty.start(mFrom, true, null, null, DtlDeviceAty.class);
        final DtlDeviceAty aty = started(DtlDeviceAty.class);
        CaptureActivity capture = scanNew(aty, "yg-0009");
        // The lowercase, hyphenated code is rejected. The capture screen shows the error and stays
        // open for another scan.
        assertEquals(aty.getString(R.string.err_qrcode_content), ShadowToast.getTextOfLatestToast());
        assertTrue(!capture.isFinishing());
    }

    @Test
    public void deviceAddedByScanWithTheTypePickedFromTheList() throws Exception {
        final List<Device> added = new ArrayList<>();
        DtlDeviceAty.start(mFrom, true, null, new DtlAbsTransferAty.OnDtlDataChangeListener<Device>() {
            public void onDataChanged(Device data) { }
            public void onDataAdd(Device data) { added.add(data); }
        }, DtlDeviceAty.class);
        final DtlDeviceAty aty = started(DtlDeviceAty.class);
        scanNew(aty, "YG0001");
        // The scanned code fills in the device type before anything is picked by hand.
        await(() -> "烟感探测器".equals(row(aty, "unitTypeName").getContent()));
        // 添加时设备类型可从类型列表改选
        row(aty, "unitTypeName").getEdit().performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AlarmJobsTest.listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        // The type picker's ListView is found inside the latest dialog's window. Item 1 is the
        // type chosen below.
        ListView types = AlarmJobsTest.listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("电气火灾监控", types.getAdapter().getItem(1));
        // Clicking position 1 picks that type, and the row shows its name right away.
        types.performItemClick(null, 1, 1);
        assertEquals("电气火灾监控", row(aty, "unitTypeName").getContent());
        row(aty, "userCode").setContent("YG0010", null, true, true);
        row(aty, "position").setContent("二楼楼梯间", null, true, true);
        // 单位如选单位界面交回的
        Agency agency = new Agency();
        agency.setAgencyId(3);
        agency.setAgencyName("星河商场");
        // The agency row takes an Agency object, not text.
        row(aty, "agencyName").setContent(agency, true, true);
        aty.onRightBtnClick(null);
        // A successful add is seen through the listener's onDataAdd, which collects the saved
        // device.
        await(() -> !added.isEmpty());

        // 电气火灾监控一类是采集设备 (设备级别 1)
        Intent intent = new Intent(mFrom, ListDtlDeviceAty.class).putExtra("deviceLevel", 1);
        final ListDtlDeviceAty list = Robolectric.buildActivity(ListDtlDeviceAty.class, intent).setup().get();
        list.onSearch("YG0010");
        // The search narrows the level-1 list to just the new code.
        await(() -> codes(list).toString().equals("[YG0010]"));
        // 列表行印出服务端按 id 填上的单位名
        assertEquals("星河商场", ((TextView) list.getCurrentAdapter().getView(0, null, null).findViewById(R.id.agency)).getText().toString());
    }

    @Test
    public void deviceCountsOpenSubAgenciesThenTheirDevices() throws Exception {
        final ListDeviceCountAty2 aty = Robolectric.buildActivity(ListDeviceCountAty2.class).setup().get();
        // 各企业的采集设备数, 再选独立式感烟火灾探测器
        // 各企业和自己有设备的单位 (南湖社区) 的采集设备数, 再选独立式感烟火灾探测器、消防设施设备
        await(() -> aty.getCurrentAdapter() != null && texts(aty, R.id.count).equals("[1, 1, 4, 0]"));
        assertEquals("[星河商场, 南湖社区, 东方化工厂, 南湖餐馆]", texts(aty, R.id.name));
        // The device-level grid is found by type. Each cell's tv_device_level view carries the
        // click that switches the level.
        GridView levels = find(aty.getWindow().getDecorView(), GridView.class);
        levels.getAdapter().getView(2, null, levels).findViewById(R.id.tv_device_level).performClick();
        // The third level leaves one device, at the second agency. The second level leaves one, at
        // the first agency.
        await(() -> texts(aty, R.id.count).equals("[0, 1, 0, 0]"));
        levels.getAdapter().getView(1, null, levels).findViewById(R.id.tv_device_level).performClick();
        await(() -> texts(aty, R.id.count).equals("[1, 0, 0, 0]"));

        // Tapping the first agency, which has a count of 1 at this level, opens its sub-agency
        // counts and then that agency's single device.
        aty.getCurrentAdapter().getView(0, null, null).performClick();
        final AgencyDeviceCountAty sub = started(AgencyDeviceCountAty.class);
        await(() -> sub.getCurrentAdapter() != null && texts(sub, R.id.name).equals("[星河商场]"));
        assertEquals("[1]", texts(sub, R.id.count));
        sub.getCurrentAdapter().getView(0, null, null).performClick();
        final ListDtlDeviceAty devices = started(ListDtlDeviceAty.class);
        await(() -> codes(devices).toString().equals("[YG0001]"));
    }

    /**
     * Reads one text view from each row of the screen's current adapter and joins them into a list
     * string.
     */
    private static String texts(ListAbsAty<?> aty, int id) {
        return JobsTestHelper.texts(aty.getCurrentAdapter(), id).toString();
    }

    @Test
    public void deviceStatisticsCountEachAgencysDevices() throws Exception {
        ListDeviceStaticAty aty = Robolectric.buildActivity(ListDeviceStaticAty.class).setup().get();
        await(() -> texts(aty, R.id.name).equals("[星河商场, 南湖社区, 东方化工厂]"));
        // Each agency's count here is the total of all its devices, not only the ones at one
        // level.
        assertEquals("[2, 2, 4]", texts(aty, R.id.count));
    }

    @Test
    public void deviceCountsOfTheAgencyACheckDetailNames() throws Exception {
        // 巡查单位详情的 "设备" 以 agencyId/agencyName 打开
        Intent intent = new Intent(mFrom, ListDeviceCountAty.class).putExtra("agencyId", 5L).putExtra("agencyName", "东方化工厂");
        ListDeviceCountAty aty = Robolectric.buildActivity(ListDeviceCountAty.class, intent).setup().get();
        // The title is taken from the agencyName extra.
        assertEquals("东方化工厂", aty.getTitle().toString());
        // Three rows: the first shows 3 online and the others none.
        await(() -> texts(aty, R.id.tv_device_count_online).equals("[3\n在线, 0\n在线, 0\n在线]"));
    }

    @Test
    public void boundDeviceDeletedAfterConfirm() throws Exception {
        // 关注的设备是注册用户 (无单位) 的: 只列绑在本人名下的
        assertTrue(SessionProxy.getInstance().startSession("zhuce", EncryptUtil.makeMD5("Zhuce@123"), 0).isSuccess());
        final ListBindDeviceAty aty = Robolectric.buildActivity(ListBindDeviceAty.class).setup().get();
        await(() -> codes(aty).toString().equals("[YG0001]"));
        // A long click asks for confirmation. Only the positive button deletes, and the list then
        // empties.
        aty.getCurrentAdapter().getView(0, null, null).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> aty.getCurrentAdapter().getCount() == 0);
    }

    /**
     * Depth-first, pre-order search that checks the root itself first. It returns the first view
     * of the class, or null if there is none.
     */
    private static <V extends View> V find(View view, Class<V> cls) {
        if (cls.isInstance(view)) return cls.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }
}
