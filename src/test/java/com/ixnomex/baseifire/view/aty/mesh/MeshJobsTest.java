package com.ixnomex.baseifire.view.aty.mesh;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.mesh.AddEnterPhotoPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.aty.check.CheckJobsTest;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.commom.MyShared;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.ixnomex.baseifire.view.JobsTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Grid (mesh) inspection, logged in as the grid user shequ (grid 4, enterprise 6, task 1). */
@RunWith(RobolectricTestRunner.class)
public class MeshJobsTest {

    private Activity mFrom;

    @Before
    public void setUp() throws Exception {
        int port = FireServer.startOnce();
        MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", "127.0.0.1:" + port);
        FireServer.reset();
        assertTrue(SessionProxy.getInstance().startSession("shequ", EncryptUtil.makeMD5("Shequ@123"), 0).isSuccess());
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Intent next(Class<?> cls) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private static <A extends Activity> A started(Class<A> cls) {
        return Robolectric.buildActivity(cls, next(cls)).setup().get();
    }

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

    private DtlMeshTaskAty openTask() throws Exception {
        GridInspectTask task = new GridInspectTask();
        task.setArrangeId(1);
        DtlMeshTaskAty.start(mFrom, task, DtlMeshTaskAty.class);
        final DtlMeshTaskAty dtl = started(DtlMeshTaskAty.class);
        await(() -> shows(dtl, "南湖餐馆"));
        return dtl;
    }

    private static String file(String name) throws Exception {
        File f = File.createTempFile(name, ".jpg");
        java.nio.file.Files.write(f.toPath(), new byte[]{1, 2, 3});
        return f.getPath();
    }

    @Test
    public void gridEnterprisesListedAndTheirCheckedTasksOpenedByType() throws Exception {
        final MeshingAty aty = Robolectric.buildActivity(MeshingAty.class).setup().get();
        await(() -> aty.mCurrentTask != null && aty.mAdapter.getCount() == 1);
        View row = aty.mAdapter.getView(0, null, null);
        assertEquals("南湖餐馆", ((TextView) row.findViewById(R.id.tv_enterprise_name)).getText().toString());

        row.findViewById(R.id.tv_checked_num).performClick();
        Intent intent = next(ListMeshingTaskAty.class);
        assertEquals(2, intent.getIntExtra("SearchGridTaskType", 0));
        final ListMeshingTaskAty tasks = Robolectric.buildActivity(ListMeshingTaskAty.class, intent).setup().get();
        await(() -> tasks.mAdapter.getCount() == 1);
        assertTrue(hasText(tasks.mAdapter.getView(0, null, null), "南湖路12号"));
    }

    @Test
    public void enterpriseFoundByItsQrCode() throws Exception {
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        final MeshingAty aty = Robolectric.buildActivity(MeshingAty.class).setup().get();
        await(() -> aty.mAdapter.getCount() == 2);
        aty.mOnScanListener.onScanSuccess(0, "GA0006", 0);
        await(() -> "GA0006".equals(aty.mAdapter.getPresenter().getSearchKey()) && aty.mAdapter.getCount() == 1);
        assertEquals("南湖餐馆", aty.mAdapter.getItem(0).getAgencyName());
    }

    @Test
    public void taskInspectedWithFormSignedWithPhotosSuggestedAndSubmitted() throws Exception {
        DtlMeshTaskAty dtl = openTask();
        dtl.findViewById(R.id.btn_mesh_inspect).performClick();
        ActivityController<FormAty> controller = Robolectric.buildActivity(FormAty.class, next(FormAty.class)).setup();
        final FormAty form = controller.get();
        form.findViewById(R.id.btn_com_operate).performClick();
        assertEquals(form.getString(R.string.mesh_sign), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.btn_mesh_sign).performClick();
        SignAty sign = started(SignAty.class);
        long t = SystemClock.uptimeMillis();
        sign.mSignView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sign.mSignView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        sign.mSignView.onTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 60, 40, 0));
        sign.findViewById(R.id.sign_btn_save).performClick();
        assertTrue(sign.isFinishing());
        controller.pause().resume();
        assertEquals(form.getString(R.string.mesh_signed), ((TextView) form.findViewById(R.id.btn_mesh_sign)).getText().toString());

        ((CheckBox) form.findViewById(R.id.cb_mesh_danger)).setChecked(true);
        form.mSelectPhotoView.pickPhotos(Collections.singletonList(file("scene")));
        form.findViewById(R.id.btn_com_operate).performClick();
        await(form::isFinishing);
        assertTrue(FormAnsDatabase.getTashCache(3).isEmpty());

        dtl.findViewById(R.id.btn_mesh_suggest).performClick();
        final WriteSuggestionMeshAty suggest = started(WriteSuggestionMeshAty.class);
        ((EditText) suggest.findViewById(R.id.edtxt_suggestion)).setText("限期整改");
        Dict dict = new Dict();
        dict.setDictId(1);
        suggest.findViewById(R.id.tv_result_type).setTag(dict);
        suggest.findViewById(R.id.btn_com_operate).performClick();
        await(suggest::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(suggest).getResultCode());
    }

    @Test
    public void taskTurnedCancelledClosedAndReported() throws Exception {
        DtlMeshTaskAty dtl = openTask();
        ((EditText) dtl.findViewById(R.id.edtxt_mesh_desc)).setText("移交派出所");
        dtl.findViewById(R.id.btn_mesh_turn).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        int[] ids = {R.id.btn_mesh_cancel, R.id.btn_mesh_close, R.id.btn_mesh_report};
        for (int i = 0; i <= ids.length; i++) {
            final int count = i + 1;
            await(() -> ShadowToast.shownToastCount() == count);
            if (i < ids.length) dtl.findViewById(ids[i]).performClick();
        }
    }

    @Test
    public void feedbackRecordFoundOnlyAfterFeedbackGiven() throws Exception {
        DtlMeshTaskAty dtl = openTask();
        dtl.findViewById(R.id.btn_mesh_feedback_record).performClick();
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("没有找到数据", ShadowToast.getTextOfLatestToast());

        ((EditText) dtl.findViewById(R.id.edtxt_mesh_desc)).setText("已整改");
        dtl.findViewById(R.id.btn_mesh_feedback).performClick();
        await(() -> ShadowToast.shownToastCount() == 2);
        dtl.findViewById(R.id.btn_mesh_feedback_record).performClick();
        await(() -> ShadowToast.shownToastCount() == 3);
        assertFalse("没有找到数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void gridMemberDetailShown() throws Exception {
        final DtlMeshGridUserAty aty = Robolectric.buildActivity(DtlMeshGridUserAty.class,
                new Intent().putExtra("GridUserId", 3L)).setup().get();
        await(() -> shows(aty, "赵网格") && shows(aty, "南湖社区网格"));

        // 没有这个网格员: 报错, 不显示别人
        final DtlMeshGridUserAty none = Robolectric.buildActivity(DtlMeshGridUserAty.class,
                new Intent().putExtra("GridUserId", 99L)).setup().get();
        LoginAtyTest.awaitToast("没有找到数据");
        assertFalse(shows(none, "赵网格"));
    }

    @Test
    public void gridEnterpriseMovedToAnotherGridAndItsPhotosAddedAndRemoved() throws Exception {
        // 网格员不能改单位的网格: 以管理员编辑
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        final List<GridAgency> changed = new ArrayList<>();
        GridAgency agency = new GridAgency();
        agency.setAgencyId(5);
        agency.setTempPhotoForLocal(new ArrayList<>(Collections.singletonList(file("door"))));
        DtlMeshGridAgencyAty.start(mFrom, false, agency, new DtlAbsTransferAty.OnDtlDataChangeListener<GridAgency>() {
            public void onDataAdd(GridAgency data) { }
            public void onDataChanged(GridAgency data) { changed.add(data); }
        }, DtlMeshGridAgencyAty.class);
        final DtlMeshGridAgencyAty aty = started(DtlMeshGridAgencyAty.class);
        await(() -> shows(aty, "南湖社区网格"));

        assertTrue(clickHint(aty.getWindow().getDecorView(), "请选择所属网格"));
        final SelGridAty sel = started(SelGridAty.class);
        await(() -> sel.mAdapter.getCount() == 2);
        sel.mAdapter.getView(1, null, null).performClick();
        assertTrue(shows(aty, "北湖社区网格"));

        aty.findViewById(R.id.custom_right).performClick();
        await(() -> !changed.isEmpty());

        // 保存后本地照片随即上传, 单位重新下载: 照片成了服务器上的那张
        final SelectPhotoView photos = CheckJobsTest.find(aty.getWindow().getDecorView(), SelectPhotoView.class);
        await(() -> photos.getLocalPhotos().isEmpty() && photos.getAllPhotos().size() == 1);
        assertTrue(photos.getAllPhotos().get(0).startsWith("http"));
        // 长按进入删除模式, 点照片, 确认删除服务器上的照片
        photos.getChildAt(0).performLongClick();
        photos.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> photos.getAllPhotos().isEmpty());
        agency.setTempPhotoForLocal(null);
        DtlMeshGridAgencyAty.start(mFrom, false, agency, null, DtlMeshGridAgencyAty.class);
        final DtlMeshGridAgencyAty again = started(DtlMeshGridAgencyAty.class);
        await(() -> shows(again, "东方化工厂"));
        assertTrue(CheckJobsTest.find(again.getWindow().getDecorView(), SelectPhotoView.class).getAllPhotos().isEmpty());
    }

    @Test
    public void enterprisePhotoFailureReportedToTheCaller() throws Exception {
        final String[] failed = {null};
        AddEnterPhotoPresenter add = new AddEnterPhotoPresenter(mFrom, null, new OnGetDataListener<Long>() {
            public void onSuccess(String msg, Long id) { failed[0] = "ok"; }
            public void onFailed(String msg, int code, Long id) { failed[0] = msg; }
        }, 6);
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

    private static boolean clickHint(View view, String hint) {
        if (view instanceof TextView && ((TextView) view).getHint() != null && hint.equals(((TextView) view).getHint().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickHint(((ViewGroup) view).getChildAt(i), hint)) return true;
            }
        }
        return false;
    }
}
