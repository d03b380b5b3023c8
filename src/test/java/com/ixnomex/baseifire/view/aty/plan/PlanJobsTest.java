/*
 * Walks the plan screens under Robolectric against the local test server. setUp logs in, builds
 * the plan list and waits for the two seeded plans. Each test then clicks rows, menu items and
 * buttons. When a screen starts another, the test takes the Intent it sent and builds the target
 * activity from it, so every activity is set up by the test itself. Changes made in child screens
 * reach the list only after they finish, so checks on names and statuses poll with await until the
 * shared adapter shows them.
 */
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
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.module.login.LoginAtyTest;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.utils.EncryptUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.ixnomex.baseifire.view.JobsTestHelper.await;
import static com.ixnomex.baseifire.view.JobsTestHelper.seedDay;
import static com.ixnomex.baseifire.view.JobsTestHelper.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Plans (home PLAN tile), logged in as admin: plan 1 of the seed is a type-1 plan in execution, plan 2 a period supervise plan (743) awaiting approval. */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {

    /**
     * The plan list activity built in setUp. find searches its decor view for the ListView, and
     * open(...) reads the Intents it starts.
     */
    private ListPlanAty mList;
    /**
     * Adapter unwrapped from the list once in setUp. Every later read of names and statuses goes
     * through this one instance.
     */
    private ListAbsAdapter<?> mPlans;

    @Before
    public void setUp() throws Exception {
        // The server starts before login and before the list is built, because the list has to
        // load its plans from it.
        LoginAtyTest.startServer();
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        mList = Robolectric.buildActivity(ListPlanAty.class).setup().get();
        mPlans = adapterOf(find(mList.getWindow().getDecorView(), ListView.class));
        // The list fills in asynchronously. Waiting for exactly the two seeded plans keeps each
        // test from starting on an empty adapter.
        await(() -> mPlans.getCount() == 2);
    }

    /**
     * Depth-first search that returns the first view of the class in child order. The root is
     * checked before its children, and null comes back when nothing matches.
     */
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

    /**
     * Same depth-first walk as find, but it matches a Button on its exact displayed text. Any
     * other text returns null, and press would then throw NullPointerException.
     */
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

    /**
     * A ListView with header or footer views wraps its adapter in HeaderViewListAdapter.
     * Unwrapping gives the app's own adapter, whose positions count data rows only. Any other
     * adapter type makes the cast throw ClassCastException.
     */
    public static ListAbsAdapter<?> adapterOf(ListView lv) {
        ListAdapter ad = lv.getAdapter();
        return (ListAbsAdapter<?>) (ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad);
    }

    /**
     * Plan names in list order, read from the name view of each row.
     */
    private List<String> names() {
        return texts(mPlans, R.id.tv_plan_name);
    }

    /** The status shown in the list row of the plan named. */
    private String status(String name) {
        // Names and statuses come from the same adapter, so the positions line up. An unknown name
        // gives index -1, and get then throws instead of reading another row.
        return texts(mPlans, R.id.tv_plan_status).get(names().indexOf(name));
    }

    /**
     * Waits for from to start an activity and checks the target class name. It then builds and
     * sets up that class with the captured Intent, so the extras reach it.
     */
    private static <A extends Activity> ActivityController<A> next(Activity from, Class<A> cls) throws Exception {
        Intent next = LoginAtyTest.awaitStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    /**
     * getView builds the row and performClick runs its click handler. The detail screen is then
     * built from the Intent the list started.
     */
    private ActivityController<DtlPlanAty> open(String name) throws Exception {
        mPlans.getView(names().indexOf(name), null, null).performClick();
        return next(mList, DtlPlanAty.class);
    }

    /** The operations of the plan's menu (⋯); picks the one named, when one is. */
    private static List<String> menu(DtlPlanAty dtl, String operation) {
        // Opens the overflow menu and reads the newest dialog. The items are collected before any
        // click, so the returned list is the full menu. The chosen item is clicked at its indexOf
        // position.
        dtl.findViewById(R.id.custom_right).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            items.add(menu.getListView().getAdapter().getItem(i).toString());
        }
        if (operation != null) {
            menu.getListView().performItemClick(null, items.indexOf(operation), 0);
        }
        return items;
    }

    private static void fill(Activity add, String title, String start, String end) {
        ((EditText) add.findViewById(R.id.et_plan_title)).setText(title);
        ((EditText) add.findViewById(R.id.et_plan_start)).setText(start);
        ((EditText) add.findViewById(R.id.et_plan_end)).setText(end);
    }

    /**
     * Looks up the button by the resource's text, so the label comes from the same strings the app
     * uses.
     */
    private static void press(Activity aty, int operation) {
        button(aty.getWindow().getDecorView(), aty.getString(operation)).performClick();
    }

    @Test
    public void temporaryPlanSavedAsDraftThenSubmitted() throws Exception {
        // The two seeded plans, in list order.
        assertEquals("[冬季防火检查计划, 东区周期监督检查]", names().toString());

        // The list's right title action opens the temporary plan form.
        mList.findViewById(R.id.custom_right).performClick();
        AddTempPlanAty add = next(mList, AddTempPlanAty.class).get();
        fill(add, "春节临时检查", "2027-01-20", "2027-02-10");
        press(add, R.string.plan_operate_save);
        // Saving finishes the form. The refreshed list then shows the new plan as a draft.
        await(add::isFinishing);
        await(() -> names().contains("春节临时检查"));
        assertEquals("草稿", status("春节临时检查"));

        // 草稿可再打开提交
        DtlPlanAty dtl = open("春节临时检查").get();
        // A draft's menu offers save, submit and delete. Submit reopens the form with the stored
        // values, which the start date confirms.
        assertEquals("[保存, 提交, 删除]", menu(dtl, "提交").toString());
        AddTempPlanAty submit = next(dtl, AddTempPlanAty.class).get();
        assertEquals("2027-01-20", submit.mElementInfo.getStartDate());
        press(submit, R.string.plan_operate_submit);
        await(submit::isFinishing);
        // After submitting, the list shows the plan as awaiting approval.
        await(() -> "待审批".equals(status("春节临时检查")));
    }

    @Test
    public void planEditedAndShownWithTheSavedValues() throws Exception {
        ActivityController<DtlPlanAty> dtl = open("冬季防火检查计划");
        // 类型 1 的计划不能新建子计划 (那只是周期计划 743/745 的)
        assertEquals("[审批, 实施, 接受, 保存, 提交]", menu(dtl.get(), "保存").toString());
        // Choosing save opens the edit form, filled in with the plan's current title.
        AddTempPlanAty edit = next(dtl.get(), AddTempPlanAty.class).get();
        assertEquals("冬季防火检查计划", edit.mElementInfo.getTitle());
        fill(edit, "冬季消防检查计划", "2026-12-05", "2027-01-15");
        press(edit, R.string.plan_operate_save);
        await(edit::isFinishing);

        // Pausing and resuming lets the detail screen reload. Name and time range must show the
        // edited values, with the dates joined by " 至 ".
        dtl.pause().resume();
        assertEquals("冬季消防检查计划", ((TextView) dtl.get().findViewById(R.id.tv_plan_name)).getText().toString());
        assertEquals("2026-12-05 至 2027-01-15", ((TextView) dtl.get().findViewById(R.id.tv_plan_time)).getText().toString());
        await(() -> names().contains("冬季消防检查计划"));
        // Editing leaves the plan in execution.
        assertEquals("执行中", status("冬季消防检查计划"));
    }

    @Test
    public void periodSubPlanAddedWithAgenciesThenTaskMade() throws Exception {
        ActivityController<DtlPlanAty> dtl = open("东区周期监督检查");
        // The sub-plan line lists the one existing period of the seeded period plan.
        assertEquals(seedDay("2026-12-01") + " 至 " + seedDay("2026-12-15"), ((TextView) dtl.get().findViewById(R.id.tv_plan_sub)).getText().toString());
        menu(dtl.get(), "新建子计划");
        AddPeriodPlanAty add = next(dtl.get(), AddPeriodPlanAty.class).get();
        // 建议开始日期为最后一个子计划的结束日期, 结束日期为计划的结束日期
        assertEquals(seedDay("2026-12-15"), add.mElementInfo.getStartDate());
        assertEquals(seedDay("2026-12-31"), add.mElementInfo.getEndDate());
        LinearLayout agencies = (LinearLayout) add.findViewById(R.id.llyt_plan_agencies);
        // Agencies load asynchronously into two child views. Clicking the second one selects
        // agency id 5.
        await(() -> agencies.getChildCount() == 2);
        agencies.getChildAt(1).performClick();
        assertEquals("5", add.mElementAddAgency.getSelectDataIds());

        ((EditText) add.findViewById(R.id.et_plan_title)).setText("下半月检查");
        press(add, R.string.plan_operate_submit);
        MakeTaskAty make = next(add, MakeTaskAty.class).get();
        // Submitting a sub plan finishes its form and opens the task form. The task's start is the
        // sub plan's start.
        assertTrue(add.isFinishing());
        assertEquals(seedDay("2026-12-15"), ((EditText) make.findViewById(R.id.et_task_start)).getText().toString());
        // 任务按新子计划的 id 生成
        Field model = DtlAbsTransferAty.class.getDeclaredField("mInputTModel");
        model.setAccessible(true);
        await(() -> names().contains("下半月检查"));
        // With two seeded plans, the new sub plan is plan 3.
        assertEquals(3L, ((Plan) model.get(make)).getPlanId());
        make.findViewById(R.id.btn_task_make).performClick();
        await(make::isFinishing);

        // 父计划的详情与重取的列表都带上新的一期
        dtl.pause().resume();
        // Periods are listed oldest first, one per line.
        final String periods = seedDay("2026-12-01") + " 至 " + seedDay("2026-12-15") + "\n" + seedDay("2026-12-15") + " 至 " + seedDay("2026-12-31");
        assertEquals(periods, ((TextView) dtl.get().findViewById(R.id.tv_plan_sub)).getText().toString());
        assertEquals("待审批", status("下半月检查"));
        // A freshly opened detail must show both periods too.
        mPlans.getView(names().indexOf("东区周期监督检查"), null, null).performClick();
        DtlPlanAty reopened = next(mList, DtlPlanAty.class).get();
        assertEquals(periods, ((TextView) reopened.findViewById(R.id.tv_plan_sub)).getText().toString());
    }

    @Test
    public void planRejectedApprovedAcceptedAndDeletedAfterConfirm() throws Exception {
        // Rejecting the type-1 plan finishes the approval screen and marks it rejected.
        DtlPlanAty plan1 = open("冬季防火检查计划").get();
        menu(plan1, "审批");
        PlanApprovalAty reject = next(plan1, PlanApprovalAty.class).get();
        reject.findViewById(R.id.btn_plan_reject).performClick();
        await(reject::isFinishing);
        await(() -> "已驳回".equals(status("冬季防火检查计划")));

        DtlPlanAty dtl = open("东区周期监督检查").get();
        // Only the period plan offers a new sub plan.
        assertEquals("[审批, 接受, 新建子计划, 删除]", menu(dtl, "审批").toString());
        PlanApprovalAty approval = next(dtl, PlanApprovalAty.class).get();
        ((EditText) approval.findViewById(R.id.et_plan_opinion)).setText("同意");
        approval.findViewById(R.id.btn_plan_pass).performClick();
        await(approval::isFinishing);
        await(() -> "已通过".equals(status("东区周期监督检查")));

        menu(dtl, "接受");
        // Accepting opens the task form with the plan's end date. The list moves the plan to in
        // execution.
        MakeTaskAty make = next(dtl, MakeTaskAty.class).get();
        assertEquals(seedDay("2026-12-31"), ((EditText) make.findViewById(R.id.et_task_end)).getText().toString());
        await(() -> "执行中".equals(status("东区周期监督检查")));

        menu(dtl, "删除");
        // Delete first asks for confirmation. The detail stays open until the positive button is
        // pressed.
        assertTrue(!dtl.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(dtl::isFinishing);
        // Only the type-1 plan remains.
        await(() -> names().equals(java.util.Collections.singletonList("冬季防火检查计划")));
    }
}
