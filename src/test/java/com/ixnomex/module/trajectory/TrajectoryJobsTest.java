/*
 * Drives the trajectory screens end to end against the local FireServer. Each test first posts
 * inspection days and records through save, then builds the activities with Robolectric. It polls
 * their lists with await until the rows arrive, and reads the map's overlays and status back to
 * check what was drawn. Both tests rely on the admin session that login opens before each one.
 */
package com.ixnomex.module.trajectory;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.module.login.LoginAtyTest;
import com.ixnomex.stub.server.FireServer;
import com.ixnomex.utils.EncryptUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trajectory screens against the server stand-in and the map stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrajectoryJobsTest {

    /**
     * Runs before every test, because the screens fetch their data through the session's server
     * connection.
     */
    @Before
    public void login() throws Exception {
        // Must come first: startSession contacts the server, so the server has to be listening
        // before the login.
        LoginAtyTest.startServer();
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
    }

    /**
     * Sends a form body to the named servlet; setDoOutput makes HttpURLConnection send a POST. The
     * caller must URL-encode any value that is not plain ASCII, such as the dates with 年.
     */
    private static void save(String method, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + FireServer.getPort()
                + "/FireManagerService/servlet/" + method).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // Reading the response code makes the request finish before the test builds any screen, so
        // the rows are already stored when the activity fetches them.
        assertEquals(200, c.getResponseCode());
    }

    /** Waits until the list's adapter holds count rows (its empty view is not a row). */
    private static void await(RecyclerView list, int count) throws InterruptedException {
        // Gives up after 15 seconds without failing, so a timeout shows as the row-count assertion
        // that follows. It stops once there are count rows or more, so it cannot tell that a list
        // overshot.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && (list.getAdapter() == null || ((BaseQuickAdapter) list.getAdapter()).getData().size() < count); ) {
            // Running the main looper's queued tasks is what lets the activity's responses reach
            // its adapter.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Assumes the adapter is set, which a completed await guarantees.
     */
    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    @Test
    public void daysAreListedFilteredByDateAndADaysRecordsDrawnAsMarkersAndPolyline() throws Exception {
        // 网格员 3: 两年前巡查一处, 今天三处 (服务端新记录在前)
        Calendar old = Calendar.getInstance();
        // Two years back, so the near-one-year filter excludes this day and keeps today's.
        old.add(Calendar.YEAR, -2);
        Date today = new Date();
        SimpleDateFormat dayFmt = new SimpleDateFormat("yyyy年MM月dd", Locale.CHINA), dateFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Days and records are stored separately: the days feed the day list, and the records feed
        // the map of the day that is picked.
        save("saveUserInspectRecordDay", "searchId=3&recordCount=1&actualDate=" + URLEncoder.encode(dayFmt.format(old.getTime()), "UTF-8"));
        save("saveUserInspectRecordDay", "searchId=3&recordCount=3&actualDate=" + URLEncoder.encode(dayFmt.format(today), "UTF-8"));
        save("saveUserInspectRecord", "searchId=3&date=" + dateFmt.format(today) + "&actualDate=10:30&lat=30.27&lng=120.17&agencyName=A");
        save("saveUserInspectRecord", "searchId=3&date=" + dateFmt.format(today) + "&actualDate=09:30&lat=30.26&lng=120.16&agencyName=B");
        save("saveUserInspectRecord", "searchId=3&date=" + dateFmt.format(today) + "&actualDate=08:30&lat=30.25&lng=120.15&agencyName=C");
        // A record on the old day; the map for today must not include it.
        save("saveUserInspectRecord", "searchId=3&date=" + dateFmt.format(old.getTime()) + "&actualDate=08:00&lat=30.20&lng=120.10&agencyName=D");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrajectoryListAty.class).putExtra(TrajectoryListAty.USER_ID, 3L);
        TrajectoryListAty listAty = Robolectric.buildActivity(TrajectoryListAty.class, intent).setup().get();
        RecyclerView days = listAty.findViewById(R.id.list_trajectory);
        await(days, 2);
        // Before any filter is applied, both the old day and today are listed.
        assertEquals(2, rows(days));

        // 筛选 "近1年": 只剩今天
        listAty.findViewById(R.id.custom_search).performClick();
        // Robolectric records the launch but does not run it, so the filter screen is built by
        // hand from that intent.
        Intent screenIntent = shadowOf(listAty).getNextStartedActivity();
        TrajectoryScreenActivity screen = Robolectric.buildActivity(TrajectoryScreenActivity.class, screenIntent).setup().get();
        screen.findViewById(R.id.year).performClick();
        screen.findViewById(R.id.ok).performClick();
        // Hands the filter screen's result back to the list by hand, since the two separately
        // built activities are not linked.
        shadowOf(listAty).receiveResult(screenIntent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // With the year filter, the list shrinks to just today.
        await(days, 1);
        assertEquals(1, rows(days));

        // 点今天, 打开当天的轨迹
        days.measure(0, 0);
        // findViewHolderForAdapterPosition returns null until the list has been measured and laid
        // out.
        days.layout(0, 0, 1000, 2000);
        days.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(listAty).getNextStartedActivity();
        TrajectoryMapAty aty = Robolectric.buildActivity(TrajectoryMapAty.class, next).setup().get();
        RecyclerView list = aty.findViewById(R.id.user_recycler);
        // One row for each of today's three records, A, B and C.
        await(list, 3);

        assertEquals(3, rows(list));
        BaiduMap map = ((MapView) aty.findViewById(R.id.map)).getMap();
        int markers = 0, points = 0;
        for (Overlay o : map.getOverlays()) {
            markers += o instanceof Marker ? 1 : 0;
            // The polyline's points are summed, so three points means a single line through the
            // three records.
            points += o instanceof Polyline ? ((Polyline) o).getPoints().size() : 0;
        }
        assertEquals(3, markers);
        assertEquals(3, points);
        // The bounds are not null, so the camera was fitted to the points rather than just
        // centred.
        assertTrue(map.getMapStatus().bounds != null);
    }

    /**
     * Checks that grid members are marked on the map, and that one member's day list pages
     * correctly.
     */
    @Test
    public void gridMembersAreMarkedAndOneShowsItsDays() throws Exception {
        // 网格 4 再添一名网格员(新 userId 4, 列在最前)及其 21 条今天的巡查 (只列本年的)
        save("saveGridUser", "agencyId=4&gridId=4&name=" + URLEncoder.encode("钱网格", "UTF-8") + "&lat=30.3&lng=120.2");
        for (int i = 0; i < 21; i++) {
            // 21 days, one more than a page, so the list must load a second page to reach 21.
            save("saveUserInspectRecordDay", "searchId=4&recordCount=1&actualDate=" + URLEncoder.encode(new SimpleDateFormat("yyyy年MM月dd", Locale.CHINA).format(new Date()), "UTF-8"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WgyMapActivity.class).putExtra(WgyMapActivity.GRID_ID, 4L);
        WgyMapActivity aty = Robolectric.buildActivity(WgyMapActivity.class, intent).setup().get();
        RecyclerView users = aty.findViewById(R.id.user_recycler);
        // Two rows: the member added here and the one already on grid 4.
        await(users, 2);
        BaiduMap map = ((MapView) aty.findViewById(R.id.map)).getMap();
        // One marker for each of the two members, and nothing else on the map.
        assertEquals(2, map.getOverlays().size());

        // 点标记选中网格员, 显示其巡查记录
        map.performMarkerClick((Marker) map.getOverlays().get(0));
        RecyclerView days = aty.findViewById(R.id.trajectory_recycler);
        // Waits for the refresh's first page of 20 rows.
        await(days, 20);
        // 刷新取第 1 页(20 行)后, 绑定到末行时的加载更多取第 2 页, 不会把第 1 页再取一遍
        days.measure(0, 0);
        days.layout(0, 0, 1000, 2000);
        // About a second of idling, enough for the load-more triggered by binding the last row to
        // finish.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(android.view.View.VISIBLE, aty.findViewById(R.id.record_bottom_sheet).getVisibility());
        // 21 is page one's 20 rows plus page two's single row. Had page one been fetched again,
        // the count would pass 21.
        assertEquals(21, rows(days));
        assertEquals("钱网格", ((android.widget.TextView) aty.findViewById(R.id.name)).getText().toString());
        // 18 is the selected member's zoom level; the map's untouched default is 12.
        assertEquals(18f, map.getMapStatus().zoom, 0f);
    }
}
