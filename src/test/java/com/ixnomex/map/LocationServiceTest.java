/*
 * Checks the path from a simulated LocationManager fix to an upload. The LocationService singleton
 * is cleared, the app is pointed at a local FireServer and logged in, and a listener uploads each
 * fix through UploadLocationPresenter and then stops itself. The test waits for the upload id,
 * then sends a second fix that must not reach the stopped listener.
 */
package com.ixnomex.map;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.ixnomex.baseifire.api.http.HttpEngine;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.UploadLocationPresenter;
import com.ixnomex.commom.MyShared;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.stub.server.FireServer;
import com.ixnomex.utils.EncryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A fix from Android's LocationManager reaches LocationService's listener and is uploaded to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Test
    public void fixIsUploadedAndServiceStopsWithItsLastListener() throws Exception {
        // 单例跨测试存活, 可能仍绑定着前一个测试的定位客户端
        Field instance = LocationService.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // set(null, ...) works only because the field is static; it clears the kept instance.
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A negative port means FireServer is not running; start(0) takes whatever port it gets,
        // which is read back below with getPort().
        if (FireServer.getPort() < 0) {
            FireServer.start(0);
        }
        MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", "127.0.0.1:" + FireServer.getPort());
        int port = Integer.parseInt(HttpEngine.SERVER_ADDR.substring(HttpEngine.SERVER_ADDR.indexOf(':') + 1));
        if (FireServer.getPort() != port) {
            FireServer.start(port);
        }

        // Opens an admin session, with the password sent as its MD5, before anything is uploaded.
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        final List<Long> uploaded = new ArrayList<>();
        final List<BDLocation> fixes = new ArrayList<>();
        // MainAty 的做法: 每个定位结果上传一次, 成功后停止
        final UploadLocationPresenter presenter = new UploadLocationPresenter(app, null, new OnGetDataListener<Long>() {
            public void onSuccess(String msg, Long id) { uploaded.add(id); }
        });
        LocationService.IOnLocationListener listener = new LocationService.IOnLocationListener() {
            public void onReceiveLocation(BDLocation location) {
                fixes.add(location);
                presenter.setLocation(location.getLongitude(), location.getLatitude(), location.getAddrStr());
                presenter.upload();
                // Stopping inside the callback makes this the last listener, which the end of the
                // test relies on.
                LocationService.getInstance().stop(this);
            }

            public void onExactLocation() {
            }
        };
        LocationService.getInstance().start(listener);

        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix(30.25, 120.16, "南湖路1号"));
        // Waits up to 15 s for the upload's id, idling the main looper each pass so posted
        // callbacks run.
        for (long end = System.currentTimeMillis() + 15000; uploaded.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, fixes.size());
        // The longitude and the address extra are expected to be carried into the BDLocation
        // unchanged.
        assertEquals(120.16, fixes.get(0).getLongitude(), 1e-9);
        assertEquals("南湖路1号", fixes.get(0).getAddrStr());
        assertEquals(1, uploaded.size());
        assertTrue(uploaded.get(0) > 0);

        // 最后一个监听者停止后不再定位
        shadowOf(manager).simulateLocation(fix(30.26, 120.17, null));
        // Runs anything the second fix posted; the count staying at 1 shows there was no delivery
        // after stop.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
    }

    /**
     * Builds a network-provider fix with 20 m accuracy and the current time. The address goes only
     * into the extras, under LocationClient.EXTRA_ADDR_STR, and a null address leaves no extras at
     * all.
     */
    private static Location fix(double lat, double lng, String addr) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(20f);
        location.setTime(System.currentTimeMillis());
        if (addr != null) {
            Bundle extras = new Bundle();
            extras.putString(LocationClient.EXTRA_ADDR_STR, addr);
            location.setExtras(extras);
        }
        return location;
    }
}
