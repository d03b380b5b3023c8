/*
 * Checks that Robolectric starts the manifest's application and that its startup wiring is in
 * place. That covers the global application and context accessors, the crash handler as default
 * uncaught handler, the app name constant, and width-based screen adaptation.
 */
package com.ixnomex.baseifire;

import android.app.Application;
import android.util.DisplayMetrics;

import com.ixnomex.commom.SingleInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IfireApplicationTest {

    @Test
    public void startsFromManifest() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof IfireApplication);
        assertSame(app, IfireApplication.getGobalApplication());
        assertSame(app, SingleInstance.getAppContext());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals(app.getString(R.string.app_name), IfireApplication.AppInfo.APP_NAME);
        // 360dp的设计宽度铺满屏幕
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        // widthPixels / density is the screen width in dp. After ScreenAdapter sets density to
        // widthPixels / 360, this comes back as 360: 320 px gives density 0.888…, and 320 / 0.888…
        // = 360.
        assertEquals(360f, dm.widthPixels / dm.density, 0.5f);
    }
}
