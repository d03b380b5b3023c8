/*
 * Runs the duty, notice, feedback and daily report screens under Robolectric against the server
 * from LoginAtyTest.startServer, with a session opened before each test. The tests cover listing
 * duty requests with their per-agency answers, sending a request to chosen or default agencies,
 * answering with text and a position, opening notices, sending feedback and showing the daily
 * report. Each screen a click opens is built from the last started intent through JobsTestHelper's
 * started or recreated. Server results are awaited by running the main looper until a condition
 * holds, and the expected texts are the server's seeded data.
 */
package com.ixnomex.baseifire.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ChkNoticePresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.module.login.LoginAtyTest;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.mix.Duty;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.EncryptUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.ixnomex.baseifire.view.JobsTestHelper.await;
import static com.ixnomex.baseifire.view.JobsTestHelper.awaitTexts;
import static com.ixnomex.baseifire.view.JobsTestHelper.recreated;
import static com.ixnomex.baseifire.view.JobsTestHelper.started;
import static com.ixnomex.baseifire.view.JobsTestHelper.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Duty requests and answers, notices, feedback and daily reports, logged in as admin (agency 1, duty permission 128). */
@RunWith(RobolectricTestRunner.class)
public class DutyJobsTest {

    /**
     * A plain activity, rebuilt before each test, used to launch AddDutyResponseAty and as the
     * context for ChkNoticePresenter.
     */
    private Activity mFrom;

    @Before
    public void setUp() throws Exception {
        // The server is started and a login asserted before every test, so each screen below loads
        // with a valid session.
        LoginAtyTest.startServer();
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void dutyRequestsListedWithTheirAnswersPerAgency() throws Exception {
        ListDutyAty aty = Robolectric.buildActivity(ListDutyAty.class).setup().get();
        ListAbsAdapter<Duty> requests = aty.getCurrentAdapter();
        // awaitTexts waits for at least one row and then reads every row. The list's toString
        // gives the bracketed, comma-separated form compared here.
        assertEquals("[城区消防大队]", awaitTexts(requests, R.id.text_duty_request_dtl_agency).toString());

        assertEquals("[星河商场, 东方化工厂]", answers(requests, 0, R.id.text_duty_request_dtl_agency));
        assertEquals("[未应答, 值班人员在岗]", answers(requests, 0, R.id.text_duty_request_dtl_content));
    }

    /** Opens the request in row of the 派单 list: the rows' texts of view id in its list of duties per agency. */
    private static String answers(ListAbsAdapter<Duty> requests, int row, int id) throws Exception {
        // The wait is needed because getView on a row the adapter does not yet hold would fail
        // instead of waiting.
        await(() -> requests.getCount() > row);
        // Clicking a request row starts the per-agency answer screen, which recreated then builds
        // and recreates.
        requests.getView(row, null, null).performClick();
        // 旋转过的应答列表仍列各单位
        ListSimpleAty detail = recreated(ListSimpleAty.class);
        ListAbsAdapter<Object> agencies = detail.getCurrentAdapter();
        return awaitTexts(agencies, id).toString();
    }

    @Test
    public void dutyRequestSentToChosenAgenciesAndEmptyTextRefused() throws Exception {
        AddDutyRequestAty aty = Robolectric.buildActivity(AddDutyRequestAty.class).setup().get();
        // Saving with nothing entered stops at the empty-input toast, before any agency is chosen.
        aty.onRightBtnClick(null);
        assertEquals(aty.getString(R.string.err_input_emtpy), ShadowToast.getTextOfLatestToast());

        aty.findViewById(R.id.text_duty_request_agency).performClick();
        // started consumes the next started intent, so every click that opens the picker needs its
        // own started call.
        SelAgencyAty sel = started(SelAgencyAty.class);
        Agency agency = new Agency();
        agency.setAgencyId(3);
        agency.setAgencyName("星河商场");
        // Calling onItemClick with a null view stands in for tapping that agency's row, and the
        // chosen name is then shown in the field.
        sel.onItemClick(agency, null);
        assertEquals("星河商场", ((TextView) aty.findViewById(R.id.text_duty_request_agency)).getText().toString());

        aty.findViewById(R.id.text_duty_request_agency).performClick();
        agency = new Agency();
        agency.setAgencyId(5);
        agency.setAgencyName("东方化工厂");
        // A second pick is added rather than replacing the first, since both agencies are expected
        // in the answer list below.
        started(SelAgencyAty.class).onItemClick(agency, null);
        ((EditText) aty.findViewById(R.id.edit_duty_request)).setText("节日值班检查");
        aty.onRightBtnClick(null);
        // The screen finishing after the save is the sign that the server accepted the request.
        await(aty::isFinishing);

        ListDutyAty list = Robolectric.buildActivity(ListDutyAty.class).setup().get();
        // Row 0 of a freshly opened list holds the request just sent, so new requests are listed
        // ahead of the seeded one.
        assertEquals("节日值班检查", awaitTexts(list.getCurrentAdapter(), R.id.text_duty_request_dtl_content).get(0));
        assertEquals("[星河商场, 东方化工厂]", answers(list.getCurrentAdapter(), 0, R.id.text_duty_request_dtl_agency));

        // 不选单位: 发给本单位下的全部单位
        aty = Robolectric.buildActivity(AddDutyRequestAty.class).setup().get();
        ((EditText) aty.findViewById(R.id.edit_duty_request)).setText("夜间值班检查");
        aty.onRightBtnClick(null);
        await(aty::isFinishing);
        list = Robolectric.buildActivity(ListDutyAty.class).setup().get();
        awaitTexts(list.getCurrentAdapter(), R.id.text_duty_request_dtl_content);
        // With no agency picked, the same request goes to all five agencies expected here.
        assertEquals("[东区监管中心, 星河商场, 南湖社区, 东方化工厂, 南湖餐馆]",
                answers(list.getCurrentAdapter(), 0, R.id.text_duty_request_dtl_agency));
    }

    @Test
    public void dutyAnsweredWithTextAndPositionConfirmedOutsideTheCountry() throws Exception {
        // Granted up front so the response screen can receive the locations simulated later in
        // this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        final List<Duty> answered = new ArrayList<>();
        // Collects answered duties in order: index 0 is the answer confirmed at 0,0 and index 1 is
        // the one sent with a real fix.
        DtlAbsTransferAty.OnDtlDataChangeListener<Duty> listener = new DtlAbsTransferAty.OnDtlDataChangeListener<Duty>() {
            public void onDataAdd(Duty data) { }
            public void onDataChanged(Duty data) { answered.add(data); }
        };
        ListDutyAty list = Robolectric.buildActivity(ListDutyAty.class).setup().get();
        // Switches to the list's second top tab before reading its adapter; the duties answered
        // below come from that tab.
        list.setTopGuidePosition(1, true);
        ListAbsAdapter<Duty> duties = list.getCurrentAdapter();
        awaitTexts(duties, R.id.text_duty_request_dtl_agency);

        // 尚未定位: 位置 0,0 须先确认; 旋转过的应答界面仍开着, 应答仍交回打开它的界面
        AddDutyResponseAty.start(mFrom, duties.getItem(0), listener);
        AddDutyResponseAty aty = recreated(AddDutyResponseAty.class);
        ((EditText) aty.findViewById(R.id.edit_duty_response)).setText("在岗");
        aty.onRightBtnClick(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(aty::isFinishing);
        // A delta of 0 demands exactly the unlocated latitude 0 that was confirmed.
        assertEquals(0, answered.get(0).getResponseLat(), 0);

        // 国内的定位: 直接提交该位置
        AddDutyResponseAty.start(mFrom, duties.getItem(0), listener);
        aty = started(AddDutyResponseAty.class);
        // A network fix at 30.25, 120.16 stamped with the current time, delivered through the
        // shadow LocationManager.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) aty.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        // Running the looper lets the screen's location callback take the fix before the answer is
        // saved.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog showing before the save is kept so the test can prove the save opened no new
        // one.
        android.app.Dialog confirmed = ShadowDialog.getLatestDialog();
        ((EditText) aty.findViewById(R.id.edit_duty_response)).setText("在岗");
        aty.onRightBtnClick(null);
        await(aty::isFinishing);
        // The same latest dialog after the save means this in-country fix was sent with no
        // confirmation prompt.
        assertSame(confirmed, ShadowDialog.getLatestDialog());
        assertEquals(30.25, answered.get(1).getResponseLat(), 1e-9);

        // 重新打开: 派单的应答列表里是这次的应答
        list = Robolectric.buildActivity(ListDutyAty.class).setup().get();
        // The new answer is listed ahead of the seeded one for the same request.
        assertEquals("[在岗, 值班人员在岗]", answers(list.getCurrentAdapter(), 0, R.id.text_duty_request_dtl_content));
    }

    @Test
    public void noticesListedByTabAndOpenedOneMarkedRead() throws Exception {
        // The extra KEY_TOP_INIT_POSITION = 1 opens the notice list on its second tab instead of
        // the first.
        ListNoticeAty knowledge = Robolectric.buildActivity(ListNoticeAty.class,
                new Intent().putExtra("KEY_TOP_INIT_POSITION", 1)).setup().get();
        assertEquals("[灭火器的使用方法]", awaitTexts(knowledge.getCurrentAdapter(), R.id.text_notice_title).toString());

        ListNoticeAty documents = Robolectric.buildActivity(ListNoticeAty.class).setup().get();
        ListAbsAdapter<?> adapter = documents.getCurrentAdapter();
        assertEquals("[消防安全责任制规定]", awaitTexts(adapter, R.id.text_notice_title).toString());
        // Three notices are unread before any is opened; opening one below brings the count to 2.
        assertEquals(3L, (long) unread());

        adapter.getView(0, null, null).performClick();
        DtlNoticeAty notice = started(DtlNoticeAty.class);
        assertEquals("各单位应明确消防安全责任人。",
                ((TextView) notice.findViewById(R.id.text_notice_detail)).getText().toString());
        await(() -> unread() == 2L);
    }

    /**
     * Runs a ChkNoticePresenter check and waits, running the main looper, until its success
     * callback has filled the one-element array, which lets the anonymous listener hand a value
     * back to this method.
     */
    private Long unread() throws Exception {
        final Long[] count = {null};
        new ChkNoticePresenter(mFrom, new OnGetDataListener<Long>() {
            public void onSuccess(String msg, Long data) { count[0] = data; }
        }, 0).check();
        await(() -> count[0] != null);
        return count[0];
    }

    @Test
    public void feedbackListedAndOneAddedEmptyTextRefused() throws Exception {
        ListFeedbackAty aty = Robolectric.buildActivity(ListFeedbackAty.class).setup().get();
        ListAbsAdapter<?> adapter = aty.getCurrentAdapter();
        assertEquals("[南湖路消火栓漏水]", awaitTexts(adapter, R.id.text_feedback_content).toString());

        // The same send button is clicked first with an empty field, which only shows the
        // empty-input toast, and then with text.
        View send = aty.findViewById(R.id.btn_feedback_send);
        send.performClick();
        assertEquals(aty.getString(R.string.err_input_emtpy), ShadowToast.getTextOfLatestToast());

        ((EditText) aty.findViewById(R.id.edit_feedback)).setText("消防通道被占用");
        send.performClick();
        // The adapter is re-read on each poll; the new feedback ends up ahead of the seeded item.
        await(() -> texts(adapter, R.id.text_feedback_content).toString().equals("[消防通道被占用, 南湖路消火栓漏水]"));
    }

    @Test
    public void dailyReportListed() throws Exception {
        final ListDailyReportAty aty = Robolectric.buildActivity(ListDailyReportAty.class).setup().get();
        final TextView alert = (TextView) aty.findViewById(R.id.text_daily_alert);
        // The alert line is filled only after the server answers, so an empty text means the
        // report has not arrived yet.
        await(() -> alert.getText().length() > 0);
        // 今天 (种子的 today) 的: 两个未处理的警报, 三次自查; 隐患不分日期
        assertEquals(aty.getString(R.string.daily_report_alarm, aty.getString(R.string.main_home_alert), "2", "0"), alert.getText().toString());
        // Each line is built from the same format resources the screen uses, with the expected
        // counts passed in as strings: 3 for the first line and 1 for the next.
        assertEquals(aty.getString(R.string.daily_report_line, aty.getString(R.string.main_count_point_num), "3"),
                ((TextView) aty.findViewById(R.id.text_daily_check)).getText().toString());
        assertEquals(aty.getString(R.string.daily_report_line, aty.getString(R.string.main_count_hidden_sum), "1"),
                ((TextView) aty.findViewById(R.id.text_daily_hidden)).getText().toString());
    }
}
