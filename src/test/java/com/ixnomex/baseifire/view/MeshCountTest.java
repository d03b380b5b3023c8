package com.ixnomex.baseifire.view;

import android.os.Looper;

import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.commom.MyShared;
import com.ixnomex.stub.server.FireServer;
import com.ixnomex.utils.EncryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mesh counts from the statistics entrance, logged in as admin. */
@RunWith(RobolectricTestRunner.class)
public class MeshCountTest {

    @Test
    public void meshCountsLoadedForThisYear() throws Exception {
        int port = FireServer.startOnce();
        MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", "127.0.0.1:" + port);
        FireServer.reset();
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        CountMeshingAty aty = Robolectric.buildActivity(CountMeshingAty.class).setup().get();
        for (long end = System.currentTimeMillis() + 15000; aty.mReport == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertNotNull(aty.mReport);
    }
}
