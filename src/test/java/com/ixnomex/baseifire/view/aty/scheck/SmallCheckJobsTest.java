/*
 * Tests the small-agency self-check screens. First, as an enterprise user, it checks the situation
 * summary, the detail reached from it, and the record list with its header counts. It also edits
 * the unit and expects the detail to reload with the saved contact. Then, as managers, it checks
 * the self-check and hidden-danger counts of the units below them. Each click's target comes from
 * JobsTestHelper.started, and each value loaded from the server is awaited before it is asserted.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.JobsTestHelper;
import com.ixnomex.baseifire.view.aty.check.CheckJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The small-agency self-check: its situation, its records, and editing it; the counts of the units below a manager. */
@RunWith(RobolectricTestRunner.class)
public class SmallCheckJobsTest {

    @Test
    public void situationRecordsAndEdit() throws Exception {
        CheckJobsTest.login("qiye", "Qiye@123");
        CheckSmallAgencySituationAty aty = Robolectric.buildActivity(CheckSmallAgencySituationAty.class).setup().get();
        final TextView content = (TextView) aty.findViewById(R.id.text_check_content);
        // The summary loads asynchronously, and empty text means it has not arrived yet.
        JobsTestHelper.await(() -> content.getText().length() > 0);
        assertEquals("已自查 · 自查 3 次 · 上次 " + JobsTestHelper.seedDay("2026-12-16 09:10:00"), content.getText().toString());
        content.performClick();
        // The contact view is kept, so the final await can watch the same view refresh after the
        // edit.
        final DtlCheckSmallAgencyAty dtl = JobsTestHelper.started(DtlCheckSmallAgencyAty.class);
        final TextView master = (TextView) dtl.findViewById(R.id.tv_enterprise_master);
        JobsTestHelper.await(() -> "李安全".equals(master.getText().toString()));

        // 自查记录: 表头的统计与列表
        dtl.findViewById(R.id.tv_checked_num).performClick();
        DtlCheckSmallAgencyRecordAty records = JobsTestHelper.started(DtlCheckSmallAgencyRecordAty.class);
        assertEquals("[" + JobsTestHelper.seedDay("2026-12-16 09:00:00") + ", " + JobsTestHelper.seedDay("2026-12-16 09:10:00") + ", "
                + JobsTestHelper.seedDay("2026-12-16 08:10:00") + "]", CheckJobsTest.rows(records).toString());
        // The header is the plain TextView child of root_frame. Comparing the exact class skips
        // TextView subclasses, and the last such child is the one kept.
        android.view.ViewGroup frame = (android.view.ViewGroup) records.findViewById(R.id.root_frame);
        TextView situation = null;
        for (int i = 0; i < frame.getChildCount(); i++) {
            situation = frame.getChildAt(i).getClass() == TextView.class ? (TextView) frame.getChildAt(i) : situation;
        }
        final TextView header = situation;
        // Three records, one passed and two failed, matching the three rows above.
        JobsTestHelper.await(() -> "自查 3 · 合格 1 · 不合格 2".equals(header.getText().toString()));

        // 编辑单位, 保存后详情重取
        dtl.findViewById(R.id.custom_right).performClick();
        DtlCheckSAgencyAty edit = JobsTestHelper.started(DtlCheckSAgencyAty.class);
        ((EditText) edit.findViewById(R.id.edit_sagency_contact)).setText("周主管");
        assertEquals("保存", ((TextView) edit.findViewById(R.id.btn_sagency_save)).getText().toString());
        edit.findViewById(R.id.btn_sagency_save).performClick();
        JobsTestHelper.await(edit::isFinishing);
        // The detail is still open. Its contact changes only once it refetches after the save
        // finishes.
        JobsTestHelper.await(() -> "周主管".equals(master.getText().toString()));
    }

    @Test
    public void managersCountTheUnitsBelow() throws Exception {
        CheckJobsTest.login("admin", "Admin@123");
        CheckSmallSituationAty aty = Robolectric.buildActivity(CheckSmallSituationAty.class).setup().get();
        final TextView records = (TextView) aty.findViewById(R.id.tv_check_enter);
        JobsTestHelper.await(() -> records.getText().length() > 0);
        // Agency name, self-check count and hidden-danger count, joined by spaces.
        assertEquals("城区消防大队 自查 3 一般隐患 2", ((TextView) aty.findViewById(R.id.tv_check_agency_name)).getText() + " "
                + records.getText() + " " + ((TextView) aty.findViewById(R.id.tv_hidden_num)).getText());

        // 下面没有小单位: 都是 0
        CheckJobsTest.login("shequ", "Shequ@123");
        CheckSmallSituationAty none = Robolectric.buildActivity(CheckSmallSituationAty.class).setup().get();
        final TextView zero = (TextView) none.findViewById(R.id.tv_check_enter);
        JobsTestHelper.await(() -> zero.getText().length() > 0);
        assertEquals("南湖社区 自查 0", ((TextView) none.findViewById(R.id.tv_check_agency_name)).getText() + " " + zero.getText());
    }
}
