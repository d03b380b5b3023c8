/*
 * Drives the comprehensive self-check screens end to end under Robolectric, logging in through
 * CheckJobsTest.login and reading list contents through its rows and shown helpers. The first test
 * starts at a supervisor's statistics screen, follows its content into the unit list and opens the
 * first unit's situation. The second test runs as a unit user: it goes from the hidden-danger
 * count to a point's detail, then scans a code, fails one item, submits, and checks the updated
 * counts and the record detail dialog. Screens fill in asynchronously, so each step waits with
 * await, and started picks up the activity that the previous click launched.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.aty.check.CheckJobsTest;
import com.ixnomex.baseifire.view.aty.check.DtlCheckPatrolPointAty;
import com.ixnomex.baseifire.view.aty.check.ListCheckAgencyAty;
import com.ixnomex.baseifire.view.aty.check.ListCheckPatrolPointAty;
import com.ixnomex.baseifire.view.aty.check.ListCheckPatrolRecordAty;
import com.ixnomex.baseifire.view.aty.check.ScanCheckAty;
import com.ixnomex.baseifire.view.scan.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.ixnomex.baseifire.view.JobsTestHelper.await;
import static com.ixnomex.baseifire.view.JobsTestHelper.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The comprehensive (ZH) self-check: a supervising agency's stats over the units below, and a unit's own situation, lists and patrol. */
@RunWith(RobolectricTestRunner.class)
public class ZHCheckJobsTest {

    /**
     * Reads a view's current text as a plain string; the id must name a TextView, otherwise the
     * cast fails.
     */
    private static String text(android.app.Activity aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    @Test
    public void supervisorStatsOpenAUnitsSituation() throws Exception {
        CheckJobsTest.login("admin", "Admin@123");
        // The screen is built and set up directly rather than launched, so the test holds the
        // instance; its title and content arrive asynchronously, so the test waits for non-empty
        // content before asserting.
        final ZHCheckSituationAty stats = Robolectric.buildActivity(ZHCheckSituationAty.class).setup().get();
        await(() -> text(stats, R.id.text_check_content).length() > 0);
        assertEquals("城区消防大队", text(stats, R.id.text_check_title));
        assertEquals("合格 1 · 不合格 0 · 未准备 1", text(stats, R.id.text_check_content));
        stats.findViewById(R.id.text_check_content).performClick();
        ListCheckAgencyAty units = started(ListCheckAgencyAty.class);
        assertEquals("[星河商场, 东方化工厂]", CheckJobsTest.rows(units).toString());

        // 单位点开它的综合自查情况
        CheckJobsTest.shown(units).getView(0, null, null).performClick();
        final ZHCheckAgencySituationAty unit = started(ZHCheckAgencySituationAty.class);
        // Title and content may arrive at different times, so both are checked inside one wait;
        // the point count in its own view is awaited separately after that.
        await(() -> "巡检点 2 · 隐患点 1 · 自查记录 3".equals(text(unit, R.id.text_check_content)) && "星河商场".equals(text(unit, R.id.text_check_title)));
        await(() -> "巡检点 2".equals(text(unit, R.id.tv_check_point_num)));
    }

    @Test
    public void ownUnitListsAndPatrolByScan() throws Exception {
        CheckJobsTest.login("qiye", "Qiye@123");
        final ZHCheckAgencySituationAty aty = Robolectric.buildActivity(ZHCheckAgencySituationAty.class).setup().get();
        await(() -> "隐患点 1".equals(text(aty, R.id.tv_check_hidden_num)));
        // The hidden-danger count acts as a link: clicking it lists the single point with a
        // hazard, and that point's detail then shows its location.
        aty.findViewById(R.id.tv_check_hidden_num).performClick();
        ListCheckPatrolPointAty hidden = started(ListCheckPatrolPointAty.class);
        assertEquals("[配电房]", CheckJobsTest.rows(hidden).toString());
        CheckJobsTest.shown(hidden).getView(0, null, null).performClick();
        final DtlCheckPatrolPointAty point = started(DtlCheckPatrolPointAty.class);
        await(() -> "负一楼".equals(text(point, R.id.text_check_content)));

        // 扫到 CP0001: 综合自查的扫码巡检, 一项不合格
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Camera permission is granted beforehand so the search button's scan reaches the capture
        // screen; Robolectric only records the launch, so the capture activity is built from the
        // next started intent.
        aty.findViewById(R.id.custom_search).performClick();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        capture.handleDecode(new Result("CP0001", null, null, BarcodeFormat.QR_CODE), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), 1f);
        final ScanCheckAty scan = started(ScanCheckAty.class);
        assertEquals("[通道畅通无杂物, 灭火器压力正常]", CheckJobsTest.rows(scan).toString());
        ((CheckBox) CheckJobsTest.shown(scan).getView(0, null, null).findViewById(R.id.check_item_qualified)).setChecked(false);
        scan.findViewById(R.id.btn_check_submit).performClick();
        await(scan::isFinishing);

        // 巡检记录页多了这条不合格, 点开的详情由综合自查的接口取
        ((ViewGroup) aty.findViewById(R.id.top_guide)).getChildAt(1).performClick();
        // Tapping the second tab of the top guide reloads the record counts, which now include the
        // new failure: three failed out of four checked.
        await(() -> "不合格 3".equals(text(aty, R.id.tv_check_disqualified_num)));
        assertEquals("已巡检 4", text(aty, R.id.tv_check_record_num));
        aty.findViewById(R.id.tv_check_disqualified_num).performClick();
        ListCheckPatrolRecordAty records = started(ListCheckPatrolRecordAty.class);
        assertEquals("[一楼消防通道, 配电房, 配电房]", CheckJobsTest.rows(records).toString());
        CheckJobsTest.shown(records).getView(0, null, null).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Only the first five characters are compared: the inspector's three-character name plus
        // the two spaces that follow it in the dialog message.
        assertEquals("李安全  ", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().substring(0, 5));
    }
}
