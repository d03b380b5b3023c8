/*
 * Launches the app the way a launcher would and saves what it shows. The local FireServer is
 * started and its address saved, and the LAUNCHER activity is looked up through the package
 * manager and built. The decor view is then drawn into a bitmap written as a PNG, and one summary
 * line is printed.
 */
package com.ixnomex.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.baseifire.api.http.HttpEngine;
import com.ixnomex.commom.MyShared;
import com.ixnomex.stub.server.FireServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README start command: runs the app in its host (Robolectric) against the server stand-in,
 * writes the screen to target/app-start.png and prints the activity shown.
 * mvn -q test -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void start() throws Exception {
        // 服务端替身, 在 HttpEngine 读地址之前设好
        int port = FireServer.startOnce();
        MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", "127.0.0.1:" + port);
        String addr = HttpEngine.SERVER_ADDR;
        if (!addr.equals("127.0.0.1:" + port)) {
            // HttpEngine was loaded earlier in this JVM: serve the address it keeps
            FireServer.start(Integer.parseInt(addr.substring(addr.indexOf(':') + 1)));
        }

        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof IfireApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no LAUNCHER activity in the manifest", launch);
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs posted work so the screen is settled before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        // Needs a laid-out decor view: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // With NATIVE graphics mode the canvas draws real pixels into the bitmap.
        decor.draw(new Canvas(bitmap));
        File png = new File("target", "app-start.png");
        // target is relative to the working directory, which under Maven is the module root.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Null when the launched activity started nothing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Activity shown: " + activity.getClass().getName()
                + (next != null ? " (started " + next.getComponent().getClassName() + ")" : "")
                + ", screen: " + png.getAbsolutePath() + ", server: 127.0.0.1:" + FireServer.getPort());
    }
}
