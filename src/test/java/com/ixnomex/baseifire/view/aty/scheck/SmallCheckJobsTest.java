package com.ixnomex.baseifire.view.aty.scheck;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.JobsTestHelper;
import com.ixnomex.baseifire.view.aty.check.CheckJobsTest;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The small-agency self-check: its situation, its records, and editing it. */
@RunWith(RobolectricTestRunner.class)
public class SmallCheckJobsTest {

    @Test
    public void situationRecordsAndEdit() throws Exception {
        android.app.Activity from = CheckJobsTest.login("qiye", "Qiye@123");
        CheckSmallAgencySituationAty aty = Robolectric.buildActivity(CheckSmallAgencySituationAty.class).setup().get();
        final TextView title = (TextView) aty.findViewById(R.id.text_check_title);
        JobsTestHelper.await(() -> title.getText().length() > 0);
        assertEquals("星河商场", title.getText().toString());
        aty.findViewById(R.id.text_check_content).performClick();
        final TextView name = (TextView) JobsTestHelper.started(DtlCheckSmallAgencyAty.class).findViewById(R.id.tv_enterprise_name);
        JobsTestHelper.await(() -> "星河商场".equals(name.getText().toString()));

        DtlCheckSmallAgencyRecordAty records = Robolectric.buildActivity(DtlCheckSmallAgencyRecordAty.class,
                new Intent(RuntimeEnvironment.getApplication(), DtlCheckSmallAgencyRecordAty.class).putExtra("searchId", 3L)
                        .putExtra("searchCheckAgencyType", 1)).setup().get();
        assertEquals("[2026-12-16 09:00:00]", CheckJobsTest.rows(records).toString());

        SelfCheckAgency agency = new SelfCheckAgency();
        agency.setAgencyId(3);
        agency.setAgencyName("星河商场");
        final List<String> changed = new ArrayList<>();
        DtlCheckSAgencyAty.start(from, agency, new DtlAbsTransferAty.OnDtlDataChangeListener<SelfCheckAgency>() {
            public void onDataChanged(SelfCheckAgency data) { changed.add(data.getAgencyName() + " " + data.getContact()); }
            public void onDataAdd(SelfCheckAgency data) { }
        }, DtlCheckSAgencyAty.class);
        DtlCheckSAgencyAty edit = JobsTestHelper.started(DtlCheckSAgencyAty.class);
        ((EditText) edit.findViewById(R.id.edit_sagency_contact)).setText("周主管");
        edit.findViewById(R.id.btn_sagency_save).performClick();
        JobsTestHelper.await(() -> !changed.isEmpty());
        assertEquals("[星河商场 周主管]", changed.toString());
        assertTrue(edit.isFinishing());
    }
}
