/*
 * Drives the login, agency list, home and session presenters against the local FireServer,
 * recording what their listeners receive as strings in mEvents. Requests finish on background
 * threads and callbacks are delivered when the paused Robolectric main looper runs, so awaitEvents
 * keeps idling it until enough events arrive. Every test logs in first, with a wrong password in
 * one case and valid credentials in the rest. setup makes sure the server listens on the port
 * HttpEngine already holds.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.os.Looper;
import android.os.Parcel;

import com.ixnomex.baseifire.api.http.HttpEngine;
import com.ixnomex.commom.MyShared;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AlarmsCount;
import com.ixnomex.presenter.model.SafeData;
import com.ixnomex.presenter.model.mix.Session;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.stub.server.FireServer;
import com.ixnomex.utils.EncryptUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The presenter layer's jobs, through the real presenters against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PresenterJobsTest {
    /**
     * Set to the Robolectric application before each test.
     */
    private Context mContext;
    /** what the load listener and the data listeners saw, in order */
    private final List<String> mEvents = new ArrayList<>();

    private final OnLoadDataListener mLoad = new OnLoadDataListener() {
        public void showLoading() { mEvents.add("loading"); }
        public void hideLoading() { mEvents.add("hide"); }
        // The code and message are recorded so a test can compare what showError got with what
        // onFailed got.
        public void showError(String msg, int errCode) { mEvents.add("error " + errCode + " " + msg); }
    };

    @Before
    public void startServer() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        // Starts the server on a free port only when getPort reports a negative value.
        if (FireServer.getPort() < 0) {
            FireServer.start(0);
        }
        // HttpEngine reads the address once, when it loads
        MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", "127.0.0.1:" + FireServer.getPort());
        int port = Integer.parseInt(HttpEngine.SERVER_ADDR.substring(HttpEngine.SERVER_ADDR.indexOf(':') + 1));
        // If HttpEngine loaded earlier in this JVM with a different port, the server is started on
        // that port so requests still reach it.
        if (FireServer.getPort() != port) {
            FireServer.start(port);
        }
    }

    private void awaitEvents(int count) throws InterruptedException {
        // Loops until count events have arrived or 15 s pass. On timeout it returns silently and
        // leaves the asserts to report the shortfall.
        for (long end = System.currentTimeMillis() + 15000; mEvents.size() < count && System.currentTimeMillis() < end; ) {
            // idle runs every task queued on the paused main looper, which delivers callbacks
            // posted from background threads.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void login(String account, String password) throws InterruptedException {
        LoginPresenter presenter = new LoginPresenter(mContext, mLoad, new OnGetDataListener<Session>() {
            public void onSuccess(String msg, Session data) { mEvents.add("success"); }
            public void onFailed(String msg, int errCode, Session data) { mEvents.add("failed " + errCode + " " + msg); }
        });
        // setUser receives the lowercase hex MD5 of the password, not the password itself.
        presenter.setUser(account, EncryptUtil.makeMD5(password));
        // Waits for at least three events beyond those already recorded; awaitEvents stops once
        // the count is reached, not exactly at it.
        int count = mEvents.size() + 3;
        presenter.login();
        awaitEvents(count);
    }

    @Test
    public void failingAnswerReachesOnFailedAndShowError() throws Exception {
        login("admin", "wrong");
        assertEquals(4, mEvents.size());
        assertEquals("loading", mEvents.get(0));
        assertEquals("hide", mEvents.get(1));
        // Server flag -12 reaches showError with its message, and onFailed receives the same code
        // and text.
        assertTrue(mEvents.get(2), mEvents.get(2).startsWith("error -12 "));
        assertEquals(mEvents.get(2).replace("error", "failed"), mEvents.get(3));
    }

    @Test
    public void listPagesAndStopsAtNoMoreData() throws Exception {
        login("admin", "Admin@123");
        mEvents.clear();
        final List<Agency> agencies = new ArrayList<>();
        ListAgencyPresenter presenter = new ListAgencyPresenter(mContext, null, new OnListDataListener<Agency>() {
            public void onSuccess(String msg, List<Agency> list, int page) { agencies.addAll(list); mEvents.add("page " + page); }
            public void onFailed(String msg, int errCode, int page) { mEvents.add("failed " + errCode + " " + page); }
        }, 0, 0, null);
        // A page size of 1 with two child agencies gives two pages, so the third load is past the
        // end.
        presenter.mPageSize = 1;
        // the admin's agency has two child agencies: one a page
        for (int i = 1; i <= 3; i++) {
            presenter.load();
            awaitEvents(i);
        }
        // The past-the-end page is reported as a failure with flag -13 and page number 3, not as
        // an empty success.
        assertEquals("[page 1, page 2, failed -13 3]", mEvents.toString());
        assertEquals(2, agencies.size());
        // getMaxCount reports the server's total of 2, not the page size.
        assertEquals(2, presenter.getMaxCount());

        // refresh starts again from the first page
        presenter.refresh();
        // The fourth event shows refresh asking for page 1 again.
        awaitEvents(4);
        assertEquals("page 1", mEvents.get(3));
    }

    @Test
    public void homeAutoUpdateFetchesAlarmsAndSafeData() throws Exception {
        login("admin", "Admin@123");
        mEvents.clear();
        HomePresenter presenter = new HomePresenter(mContext, null);
        presenter.setCallbacks(null, new OnGetDataListener<AlarmsCount>() {
            public void onSuccess(String msg, AlarmsCount data) { mEvents.add("alarms"); }
        }, new OnGetDataListener<SafeData>() {
            public void onSuccess(String msg, SafeData data) { mEvents.add("safe " + data.getDeviceCountStr()); }
        });
        // the home screen's auto update asks for both
        presenter.update(HomePresenter.REQUEST_FLAG_ALARMS | HomePresenter.REQUEST_FLAG_SAFE);
        awaitEvents(2);
        // "safe 8" is the device count string from the server's safe data.
        assertEquals("[alarms, safe 8]", mEvents.toString());
    }

    @Test
    public void agencyTreeBranchesAndGoesBackToTheCachedParentList() throws Exception {
        login("admin", "Admin@123");
        mEvents.clear();
        final List<String> names = new ArrayList<>();
        ListAgencyPresenter presenter = new ListAgencyPresenter(mContext, null, new OnListDataListener<Agency>() {
            public void onSuccess(String msg, List<Agency> list, int page) {
                for (Agency agency : list) names.add(agency.getAgencyName());
                mEvents.add("page " + page + " " + names);
                names.clear();
            }
            public void onFailed(String msg, int errCode, int page) { mEvents.add("failed " + errCode); }
        }, 0, 0, null);
        // The first load lists the children of the logged-in user's agency.
        presenter.load();
        awaitEvents(1);
        Agency east = new Agency();
        east.setAgencyId(2);
        // Branching into agency 2 loads its children as a new page 1.
        presenter.branch(east);
        awaitEvents(2);
        // trunk returns true when there is a parent level to go back to, and that parent's list is
        // delivered again. At the top level it returns false and no new event appears.
        assertTrue(presenter.trunk());
        awaitEvents(3);
        assertFalse(presenter.trunk());
        assertEquals("[page 1 [东区监管中心, 南湖社区], page 1 [星河商场, 东方化工厂], page 1 [东区监管中心, 南湖社区]]", mEvents.toString());
        // After stepping back, the current agency is id 1 again.
        assertEquals(1, presenter.getCurrentAgency().getAgencyId());
    }

    @Test
    public void sessionKeepsPermissionGroupsAndDictVersion() throws Exception {
        login("admin", "Admin@123");
        assertTrue(SessionProxy.getInstance().isLogin());
        // groups 0..3 of "32767,7864319,14421248,0"
        assertTrue(SessionProxy.hasPermission(1 << 14));
        assertFalse(SessionProxy.hasPermission(1 << 15));
        assertFalse(SessionProxy.hasEntrancePermission(1 << 19));
        assertTrue(SessionProxy.hasOperatePermission(1 << 20));
        assertFalse(SessionProxy.hasOperatePermission(1 << 21));
        assertFalse(SessionProxy.hasBusinessPermission(1));
        // The dictionary version and values are kept on the session.
        SessionProxy.SessionInfo info = SessionProxy.getInstance().getSessionInfo();
        assertEquals(1, info.getDictVersion());
        assertEquals(10, SessionProxy.getDictValue().getAgencyUnitTypeDictValue());

        // a saved session comes back with its groups and dictionary
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // The read position is reset to 0 after writing; without it, createFromParcel would start
        // reading at the end of the data.
        parcel.setDataPosition(0);
        SessionProxy.SessionInfo restored = SessionProxy.SessionInfo.CREATOR.createFromParcel(parcel);
        // getPermission(2) returns the third group, 14421248, as a long.
        assertEquals(14421248L, restored.getPermission(2));
        assertTrue(restored.hasStrPermission(1 << 20, 2));
        assertEquals(1, restored.getDictVersion());
        assertEquals(10, restored.getDictValue().getAgencyUnitTypeDictValue());
        assertEquals(info.getUserId(), restored.getUserId());
    }
}
