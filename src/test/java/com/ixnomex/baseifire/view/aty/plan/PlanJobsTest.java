package com.ixnomex.baseifire.view.aty.plan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.module.login.LoginAtyTest;
import com.ixnomex.utils.EncryptUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.ixnomex.baseifire.view.JobsTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Plans (home PLAN tile), logged in as admin: plan 2 of the seed is a period supervise plan (743) with approval, accept, create-sub and delete. */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {

    private ListPlanAty mList;
    private ListAbsAdapter<?> mPlans;

    @Before
    public void setUp() throws Exception {
        LoginAtyTest.startServer();
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        mList = Robolectric.buildActivity(ListPlanAty.class).setup().get();
        mPlans = adapterOf(find(mList.getWindow().getDecorView(), ListView.class));
        await(() -> mPlans.getCount() == 2);
    }

    static <V extends View> V find(View v, Class<V> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button found = button(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static ListAbsAdapter<?> adapterOf(ListView lv) {
        ListAdapter ad = lv.getAdapter();
        return (ListAbsAdapter<?>) (ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < mPlans.getCount(); i++) {
            names.add(((TextView) mPlans.getView(i, null, null).findViewById(R.id.tv_plan_name)).getText().toString());
        }
        return names;
    }

    private static <A extends Activity> A next(Activity from, Class<A> cls) throws Exception {
        Intent next = LoginAtyTest.awaitStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Opens plan 2 from the list and picks an operation from its menu (approval, accept, create sub, delete). */
    private DtlPlanAty openPlan2(DtlPlanAty dtl, int operation) throws Exception {
        if (dtl == null) {
            mPlans.getView(names().indexOf("东区周期监督检查"), null, null).performClick();
            dtl = next(mList, DtlPlanAty.class);
            assertEquals("2026-12-01 至 2026-12-15", ((TextView) dtl.findViewById(R.id.tv_plan_sub)).getText().toString());
        }
        dtl.findViewById(R.id.custom_right).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, menu.getListView().getAdapter().getCount());
        menu.getListView().performItemClick(null, operation, 0);
        return dtl;
    }

    @Test
    public void plansListedAndATemporaryPlanSaved() throws Exception {
        assertEquals("[冬季防火检查计划, 东区周期监督检查]", names().toString());

        mList.findViewById(R.id.custom_right).performClick();
        AddTempPlanAty add = next(mList, AddTempPlanAty.class);
        ((EditText) add.findViewById(R.id.et_plan_title)).setText("春节临时检查");
        ((EditText) add.findViewById(R.id.et_plan_start)).setText("2027-01-20");
        ((EditText) add.findViewById(R.id.et_plan_end)).setText("2027-02-10");
        button(add.getWindow().getDecorView(), add.getString(R.string.plan_operate_save)).performClick();
        await(add::isFinishing);
        await(() -> names().contains("春节临时检查"));
    }

    @Test
    public void periodSubPlanAddedWithAgenciesThenTaskMade() throws Exception {
        DtlPlanAty dtl = openPlan2(null, 2);
        AddPeriodPlanAty add = next(dtl, AddPeriodPlanAty.class);
        // 建议开始日期为最后一个子计划的结束日期, 结束日期为计划的结束日期
        assertEquals("2026-12-15", add.mElementInfo.getStartDate());
        assertEquals("2026-12-31", add.mElementInfo.getEndDate());
        LinearLayout agencies = (LinearLayout) add.findViewById(R.id.llyt_plan_agencies);
        await(() -> agencies.getChildCount() == 2);
        agencies.getChildAt(1).performClick();
        assertEquals("5", add.mElementAddAgency.getSelectDataIds());

        ((EditText) add.findViewById(R.id.et_plan_title)).setText("下半月检查");
        button(add.getWindow().getDecorView(), add.getString(R.string.plan_operate_submit)).performClick();
        MakeTaskAty make = next(add, MakeTaskAty.class);
        assertTrue(add.isFinishing());
        assertEquals("2026-12-15", ((EditText) make.findViewById(R.id.et_task_start)).getText().toString());
        make.findViewById(R.id.btn_task_make).performClick();
        await(make::isFinishing);
    }

    @Test
    public void planApprovedAcceptedAndDeletedAfterConfirm() throws Exception {
        DtlPlanAty dtl = openPlan2(null, 0);
        PlanApprovalAty approval = next(dtl, PlanApprovalAty.class);
        ((EditText) approval.findViewById(R.id.et_plan_opinion)).setText("同意");
        approval.findViewById(R.id.btn_plan_pass).performClick();
        await(approval::isFinishing);

        openPlan2(dtl, 1);
        MakeTaskAty make = next(dtl, MakeTaskAty.class);
        assertEquals("2026-12-31", ((EditText) make.findViewById(R.id.et_task_end)).getText().toString());

        openPlan2(dtl, 3);
        assertTrue(!dtl.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(dtl::isFinishing);
        await(() -> names().equals(java.util.Collections.singletonList("冬季防火检查计划")));
    }
}
