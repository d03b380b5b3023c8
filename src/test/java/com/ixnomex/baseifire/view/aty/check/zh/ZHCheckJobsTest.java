package com.ixnomex.baseifire.view.aty.check.zh;

import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.JobsTestHelper;
import com.ixnomex.baseifire.view.aty.check.CheckJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The comprehensive (ZH) self-check: an agency's stats and an enterprise's own situation. */
@RunWith(RobolectricTestRunner.class)
public class ZHCheckJobsTest {

    @Test
    public void supervisorStatsAndEnterpriseSituation() throws Exception {
        CheckJobsTest.login("qiye", "Qiye@123");
        final ZHCheckSituationAty stats = Robolectric.buildActivity(ZHCheckSituationAty.class).setup().get();
        final TextView content = (TextView) stats.findViewById(R.id.text_check_content);
        JobsTestHelper.await(() -> content.getText().length() > 0);
        assertEquals("星河商场", ((TextView) stats.findViewById(R.id.text_check_title)).getText().toString());

        final ZHCheckAgencySituationAty own = Robolectric.buildActivity(ZHCheckAgencySituationAty.class).setup().get();
        final TextView title = (TextView) own.findViewById(R.id.text_check_title);
        JobsTestHelper.await(() -> title.getText().length() > 0);
        assertEquals("星河商场", title.getText().toString());
    }
}
