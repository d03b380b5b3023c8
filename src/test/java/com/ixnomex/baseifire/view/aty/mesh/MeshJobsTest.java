/*
 * Exercises the grid inspection screens under Robolectric against a local stub server, which setUp
 * starts, points the app at, resets and logs into before each test. Tests build screens directly
 * or launch them from the plain mFrom activity. They drive the screens with clicks, touches and
 * injected scan results, wait with await for asynchronous loads, and find content with the
 * recursive hasText, shows and withHint searches. They cover enterprise lists and per-result task
 * lists, QR binding, the inspection form with signature, photos and drafts, and task actions
 * reported by toasts. They also cover member detail, enterprise editing, and photo upload, removal
 * and failure.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.mesh.AddEnterPhotoPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.SelAgencyAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.aty.trade.ListTradeMeshAty;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.commom.MyShared;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.commom.singleinst.FormAnsDatabase;
import com.ixnomex.module.login.LoginAtyTest;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.stub.server.FireServer;
import com.ixnomex.utils.EncryptUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.ixnomex.baseifire.view.JobsTestHelper.await;
import static com.ixnomex.baseifire.view.JobsTestHelper.seedDay;
import static com.ixnomex.baseifire.view.JobsTestHelper.started;
import static com.ixnomex.baseifire.view.aty.plan.PlanJobsTest.adapterOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Grid (mesh) inspection, logged in as the grid user shequ (grid 4, enterprise 6, task 1). */
@RunWith(RobolectricTestRunner.class)
public class MeshJobsTest {

    /**
     * Plain host activity, built fresh in setUp; the start helpers launch detail screens from it
     * so their intents can be picked up with started or next.
     */
    private Activity mFrom;

    @Before
    public void setUp() throws Exception {
        int port = FireServer.startOnce();
        // The address is saved before logging in so the session request goes to the local server;
        // reset runs before each test, and each test's assertions expect the seeded data.
        MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", "127.0.0.1:" + port);
        FireServer.reset();
        // The default session is the grid user; tests that need admin rights start an admin
        // session afterwards.
        assertTrue(SessionProxy.getInstance().startSession("shequ", EncryptUtil.makeMD5("Shequ@123"), 0).isSuccess());
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Pops the next intent that Robolectric recorded and fails unless it targets cls, returning an
     * intent ready to build that activity with.
     */
    private static Intent next(Class<?> cls) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Depth-first search for a TextView whose whole text equals text; a partial match does not
     * count, and the first hit ends the search.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static boolean shows(Activity aty, String text) {
        return hasText(aty.getWindow().getDecorView(), text);
    }

    /**
     * Opens the task detail with only arrange id 1 set, then waits until the enterprise name
     * appears, which marks the detail as loaded.
     */
    private DtlMeshTaskAty openTask() throws Exception {
        GridInspectTask task = new GridInspectTask();
        task.setArrangeId(1);
        DtlMeshTaskAty.start(mFrom, task, DtlMeshTaskAty.class);
        final DtlMeshTaskAty dtl = started(DtlMeshTaskAty.class);
        await(() -> shows(dtl, "南湖餐馆"));
        return dtl;
    }

    private static String file(String name) throws Exception {
        // Writes three bytes to a new temporary .jpg; the tests pass only its path on to the photo
        // views.
        File f = File.createTempFile(name, ".jpg");
        java.nio.file.Files.write(f.toPath(), new byte[]{1, 2, 3});
        return f.getPath();
    }

    /** The results (任务状态) shown by the task list's rows. */
    private static List<String> results(ListMeshingTaskAty tasks) {
        // For each row, every status label the row contains is added in the array's order, so a
        // row with one status contributes one entry and a row with none adds nothing.
        List<String> results = new ArrayList<>();
        for (int i = 0; i < tasks.mAdapter.getCount(); i++) {
            for (String result : new String[]{"待检查", "正常", "一般隐患", "严重隐患"}) {
                if (hasText(tasks.mAdapter.getView(i, null, null), result)) results.add(result);
            }
        }
        return results;
    }

    @Test
    public void gridEnterprisesListedAndTheirTasksOpenedByResult() throws Exception {
        final MeshingAty aty = Robolectric.buildActivity(MeshingAty.class).setup().get();
        // Both the current task and the single enterprise row must be loaded before the row's
        // counts can be read.
        await(() -> aty.mCurrentTask != null && aty.mAdapter.getCount() == 1);
        View row = aty.mAdapter.getView(0, null, null);
        assertEquals("南湖餐馆", ((TextView) row.findViewById(R.id.tv_enterprise_name)).getText().toString());

        // 已检查 / 正常 / 一般 / 严重: 各格的数和它列出的任务
        int[] cells = {R.id.tv_checked_num, R.id.tv_normal_num, R.id.tv_ordinary_num, R.id.tv_severe_num};
        String[] listed = {"[正常, 一般隐患, 严重隐患]", "[正常]", "[一般隐患]", "[严重隐患]"};
        // Cell 0 is the checked total and must start with 3, the other cells with 1; each click
        // opens a task list that must hold exactly the matching results, e.g. the checked cell
        // lists the three non-pending tasks.
        for (int i = 0; i < cells.length; i++) {
            TextView cell = row.findViewById(cells[i]);
            assertTrue(cell.getText().toString().startsWith(i == 0 ? "3" : "1"));
            cell.performClick();
            final ListMeshingTaskAty tasks = started(ListMeshingTaskAty.class);
            final String expected = listed[i];
            await(() -> results(tasks).toString().equals(expected));
            // 列表之上: 这家单位本年任务的统计数
            final TextView figures = ((ListMeshingTaskAty.TaskPresenter) tasks.mAdapter.getPresenter()).mFigures;
            // The figures header must stay the same for every cell: four tasks, three checked, and
            // one for each result.
            await(() -> figures.getText().toString().equals("巡查任务 4\n已检查 3\n正常 1\n一般隐患 1\n严重隐患 1"));
        }
    }

    @Test
    public void tradeInspectionsListedByAgencyAndPeriod() throws Exception {
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        // 行业监管 (本月) 的巡查数: 星河商场今天巡查过的 (三年前的不算), 东方化工厂有隐患的
        final ListTradeMeshAty xinghe = Robolectric.buildActivity(ListTradeMeshAty.class, new Intent()
                .putExtra("agencyId", 3L).putExtra("searchType", 1).putExtra("DateType", 3)).setup().get();
        // Each list is built from extras choosing agency, search type and period; the first must
        // hold one row showing the day seedDay gives, and the second one row for the other
        // enterprise with a general-hazard result.
        await(() -> xinghe.mAdapter.getCount() == 1 && hasText(xinghe.mAdapter.getView(0, null, null), seedDay("2026-12-16")));
        final ListTradeMeshAty dongfang = Robolectric.buildActivity(ListTradeMeshAty.class, new Intent()
                .putExtra("agencyId", 5L).putExtra("searchType", 2).putExtra("DateType", 3)).setup().get();
        await(() -> dongfang.mAdapter.getCount() == 1 && hasText(dongfang.mAdapter.getView(0, null, null), "东方化工厂")
                && results(dongfang).toString().equals("[一般隐患]"));
    }

    @Test
    public void enterprisesFilteredByTheGridTapped() throws Exception {
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        final MeshingAty aty = Robolectric.buildActivity(MeshingAty.class).setup().get();
        await(() -> aty.mAdapter.getCount() == 2);
        // Tapping the second row's grid name filters the list to that grid, leaving one
        // enterprise.
        aty.mAdapter.getView(1, null, null).findViewById(R.id.tv_grid_name).performClick();
        await(() -> aty.mAdapter.getCount() == 1 && "东方化工厂".equals(aty.mAdapter.getItem(0).getAgencyName()));
        assertEquals("北湖社区网格", aty.mAdapter.getItem(0).getGridName());
    }

    @Test
    public void qrCodeBoundToAnEnterpriseFindsItWhenScanned() throws Exception {
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        final MeshingAty aty = Robolectric.buildActivity(MeshingAty.class).setup().get();
        await(() -> aty.mAdapter.getCount() == 2);
        // Camera permission is granted before the QR icon is tapped so that the capture screen
        // starts.
        shadowOf(aty.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        aty.mAdapter.getView(1, null, null).findViewById(R.id.iv_small_agency_qrcode).performClick();
        CaptureActivity capture = started(CaptureActivity.class);
        // The preview surface callback is invoked by hand so the capture screen is ready before a
        // decode is injected.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        capture.handleDecode(new Result("GA0105", null, null, BarcodeFormat.QR_CODE),
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), 1f);
        // A scan started from an enterprise's QR icon asks whether to bind the code; confirming
        // must end with the bind-success toast.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> aty.getString(R.string.check_bind_qr_code_success).equals(ShadowToast.getTextOfLatestToast()));

        // The list's scan listener is called directly with the bound code, which becomes the
        // search key and narrows the list to the one bound enterprise.
        aty.mOnScanListener.onScanSuccess(0, "GA0105", 0);
        await(() -> "GA0105".equals(aty.mAdapter.getPresenter().getSearchKey()) && aty.mAdapter.getCount() == 1);
        assertEquals("东方化工厂", aty.mAdapter.getItem(0).getAgencyName());
        assertTrue(aty.mAdapter.getItem(0).isBind());
    }

    @Test
    public void taskInspectedWithFormSignedWithPhotosSuggestedAndSubmitted() throws Exception {
        DtlMeshTaskAty dtl = openTask();
        dtl.findViewById(R.id.btn_mesh_inspect).performClick();
        // Built through a controller rather than started, so the form can be paused and resumed
        // after signing.
        ActivityController<FormAty> controller = Robolectric.buildActivity(FormAty.class, next(FormAty.class)).setup();
        final FormAty form = controller.get();
        // Submitting before a signature exists is refused with the sign prompt toast.
        form.findViewById(R.id.btn_com_operate).performClick();
        assertEquals(form.getString(R.string.mesh_sign), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.btn_mesh_sign).performClick();
        SignAty sign = started(SignAty.class);
        long t = SystemClock.uptimeMillis();
        // Down, move and up events draw one stroke from (10,10) to (60,40) over 90 ms, giving the
        // signature view something to save.
        sign.mSignView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sign.mSignView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        sign.mSignView.onTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 60, 40, 0));
        sign.findViewById(R.id.sign_btn_save).performClick();
        assertTrue(sign.isFinishing());
        // Pausing and resuming lets the form pick up the saved signature and relabel its sign
        // button as signed.
        controller.pause().resume();
        assertEquals(form.getString(R.string.mesh_signed), ((TextView) form.findViewById(R.id.btn_mesh_sign)).getText().toString());

        ((CheckBox) form.findViewById(R.id.cb_mesh_danger)).setChecked(true);
        form.mSelectPhotoView.pickPhotos(Collections.singletonList(file("scene")));
        form.findViewById(R.id.btn_com_operate).performClick();
        await(form::isFinishing);
        // After a successful submit, the form answer cache read with key 3 must be empty.
        assertTrue(FormAnsDatabase.getTashCache(3).isEmpty());

        dtl.findViewById(R.id.btn_mesh_suggest).performClick();
        final WriteSuggestionMeshAty suggest = started(WriteSuggestionMeshAty.class);
        ((EditText) suggest.findViewById(R.id.edtxt_suggestion)).setText("限期整改");
        // The result type view's tag carries the chosen Dict; here one with id 1 is set before
        // submitting.
        Dict dict = new Dict();
        dict.setDictId(1);
        suggest.findViewById(R.id.tv_result_type).setTag(dict);
        suggest.findViewById(R.id.btn_com_operate).performClick();
        await(suggest::isFinishing);
        // A successful suggestion finishes with RESULT_OK for the detail screen.
        assertEquals(Activity.RESULT_OK, shadowOf(suggest).getResultCode());
    }

    @Test
    public void draftKeptAndReopenedWhenTheTaskIsInspectedAgain() throws Exception {
        DtlMeshTaskAty dtl = openTask();
        dtl.findViewById(R.id.btn_mesh_inspect).performClick();
        FormAty form = started(FormAty.class);
        ((CheckBox) form.findViewById(R.id.cb_mesh_danger)).setChecked(true);
        String scene = file("scene");
        form.mSelectPhotoView.pickPhotos(Collections.singletonList(scene));
        // Save keeps a draft and closes the form without submitting; inspecting again must reopen
        // the form with the danger box ticked and the same local photo path.
        form.findViewById(R.id.btn_mesh_form_save).performClick();
        assertTrue(form.isFinishing());

        dtl.findViewById(R.id.btn_mesh_inspect).performClick();
        FormAty again = started(FormAty.class);
        assertTrue(((CheckBox) again.findViewById(R.id.cb_mesh_danger)).isChecked());
        assertEquals(Collections.singletonList(scene), again.mSelectPhotoView.getLocalPhotos());
    }

    @Test
    public void taskTurnedCancelledClosedAndReported() throws Exception {
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        DtlMeshTaskAty dtl = openTask();
        ((EditText) dtl.findViewById(R.id.edtxt_mesh_desc)).setText("移交派出所");
        dtl.findViewById(R.id.btn_mesh_turn).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // 可转交的人员: 停用的周停用不在其中
        List<CharSequence> names = Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        // The transfer dialog must offer the active member and not the disabled one.
        assertTrue(names.contains("李安全") && !names.contains("周停用"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        int[] ids = {R.id.btn_mesh_cancel, R.id.btn_mesh_close, R.id.btn_mesh_report};
        // The loop runs one step past the buttons: each pass waits for one more toast and then
        // clicks the next button. The transfer's toast is therefore the first and the report's
        // toast the fourth, which only the final pass awaits.
        for (int i = 0; i <= ids.length; i++) {
            final int count = i + 1;
            await(() -> ShadowToast.shownToastCount() == count);
            if (i < ids.length) dtl.findViewById(ids[i]).performClick();
        }
    }

    @Test
    public void feedbackRecordShownOnlyAfterFeedbackGiven() throws Exception {
        DtlMeshTaskAty dtl = openTask();
        dtl.findViewById(R.id.btn_mesh_feedback_record).performClick();
        // Before any feedback is given, asking for the record yields the no-data toast instead of
        // a dialog.
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("没有找到数据", ShadowToast.getTextOfLatestToast());

        ((EditText) dtl.findViewById(R.id.edtxt_mesh_desc)).setText("已整改");
        dtl.findViewById(R.id.btn_mesh_feedback).performClick();
        await(() -> ShadowToast.shownToastCount() == 2);
        dtl.findViewById(R.id.btn_mesh_feedback_record).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The record shows the four penalty counts, all zero here, followed by the description
        // typed before feedback.
        assertEquals("警告 0, 罚款 0, 查封 0, 扣押 0\n说明: 已整改", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void gridMemberDetailShown() throws Exception {
        final DtlMeshGridUserAty aty = Robolectric.buildActivity(DtlMeshGridUserAty.class,
                new Intent().putExtra("GridUserId", 3L)).setup().get();
        await(() -> shows(aty, "赵网格") && shows(aty, "南湖社区网格"));

        // 没有这个网格员: 报错, 不显示别人
        final DtlMeshGridUserAty none = Robolectric.buildActivity(DtlMeshGridUserAty.class,
                new Intent().putExtra("GridUserId", 99L)).setup().get();
        // An unknown member id ends in the no-data toast, and that screen must not show the member
        // loaded by the earlier screen.
        LoginAtyTest.awaitToast("没有找到数据");
        assertFalse(shows(none, "赵网格"));
    }

    @Test
    public void gridEnterpriseEditedAndReopenedWithWhatWasSaved() throws Exception {
        // 网格员不能改单位的网格: 以管理员编辑
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        // Collects every enterprise that the detail reports as changed; the last entry is the one
        // sent after save.
        final List<GridAgency> changed = new ArrayList<>();
        GridAgency agency = new GridAgency();
        agency.setAgencyId(5);
        // 列表打开的详情, 它的编辑按钮打开编辑
        DtlMeshingEnterpriseAty.start(mFrom, false, agency, new DtlAbsTransferAty.OnDtlDataChangeListener<GridAgency>() {
            public void onDataAdd(GridAgency data) { }
            public void onDataChanged(GridAgency data) { changed.add(data); }
        }, DtlMeshingEnterpriseAty.class);
        final DtlMeshingEnterpriseAty detail = started(DtlMeshingEnterpriseAty.class);
        await(() -> shows(detail, "北湖社区网格"));
        detail.findViewById(R.id.btn_mesh_enterprise_edit).performClick();
        final DtlMeshGridAgencyAty aty = started(DtlMeshGridAgencyAty.class);
        await(() -> shows(aty, "北湖社区网格"));
        View root = aty.getWindow().getDecorView();
        withHint(root, "请输入负责人").setText("孙经理");
        withHint(root, "请输入手机号码").setText("13900000005");

        // Choosing a grid and a parent opens selector screens; picking a row fills the field back
        // in on the edit screen, here with the first grid and the second parent agency.
        withHint(root, "请选择所属网格").performClick();
        final SelGridAty grids = started(SelGridAty.class);
        await(() -> grids.mAdapter.getCount() == 2);
        grids.mAdapter.getView(0, null, null).performClick();
        withHint(root, "请选择所属单位").performClick();
        SelAgencyAty parents = started(SelAgencyAty.class);
        ViewGroup frame = parents.findViewById(R.id.root_frame);
        // The selector's list is the last child of its root frame, and adapterOf reaches that
        // list's adapter.
        final ListAbsAdapter<?> agencies = adapterOf((ListView) frame.getChildAt(frame.getChildCount() - 1));
        await(() -> agencies.getCount() == 2);
        agencies.getView(1, null, null).performClick();
        assertTrue(shows(aty, "南湖社区网格") && shows(aty, "南湖社区"));

        final View save = aty.findViewById(R.id.custom_right);
        save.performClick();
        // The save button being hidden is taken as the sign that the save has completed.
        await(() -> save.getVisibility() != View.VISIBLE);
        // 详情重取了保存的, 也交给列表; 行业 (不是字典的 id) 的名字不变
        await(() -> shows(detail, "孙经理") && shows(detail, "13900000005") && shows(detail, "南湖社区网格") && shows(detail, "南湖社区"));
        assertEquals("孙经理", changed.get(changed.size() - 1).getContact());
        assertEquals("化工", changed.get(changed.size() - 1).getAgencyTypeName());
        GridAgency again = new GridAgency();
        again.setAgencyId(5);
        // A new edit screen without a listener loads the enterprise by id and must show the saved
        // values.
        DtlMeshGridAgencyAty.start(mFrom, false, again, null, DtlMeshGridAgencyAty.class);
        final DtlMeshGridAgencyAty reopened = started(DtlMeshGridAgencyAty.class);
        await(() -> shows(reopened, "孙经理") && shows(reopened, "13900000005") && shows(reopened, "南湖社区网格") && shows(reopened, "南湖社区"));
    }

    /** The enterprise edit screen that the detail's 编辑 opens, once it shows the enterprise. */
    private DtlMeshGridAgencyAty openEnterprise(DtlMeshingEnterpriseAty detail) throws Exception {
        // Opened from the detail's edit button; waiting for the enterprise name ensures the loaded
        // data is on screen before the caller reads the photos.
        detail.findViewById(R.id.btn_mesh_enterprise_edit).performClick();
        final DtlMeshGridAgencyAty aty = started(DtlMeshGridAgencyAty.class);
        await(() -> shows(aty, "东方化工厂"));
        return aty;
    }

    @Test
    public void enterprisePhotoSavedShownOnReopenAndRemoved() throws Exception {
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        GridAgency agency = new GridAgency();
        agency.setAgencyId(5);
        DtlMeshingEnterpriseAty.start(mFrom, false, agency, null, DtlMeshingEnterpriseAty.class);
        final DtlMeshingEnterpriseAty detail = started(DtlMeshingEnterpriseAty.class);
        await(() -> shows(detail, "东方化工厂"));
        DtlMeshGridAgencyAty aty = openEnterprise(detail);
        // The photo view is a private field, so it is reached with ReflectionHelpers.
        SelectPhotoView photos = ReflectionHelpers.getField(aty, "mPhotoView");
        photos.pickPhotos(Collections.singletonList(file("gate")));
        aty.findViewById(R.id.custom_right).performClick();
        // Once saved, the picked file must no longer count as a local photo but still be one of
        // all photos.
        await(() -> photos.getLocalPhotos().isEmpty() && photos.getAllPhotos().size() == 1);

        // 再从详情编辑: 服务器上的那张; 长按进入删除, 点它, 确认
        final SelectPhotoView reopened = ReflectionHelpers.getField(openEnterprise(detail), "mPhotoView");
        await(() -> reopened.getAllPhotos().size() == 1 && reopened.getLocalPhotos().isEmpty());
        reopened.getChildAt(0).performLongClick();
        reopened.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> reopened.getAllPhotos().isEmpty());
        // 详情重取了删后的数据, 再编辑不见删了的照片
        await(() -> ((GridAgency) ReflectionHelpers.getField(detail, "mEditModel")).getPhotos().isEmpty());
        assertTrue(((SelectPhotoView) ReflectionHelpers.getField(openEnterprise(detail), "mPhotoView")).getAllPhotos().isEmpty());
    }

    @Test
    public void enterprisePhotoFailureReportedToTheCaller() throws Exception {
        // A one-slot array lets the anonymous listener record the outcome: "ok" on success, or the
        // message on failure.
        final String[] failed = {null};
        AddEnterPhotoPresenter add = new AddEnterPhotoPresenter(mFrom, null, new OnGetDataListener<Long>() {
            public void onSuccess(String msg, Long id) { failed[0] = "ok"; }
            public void onFailed(String msg, int code, Long id) { failed[0] = msg; }
        }, 6);
        // The server is stopped so the upload must fail; the finally block starts it again on the
        // saved port, parsed from host:port, so later tests still reach it.
        FireServer.stop();
        try {
            add.setPhotos(Collections.singletonList(file("gone")));
            add.add();
            await(() -> failed[0] != null);
            assertFalse("ok".equals(failed[0]));
        } finally {
            FireServer.start(Integer.parseInt(MyShared.getString("KEY_CONFIGURE_SERVER_ADDR", "").split(":")[1]));
        }
    }

    /** The text view (a detail row's content) whose hint is hint. */
    private static TextView withHint(View view, String hint) {
        // Returns the first TextView, depth-first, whose hint equals hint, or null if there is
        // none; the instanceof test in the loop condition stops non-group views from being
        // iterated.
        if (view instanceof TextView && ((TextView) view).getHint() != null && hint.equals(((TextView) view).getHint().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withHint(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) return found;
        }
        return null;
    }
}
