/*
 * Drives MainAty under Robolectric against the server from LoginAtyTest.startServer, with location
 * and camera permissions granted and a session opened before each test. The tests cover tab
 * switching, home counters and adverts, each home tile's target screen, the update dialog followed
 * by the system notice, the location prompt, password change, logout, periodic location upload,
 * push intents and the centre scan button. start keeps the activity controller so tearDown can
 * pause, stop and destroy the screen and then log in again for later tests in the same process.
 * Results from the server are awaited with JobsTestHelper.await, and opened screens are read from
 * the shadow's next started intent.
 */
package com.ixnomex.baseifire.view;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.http.HttpEngine;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.SimPagerAdapter;
import com.ixnomex.baseifire.view.aty.building.ListBuildAty;
import com.ixnomex.baseifire.view.aty.check.CheckSituationAty;
import com.ixnomex.baseifire.view.aty.check.zh.ZHCheckSituationAty;
import com.ixnomex.baseifire.view.aty.mesh.MeshingAty;
import com.ixnomex.baseifire.view.aty.plan.ListPlanAty;
import com.ixnomex.baseifire.view.aty.problem.ListHiddenDangerAty;
import com.ixnomex.baseifire.view.aty.scheck.CheckSmallSituationAty;
import com.ixnomex.baseifire.view.aty.trade.TradeSuperviseAty;
import com.ixnomex.baseifire.view.element.ElementFuncBase.HomeFunction;
import com.ixnomex.baseifire.view.element.FunctionView;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.commom.MyShared;
import com.ixnomex.map.LocationService;
import com.ixnomex.module.login.LoginAty;
import com.ixnomex.module.login.LoginAtyTest;
import com.ixnomex.passive.PassiveMsgHelper;
import com.ixnomex.utils.EncryptUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static com.ixnomex.baseifire.view.JobsTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs (tabs, home, tiles, update/notice, "me") against the server stand-in, logged in as admin. */
@RunWith(RobolectricTestRunner.class)
public class MainAtyTest {

    @Before
    public void setUp() throws Exception {
        LoginAtyTest.startServer();
        // 主界面启动时申请定位权限, 扫码申请相机权限: 先授予, 以免申请界面挡在要查的界面前
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
    }

    /**
     * Set by start, or directly by the push test that needs a launch intent, and used by tearDown;
     * it stays null when a test builds no MainAty.
     */
    private ActivityController<MainAty> mController;

    private MainAty start() {
        mController = Robolectric.buildActivity(MainAty.class).setup();
        return mController.get();
    }

    /** 关掉主界面 (停止它的定位、推送监听), 并留下登录的会话给同一进程里之后的测试 */
    @After
    public void tearDown() {
        // Guarded because tearDown runs even for tests that never built the screen.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity aty, int id) {
        return text(aty.getWindow().getDecorView(), id);
    }

    /**
     * Returns null when there is no dialog or it has been dismissed, so an await on a message
     * keeps polling until a showing dialog carries it.
     */
    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    @Test
    public void tabsSwitch() {
        MainAty aty = start();
        ViewGroup content = aty.findViewById(R.id.main_layout_content);
        assertNotNull(content.findViewById(R.id.polling_ad));

        // Tabs 2 and 3 set the custom title, and tab 4 fills the user panel, including the logout
        // row, into the shared content view.
        aty.findViewById(R.id.main_guide2).performClick();
        assertEquals("警情", text(aty, R.id.custom_title));
        aty.findViewById(R.id.main_guide3).performClick();
        assertEquals("统计", text(aty, R.id.custom_title));
        assertNotNull(content.findViewById(R.id.gv_main_count));
        aty.findViewById(R.id.main_guide4).performClick();
        assertEquals("姓名 : 王管理", text(content, R.id.tv_user_name));
        assertNotNull(content.findViewById(R.id.set_layout_logout));

        // Returning to tab 1 selects only its guide and swaps the content back: the advert pager
        // is present again and the logout row is gone.
        aty.findViewById(R.id.main_guide1).performClick();
        assertTrue(aty.findViewById(R.id.main_guide1).isSelected());
        assertFalse(aty.findViewById(R.id.main_guide4).isSelected());
        assertNotNull(content.findViewById(R.id.polling_ad));
        assertNull(content.findViewById(R.id.set_layout_logout));
    }

    @Test
    public void homeCountersAndAdvertsLoad() throws Exception {
        final MainAty aty = start();
        // The condition holds only once two advert indicators, the alarm counter and the device
        // counter have all been filled by server answers.
        await(() -> ((ViewGroup) aty.findViewById(R.id.advert_guide)).getChildCount() == 2
                && text(aty, R.id.alert_count).startsWith("火警") && text(aty, R.id.tv_home_device_count).contains("联网设备"));
        assertEquals("安全用电，预防火灾", text(aty, R.id.advert_describe));
        assertEquals(2, ((ViewPager) aty.findViewById(R.id.polling_ad)).getAdapter().getCount());
    }

    @Test
    public void registeredUsersHomeCountsTheDevicesBoundToHim() throws Exception {
        // Logging in as another user replaces the admin session that setUp opened, so the home
        // counters below are that user's.
        assertTrue(SessionProxy.getInstance().startSession("zhuce", EncryptUtil.makeMD5("Zhuce@123"), 0).isSuccess());
        final MainAty aty = start();
        await(() -> text(aty, R.id.tv_home_device_count).startsWith("1") && text(aty, R.id.tv_home_online).startsWith("100.00%"));
    }

    @Test
    public void eachHomeTileOpensItsScreen() {
        MainAty aty = start();
        // Maps each tile's function id to the screen it should open. The electric tile and the two
        // not-yet-available functions are checked separately in the loop.
        Map<Integer, Class<?>> screens = new HashMap<>();
        screens.put(HomeFunction.FUNC_FIREINFO, ListFireStaticAty.class);
        screens.put(HomeFunction.FUNC_DEVICE, ListDeviceStaticAty.class);
        screens.put(HomeFunction.FUNC_SYSTEM, SetSysAty.class);
        screens.put(HomeFunction.FUNC_CHKSELF_MAJOR, CheckSituationAty.class);
        screens.put(HomeFunction.FUNC_ZH_CHKSELF_MAJOR, ZHCheckSituationAty.class);
        screens.put(HomeFunction.FUNC_CHKSELF_MINOR, CheckSmallSituationAty.class);
        screens.put(HomeFunction.FUNC_HIDDEN_DANGER, ListHiddenDangerAty.class);
        screens.put(HomeFunction.FUNC_RESOURCE, CommonResourceAty.class);
        screens.put(HomeFunction.FUNC_PLAN, ListPlanAty.class);
        screens.put(HomeFunction.FUNC_GRID, MeshingAty.class);
        screens.put(HomeFunction.FUNC_EDUCATION, EducationAty.class);
        screens.put(HomeFunction.FUNC_TRADE, TradeSuperviseAty.class);
        screens.put(HomeFunction.FUNC_REPORT, ListAlarmReportAty.class);
        screens.put(HomeFunction.FUNC_DUTY, ListDutyAty.class);
        screens.put(HomeFunction.FUNC_FEEDBACK, ListFeedbackAty.class);
        screens.put(HomeFunction.FUNC_RICHSCAN, CaptureActivity.class);
        screens.put(HomeFunction.FUNC_BUILDING_INFO, ListBuildAty.class);

        // 电气火灾 hands the session only to an app signed like this one
        Signature signature = new Signature("0a0b");
        // This app's own package is given the same signature as the installed electric package,
        // and that package gets an activity for the export action, so the tile's launch can
        // resolve.
        ShadowPackageManager packages = shadowOf(aty.getPackageManager());
        packages.getInternalMutablePackageInfo(aty.getPackageName()).signatures = new Signature[]{signature};
        PackageInfo electric = new PackageInfo();
        electric.packageName = "com.ixnomex.electric";
        electric.signatures = new Signature[]{signature};
        packages.installPackage(electric);
        ComponentName export = new ComponentName("com.ixnomex.electric", "com.ixnomex.electric.ExportAty");
        packages.addActivityIfNotPresent(export);
        packages.addIntentFilterForActivity(export, new IntentFilter("action.ixnomex.export.electric"));

        ViewPager pages = aty.findViewById(R.id.viewpager);
        int tiles = 0;
        // Each page of the pager is a FunctionView grid whose children are the tiles.
        for (int page = 0; page < pages.getAdapter().getCount(); page++) {
            FunctionView grid = (FunctionView) ((SimPagerAdapter<?>) pages.getAdapter()).getView(page);
            for (int i = 0; i < grid.getChildCount(); i++, tiles++) {
                View tile = grid.getChildAt(i);
                // Each tile's tag holds the function id that decides which branch checks it.
                int function = ((FunctionView.FunctionFeature) tile.getTag()).functionId;
                tile.performClick();
                // getNextStartedActivity consumes the intent, so each tile's check sees only the
                // launch caused by its own click.
                Intent started = shadowOf(aty).getNextStartedActivity();
                if (function == HomeFunction.FUNC_ELECTRIE) {
                    assertEquals("action.ixnomex.export.electric", started.getAction());
                    assertEquals(export, started.getComponent());
                } else if (function == HomeFunction.FUNC_SUPERVISION || function == HomeFunction.FUNC_RESCUE) {
                    // These two functions start nothing and only show the not-available toast.
                    assertNull(started);
                    assertEquals("功能开发中，敬请期待", ShadowToast.getTextOfLatestToast());
                } else {
                    assertEquals(screens.get(function).getName(), started.getComponent().getClassName());
                }
            }
        }
        // admin: all 20 functions of the list
        assertEquals(20, tiles);
    }

    @Test
    public void updateCheckThenSystemNotice() throws Exception {
        // Stores a version record on the test server before MainAty starts, so its update check
        // finds it.
        HttpURLConnection save = (HttpURLConnection) new URL("http://" + HttpEngine.SERVER_ADDR
                + "/FireManagerService/servlet/saveVersion").openConnection();
        save.setDoOutput(true);
        try (OutputStream out = save.getOutputStream()) {
            out.write("versionId=1&version=2.7.0&des=%E4%BF%AE%E5%A4%8D%E9%97%AE%E9%A2%98".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, save.getResponseCode());

        start();
        // The update dialog shows the stored description, and the system notice must not have
        // displaced it yet.
        await(() -> "修复问题".equals(latestDialogMessage()));
        // 取消更新后才查看系统通知
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> "系统将于周日凌晨维护一小时。".equals(latestDialogMessage()));
    }

    @Test
    public void systemNoticeWaitsForTheLocationPrompt() throws Exception {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Turning off both providers makes MainAty open the enable-location prompt as it starts.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        start();
        // The prompt is kept so the test can watch whether it stays open while the notice answer
        // arrives.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("前往开启定位功能", latestDialogMessage());
        // 通知的应答到了也不关掉定位提示
        for (long end = System.currentTimeMillis() + 3000; prompt.isShowing() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("前往开启定位功能", latestDialogMessage());

        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dismissing the prompt with its negative button lets the waiting system notice appear.
        await(() -> "系统将于周日凌晨维护一小时。".equals(latestDialogMessage()));
    }

    @Test
    public void changePassword() throws Exception {
        MainAty aty = start();
        aty.findViewById(R.id.main_guide4).performClick();
        // The password row on the "me" tab starts SetPasswordAty, which is checked and then built
        // from that intent.
        aty.findViewById(R.id.set_layout_pwsd).performClick();
        Intent intent = shadowOf(aty).getNextStartedActivity();
        assertEquals(SetPasswordAty.class.getName(), intent.getComponent().getClassName());

        final SetPasswordAty setAty = Robolectric.buildActivity(SetPasswordAty.class, intent).setup().get();
        ((EditText) setAty.findViewById(R.id.edit_pswd_old)).setText("Admin@123");
        ((EditText) setAty.findViewById(R.id.edit_pswd_new)).setText("Admin@456");
        ((EditText) setAty.findViewById(R.id.edit_pswd_confirm)).setText("Admin@456");
        setAty.findViewById(R.id.btn_submit).performClick();
        LoginAtyTest.awaitToast("密码修改成功");
        // The screen finishes only after the server confirms, so the next login with the new
        // password tests the stored change.
        await(setAty::isFinishing);
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@456"), 0).isSuccess());
    }

    @Test
    public void logoutReturnsToLoginAndEndsSession() {
        // A one-element array, so the lambda can record that the listener was called.
        final boolean[] heard = new boolean[1];
        // 注销监听可经 SetAty 或 ElementSet 登记 (会话经 ElementSet 登记): 同一次注销都要通知到
        SetAty.addLogoutListener(() -> heard[0] = true);
        // The push helper is bound first so that the logout can be shown to unbind it.
        PassiveMsgHelper.getInstance().bind();
        MainAty aty = start();
        aty.findViewById(R.id.main_guide4).performClick();
        aty.findViewById(R.id.set_layout_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper completes the work posted by the confirm click before the results are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(aty).getNextStartedActivity();
        assertEquals(LoginAty.class.getName(), intent.getComponent().getClassName());
        assertEquals(BaseActivity.ACTION_SESSION_LOGOUT, intent.getAction());
        assertFalse(SessionProxy.getInstance().isLogin());
        assertTrue(heard[0]);
        assertFalse(PassiveMsgHelper.getInstance().isBind());
    }

    @Test
    public void locationUploadedWhenOperateBitAllowsAnd2hPassed() throws Exception {
        // 网格员 shequ 有操作权限位 1048576; 上次上传在 2 小时之前. 定位单例可能仍绑着前一个测试的定位客户端
        assertTrue(SessionProxy.getInstance().startSession("shequ", EncryptUtil.makeMD5("Shequ@123"), 0).isSuccess());
        // mLastUploadTime is static, so setting it to now minus 7,200,001 ms, that is 2 hours and
        // 1 ms ago, makes the 2-hour gap already passed when the screen starts.
        Field last = MainAty.class.getDeclaredField("mLastUploadTime");
        last.setAccessible(true);
        last.set(null, System.currentTimeMillis() - 7200001L);
        Field instance = LocationService.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Clearing the singleton makes starting the screen create a new one for this test.
        instance.set(null, null);
        // Used both as the fix's timestamp and as the lower bound the saved upload time must
        // reach.
        long before = System.currentTimeMillis();
        start();

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        fix.setTime(before);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // 服务端应答成功后才记下这次上传的时间
        await(() -> MyShared.getLong("KEY_UPLOAD_LOCATION_TIME", 0) >= before);
    }

    @Test
    public void pushIntentsOpenTheirScreens() throws Exception {
        // Push type 2 with alarm event id 2 makes MainAty open that event's detail screen as it
        // starts.
        mController = Robolectric.buildActivity(MainAty.class, new Intent(PassiveMsgHelper.ACTION_PASSIVE_ALERT)
                .putExtra(MainAty.KEY_INFO_FROM_PUSH, 2).putExtra(MainAty.KEY_ALARM_EVETN_ID, 2)).setup();
        MainAty aty = mController.get();
        final DtlAlarmEventAty detail = Robolectric.buildActivity(DtlAlarmEventAty.class,
                shadowOf(aty).getNextStartedActivity()).setup().get();
        // The detail screen's edit model is filled from the server, so its user code shows the
        // event has loaded.
        await(() -> "DQ0001".equals(detail.mEditModel.getUserCode()));

        // 没有警情 id: 本单位该类警情的列表
        mController.newIntent(new Intent(PassiveMsgHelper.ACTION_PASSIVE_ALERT).putExtra(MainAty.KEY_INFO_FROM_PUSH, 3));
        // The list intent carries the agency id 1 and name of the session's agency and the alarm
        // type 3 from the push.
        Intent list = shadowOf(aty).getNextStartedActivity();
        assertEquals(ListAlarmEventAty2.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getLongExtra(ListAlarmEventAty2.INTENT_KEY_AGENCY_ID, 0));
        assertEquals("城区消防大队", list.getStringExtra(ListAlarmEventAty2.INTENT_KEY_AGENCY_NAME));
        assertEquals(3, list.getIntExtra(ListAlarmEventAty2.INTENT_KEY_ALARM_TYPE, 0));

        Class<?>[] news = {ListDailyReportAty.class, ListDutyAty.class, ListFeedbackAty.class, ListAlarmReportAty.class};
        // News types 2 to 5 map to news[type - 2]; for example, type 3 opens ListDutyAty.
        for (int type = 2; type <= 5; type++) {
            mController.newIntent(new Intent(PassiveMsgHelper.ACTION_PASSIVE_NEWS).putExtra(MainAty.KEY_INFO_FROM_PUSH, type));
            assertEquals(news[type - 2].getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** 点中间扫码键, 扫码界面解出 code 后交给主界面的监听; 返回随后打开的界面 */
    private static Intent scan(MainAty aty, String code) throws Exception {
        aty.findViewById(R.id.main_button_center).performClick();
        // The capture screen is built from the intent the centre button started, and handleDecode
        // is handed the code with a 1×1 bitmap.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, shadowOf(aty).getNextStartedActivity()).setup().get();
        capture.handleDecode(new Result(code, null, null, BarcodeFormat.QR_CODE), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), 1f);
        // awaitStarted waits for the screen MainAty opens for the decoded code and returns its
        // intent.
        return LoginAtyTest.awaitStarted(aty);
    }

    /** 在码的情况界面长按第一项 (设备), 设为默认入口 */
    private static void setDefaultEntrance(Intent situations) throws Exception {
        LinearLayout rows = Robolectric.buildActivity(ScanSituationAty.class, situations).setup().get().findViewById(R.id.llyt_pager);
        // The screen adds one row once the code's situation has loaded; the long press on it is
        // what stores the default entrance.
        await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performLongClick();
    }

    @Test
    public void centerButtonScansIntoTheCodesSituationOrTheDefaultEntrance() throws Exception {
        MainAty aty = start();
        Intent situations = scan(aty, "YG0001");
        assertEquals(ScanSituationAty.class.getName(), situations.getComponent().getClassName());
        assertEquals("YG0001", situations.getStringExtra("qrCode"));

        setDefaultEntrance(situations);
        // Once a default entrance is stored, scanning the same code skips the situation screen and
        // opens the device detail directly.
        assertEquals(DtlDeviceAty.class.getName(), scan(aty, "YG0001").getComponent().getClassName());
    }

    @Test
    public void longPressOnCenterButtonClearsTheDefaultEntrance() throws Exception {
        // The default entrance is stored before MainAty starts, using an intent that carries only
        // the code.
        setDefaultEntrance(new Intent().putExtra("qrCode", "YG0001"));
        MainAty aty = start();
        // performLongClick returning true shows that the centre button handles the long press.
        assertTrue(aty.findViewById(R.id.main_button_center).performLongClick());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("清除扫码的默认入口\"设备\"?", text(dialog.getWindow().getDecorView(), R.id.alertTitle));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the confirm, the stored default entrance id reads 0 and a save toast is shown.
        assertEquals(0, ScanSituationHelper.getDefEntranceId());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}
