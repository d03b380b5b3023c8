package com.ixnomex.baseifire.view.aty.check.zh;

import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.JobsTestHelper;
import com.ixnomex.baseifire.view.aty.check.CheckJobsTest;
import com.ixnomex.baseifire.view.aty.check.ListCheckAgencyAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The comprehensive (ZH) self-check: a supervising agency's stats over the units below, and an enterprise's own situation. */
@RunWith(RobolectricTestRunner.class)
public class ZHCheckJobsTest {

    @Test
    public void supervisorStatsAndEnterpriseSituation() throws Exception {
        CheckJobsTest.login("admin", "Admin@123");
        final ZHCheckSituationAty stats = Robolectric.buildActivity(ZHCheckSituationAty.class).setup().get();
        final TextView content = (TextView) stats.findViewById(R.id.text_check_content);
        JobsTestHelper.await(() -> content.getText().length() > 0);
        assertEquals("城区消防大队", ((TextView) stats.findViewById(R.id.text_check_title)).getText().toString());
        assertEquals("合格 1 · 不合格 0 · 未准备 1", content.getText().toString());
        content.performClick();
        assertEquals("[星河商场, 东方化工厂]", CheckJobsTest.rows(JobsTestHelper.started(ListCheckAgencyAty.class)).toString());

        CheckJobsTest.login("qiye", "Qiye@123");
        final ZHCheckAgencySituationAty own = Robolectric.buildActivity(ZHCheckAgencySituationAty.class).setup().get();
        final TextView title = (TextView) own.findViewById(R.id.text_check_title);
        JobsTestHelper.await(() -> title.getText().length() > 0);
        assertEquals("星河商场", title.getText().toString());
        assertEquals("巡检点 2 · 隐患点 1 · 自查记录 3", ((TextView) own.findViewById(R.id.text_check_content)).getText().toString());
    }
}
