/*
 * Points the app at a local FireServer, logs in as admin and opens the meshing count screen. It
 * then checks the multi-line report text that the screen renders once its report has loaded.
 */
package com.ixnomex.baseifire.view;

import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.commom.MyShared;
import com.ixnomex.stub.server.FireServer;
import com.ixnomex.utils.EncryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ixnomex.baseifire.view.JobsTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Mesh counts from the statistics entrance, logged in as admin. */
@RunWith(RobolectricTestRunner.class)
public class MeshCountTest {

    @Test
    public void meshCountsOfThisYearsTasksShown() throws Exception {
        // startOnce gives the port of the server, and the address is saved before the session
        // starts so that login and the report request go to it.
        int port = FireServer.startOnce();
        MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", "127.0.0.1:" + port);
        // Called before login, so the counts asserted below start from the server's data as reset
        // here.
        FireServer.reset();
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        final CountMeshingAty aty = Robolectric.buildActivity(CountMeshingAty.class).setup().get();
        // The report loads off the main thread, so the test polls until the screen holds it before
        // reading the text view.
        await(() -> aty.mReport != null);
        // 本年 (今天) 的 6 个巡查任务, 三年前的不算: 5 个已检查, 2 正常, 2 一般隐患, 1 严重隐患
        assertEquals("巡查任务 6\n已检查 5\n正常 2\n一般隐患 2\n严重隐患 1",
                ((TextView) aty.findViewById(R.id.tv_count_meshing_report)).getText().toString());
    }
}
