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
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.ixnomex.baseifire.view.JobsTestHelper.await;
import static com.ixnomex.baseifire.view.AgencyJobsTest.row;
import static com.ixnomex.baseifire.view.JobsTestHelper.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Devices: lists by agency with search, detail edited and saved, a command sent, related devices, sub-devices, bound devices, online and area counts; logged in as admin. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    private Activity mFrom;

    @Before
    public void setUp() throws Exception {
        LoginAtyTest.startServer();
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
    }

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
        Intent intent = new Intent(mFrom, ListDtlDeviceAty.class).putExtra(SearchAbsAty.KEY_AGENCY_ID_TRANSFER, 3L);
        final ListDtlDeviceAty aty = Robolectric.buildActivity(ListDtlDeviceAty.class, intent).setup().get();
        await(() -> codes(aty).toString().equals("[YG0001, DQ0001]"));
        aty.onSearch("DQ");
        await(() -> codes(aty).toString().equals("[DQ0001]"));
    }

    @Test
    public void deviceDetailEditedAndSaved() throws Exception {
        Device input = new Device();
        input.setUnitId(2);
        final List<String> positions = new ArrayList<>();
        DtlDeviceAty.start(mFrom, false, input, new DtlAbsTransferAty.OnDtlDataChangeListener<Device>() {
            public void onDataChanged(Device data) { positions.add(data.getPosition()); }
            public void onDataAdd(Device data) { }
        }, DtlDeviceAty.class);
        final DtlDeviceAty aty = started(DtlDeviceAty.class);
        await(() -> "DQ0001".equals(row(aty, "userCode").getContent()));

        row(aty, "position").setContent("配电房北侧", null, true, true);
        aty.onRightBtnClick(null);
        LoginAtyTest.awaitToast("操作成功");
        await(() -> positions.contains("配电房北侧"));
        DtlDeviceAty.start(mFrom, false, input, null, DtlDeviceAty.class);
        final DtlDeviceAty again = started(DtlDeviceAty.class);
        await(() -> "配电房北侧".equals(row(again, "position").getContent()));
    }

    @Test
    public void commandSentOnlyWithAValue() throws Exception {
        Device device = new Device();
        device.setUnitId(1);
        device.setUserCode("YG0001");
        CommandAty.start(mFrom, device);
        final CommandAty aty = started(CommandAty.class);
        assertEquals("YG0001", aty.getTitle().toString());

        aty.onRightBtnClick(null);
        LoginAtyTest.awaitToast(aty.getString(R.string.err_input_emtpy));
        ((EditText) aty.findViewById(R.id.et_max_value)).setText("80");
        aty.onRightBtnClick(null);
        await(aty::isFinishing);
    }

    @Test
    public void relatedDevicesListedAndRelated() throws Exception {
        Device video = new Device();
        video.setUnitId(3);
        video.setUnitTypeId(7897);
        ListAbsAty.ListTransfer<Device> transfer = new ListAbsAty.ListTransfer<>();
        transfer.inputModel = video;
        ListRelateDeviceAty.start(mFrom, transfer, ListRelateDeviceAty.class);
        final ListRelateDeviceAty aty = started(ListRelateDeviceAty.class);
        await(() -> codes(aty).toString().equals("[SP0002]"));

        aty.onRightBtnClick(null);
        final RelateDeviceAty relate = started(RelateDeviceAty.class);
        await(() -> relate.getCurrentAdapter().getCount() > 0);
        relate.getCurrentAdapter().getView(0, null, null).performClick();
        relate.onRightBtnClick(null);
        await(relate::isFinishing);
    }

    @Test
    public void onlineCountsOpenOnlineDevices() throws Exception {
        ListDeviceOnlineAty aty = Robolectric.buildActivity(ListDeviceOnlineAty.class).setup().get();
        final ListViewExt list = find(aty.getWindow().getDecorView());
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListAdapter adapter = list.getAdapter();
        View first = adapter.getView(0, null, list);
        assertEquals("采集设备", ((TextView) first.findViewById(R.id.tv_device_type_name)).getText().toString());

        first.findViewById(R.id.tv_device_count_online).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ListDtlDeviceAty.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("deviceOnline", 0));
    }

    @Test
    public void deviceAddedWithTypedCode() throws Exception {
        final List<Device> added = new ArrayList<>();
        DtlDeviceAty.start(mFrom, true, null, new DtlAbsTransferAty.OnDtlDataChangeListener<Device>() {
            public void onDataChanged(Device data) { }
            public void onDataAdd(Device data) { added.add(data); }
        }, DtlDeviceAty.class);
        final DtlDeviceAty aty = started(DtlDeviceAty.class);
        row(aty, "userCode").setContent("YG0009", null, true, true);
        row(aty, "position").setContent("二楼走廊", null, true, true);
        // 单位如选单位界面交回的
        Agency agency = new Agency();
        agency.setAgencyId(3);
        agency.setAgencyName("星河商场");
        row(aty, "agencyName").setContent(agency, true, true);
        aty.onRightBtnClick(null);
        await(() -> !added.isEmpty());

        Intent intent = new Intent(mFrom, ListDtlDeviceAty.class);
        final ListDtlDeviceAty list = Robolectric.buildActivity(ListDtlDeviceAty.class, intent).setup().get();
        list.onSearch("YG0009");
        await(() -> codes(list).toString().equals("[YG0009]"));
        // 列表行印出服务端按 id 填上的单位名
        assertEquals("星河商场", ((TextView) list.getCurrentAdapter().getView(0, null, null).findViewById(R.id.agency)).getText().toString());
    }

    @Test
    public void subDeviceAddedUnderDtu() throws Exception {
        Device dtu = new Device();
        dtu.setUnitId(2);
        dtu.setUserCode("DQ0001");
        ListAbsAty.ListTransfer<Device> transfer = new ListAbsAty.ListTransfer<>();
        transfer.inputModel = dtu;
        ListSubDeviceAty.start(mFrom, transfer, ListSubDeviceAty.class);
        ListSubDeviceAty list = started(ListSubDeviceAty.class);
        list.onRightBtnClick(null);
        final DtlSubDeviceAty aty = started(DtlSubDeviceAty.class);
        assertEquals("DQ0001", ((TextView) aty.findViewById(R.id.sub_detail_dtu_id)).getText().toString());

        ((TextView) aty.findViewById(R.id.sub_detail_usercode)).setText("DQ0001-1");
        aty.onRightBtnClick(null);
        LoginAtyTest.awaitToast(aty.getString(R.string.err_input_emtpy));
        ((TextView) aty.findViewById(R.id.sub_detail_position)).setText("配电柜");
        ((TextView) aty.findViewById(R.id.sub_detail_type)).setText("烟感探测器");
        aty.onRightBtnClick(null);
        await(aty::isFinishing);

        Intent intent = new Intent(mFrom, ListDtlDeviceAty.class);
        final ListDtlDeviceAty devices = Robolectric.buildActivity(ListDtlDeviceAty.class, intent).setup().get();
        devices.onSearch("DQ0001-1");
        await(() -> codes(devices).toString().equals("[DQ0001-1]"));
    }

    @Test
    public void subDevicesOfADtuListed() throws Exception {
        Device dtu = new Device();
        dtu.setUnitId(7);
        ListAbsAty.ListTransfer<Device> transfer = new ListAbsAty.ListTransfer<>();
        transfer.inputModel = dtu;
        ListSubDeviceAty.start(mFrom, transfer, ListSubDeviceAty.class);
        final ListSubDeviceAty aty = started(ListSubDeviceAty.class);
        await(() -> codes(aty).toString().equals("[CS0001-01]"));
    }

    @Test
    public void rawAlarmsOfADeviceListedHandledOnesToo() throws Exception {
        Intent intent = new Intent(mFrom, ListRawAlarmAty.class).putExtra("KEY_RAW_ALARM_DTUID", 2L);
        final ListRawAlarmAty aty = Robolectric.buildActivity(ListRawAlarmAty.class, intent).setup().get();
        await(() -> codes(aty).toString().equals("[DQ0001]"));
    }

    @Test
    public void deviceCodeThePatternRejectsShowsItsError() throws Exception {
        DtlDeviceAty.start(mFrom, true, null, null, DtlDeviceAty.class);
        final DtlDeviceAty aty = started(DtlDeviceAty.class);
        await(() -> ReflectionHelpers.getField(aty, "mQrCodePattern") != null);
        shadowOf(aty.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        row(aty, "userCode").getView().findViewById(R.id.detail_icon).performClick();
        CaptureActivity capture = started(CaptureActivity.class);
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        capture.handleDecode(new Result("yg-0009", null, null, BarcodeFormat.QR_CODE),
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), 1f);
        assertEquals(aty.getString(R.string.err_qrcode_content), ShadowToast.getTextOfLatestToast());
        assertTrue(!capture.isFinishing());
    }

    @Test
    public void deviceCountsOpenSubAgenciesThenTheirDevices() throws Exception {
        final ListDeviceCountAty2 aty = Robolectric.buildActivity(ListDeviceCountAty2.class).setup().get();
        await(() -> aty.getCurrentAdapter() != null && aty.getCurrentAdapter().getCount() > 0);
        aty.getCurrentAdapter().getView(0, null, null).performClick();
        final AgencyDeviceCountAty sub = started(AgencyDeviceCountAty.class);
        await(() -> sub.getCurrentAdapter() != null && sub.getCurrentAdapter().getCount() > 0);

        Agency agency = (Agency) sub.getCurrentAdapter().getItem(0);
        sub.getCurrentAdapter().getView(0, null, null).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ListDtlDeviceAty.class.getName(), next.getComponent().getClassName());
        assertEquals(agency.getAgencyId(), next.getLongExtra(SearchAbsAty.KEY_AGENCY_ID_TRANSFER, 0));
    }

    @Test
    public void boundDeviceDeletedAfterConfirm() throws Exception {
        // 关注的设备是注册用户 (无单位) 的: 只列绑在本人名下的
        assertTrue(SessionProxy.getInstance().startSession("zhuce", EncryptUtil.makeMD5("Zhuce@123"), 0).isSuccess());
        final ListBindDeviceAty aty = Robolectric.buildActivity(ListBindDeviceAty.class).setup().get();
        await(() -> codes(aty).toString().equals("[YG0001]"));
        aty.getCurrentAdapter().getView(0, null, null).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> aty.getCurrentAdapter().getCount() == 0);
    }

    private static ListViewExt find(View view) {
        if (view instanceof ListViewExt) return (ListViewExt) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListViewExt found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
