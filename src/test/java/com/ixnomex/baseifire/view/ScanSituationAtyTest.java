package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.http.HttpEngine;
import com.ixnomex.commom.MyShared;
import com.ixnomex.stub.server.FireServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scan situation of a code, as the server stand-in answers it, and the default entrance. */
@RunWith(RobolectricTestRunner.class)
public class ScanSituationAtyTest {

    @Before
    public void startServer() throws Exception {
        if (FireServer.getPort() < 0) {
            FireServer.start(0);
        }
        // HttpEngine reads the address once, when it loads
        MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", "127.0.0.1:" + FireServer.getPort());
        int port = Integer.parseInt(HttpEngine.SERVER_ADDR.substring(HttpEngine.SERVER_ADDR.indexOf(':') + 1));
        if (FireServer.getPort() != port) {
            FireServer.start(port);
        }
        FireServer.reset();
        // what the back office registered for the code: a device, an agency and a kind this app can't open
        register(1, "设备", 1, "YG0001");
        register(2, "单位", 3, "星河商场");
        register(9, "其他", 5, "X");
    }

    private static void register(int type, String name, long targetId, String targetName) throws Exception {
        URL url = new URL("http://" + HttpEngine.SERVER_ADDR + "/FireManagerService/servlet/saveScanSituation");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("code=FD-0001&situationType=" + type + "&situationName=" + URLEncoder.encode(name, "UTF-8")
                    + "&targetId=" + targetId + "&targetName=" + URLEncoder.encode(targetName, "UTF-8")).getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    private ScanSituationAty open(String code) throws InterruptedException {
        ScanSituationAty aty = Robolectric.buildActivity(ScanSituationAty.class,
                new Intent().putExtra("qrCode", code)).setup().get();
        LinearLayout pager = (LinearLayout) aty.findViewById(R.id.llyt_pager);
        for (long end = System.currentTimeMillis() + 10000; pager.getChildCount() == 0 && !aty.isFinishing()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return aty;
    }

    @Test
    public void showsSupportedSituationsAndLongPressSetsTheDefaultEntrance() throws Exception {
        ScanSituationHelper.delDefEntrance();
        ScanSituationAty aty = open("FD-0001");
        LinearLayout pager = (LinearLayout) aty.findViewById(R.id.llyt_pager);
        assertEquals(2, pager.getChildCount());
        View agencyRow = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if ("星河商场".equals(((TextView) pager.getChildAt(i).findViewById(R.id.tv_target_name)).getText().toString())) {
                agencyRow = pager.getChildAt(i);
            }
        }

        agencyRow.performLongClick();
        assertEquals(2, ScanSituationHelper.getDefEntranceId());
        assertEquals("单位", ScanSituationHelper.getDefEntranceName());

        // the next scan of such a code goes straight into the agency
        ScanSituationAty next = open("FD-0001");
        assertTrue(next.isFinishing());
        assertEquals(DtlAgencyAty.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());

        ScanSituationHelper.delDefEntrance();
        assertEquals(0, ScanSituationHelper.getDefEntranceId());
    }

    @Test
    public void codeWithoutSituationClosesTheScreen() throws Exception {
        assertTrue(open("NO-SUCH-CODE").isFinishing());
    }
}
