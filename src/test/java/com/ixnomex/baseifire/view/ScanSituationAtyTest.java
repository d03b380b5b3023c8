/*
 * Tests ScanSituationAty, which looks up a scanned code and lists the records that hold it as
 * situation rows. Each test logs in as admin and clears any saved default entrance first. open
 * waits until the screen has either rows or is finishing. Long-pressing a row saves it as the
 * default entrance, and a later code that matches that entrance skips the list and opens the
 * target directly.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.module.login.LoginAtyTest;
import com.ixnomex.utils.EncryptUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scan situation of a code (what the records holding it stand for) and the default entrance, logged in as admin. */
@RunWith(RobolectricTestRunner.class)
public class ScanSituationAtyTest {

    @Before
    public void setUp() throws Exception {
        LoginAtyTest.startServer();
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        // Without this, a default saved by an earlier test could make open finish at once instead
        // of showing rows.
        ScanSituationHelper.delDefEntrance();
    }

    /**
     * Polls for up to 15 seconds and stops at the first rows, or when the screen finishes (unknown
     * code, or a jump to a default entrance).
     */
    private ScanSituationAty open(String code) throws InterruptedException {
        ScanSituationAty aty = Robolectric.buildActivity(ScanSituationAty.class,
                new Intent().putExtra("qrCode", code)).setup().get();
        LinearLayout pager = (LinearLayout) aty.findViewById(R.id.llyt_pager);
        for (long end = System.currentTimeMillis() + 15000; pager.getChildCount() == 0 && !aty.isFinishing()
                && System.currentTimeMillis() < end; ) {
            // The sleep lets background work complete, and idle then runs the callbacks it posted
            // to the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return aty;
    }

    /** "situation name: target name" of each row */
    private static List<String> rows(ScanSituationAty aty) {
        // Each row is read through its name and target text views, giving e.g. "设备: YG0001".
        LinearLayout pager = (LinearLayout) aty.findViewById(R.id.llyt_pager);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            rows.add(((TextView) pager.getChildAt(i).findViewById(R.id.tv_situation_name)).getText() + ": "
                    + ((TextView) pager.getChildAt(i).findViewById(R.id.tv_target_name)).getText());
        }
        return rows;
    }

    @Test
    public void codeShowsTheDeviceOrAgencyHoldingItAndLongPressSetsTheDefaultEntrance() throws Exception {
        assertEquals("[设备: YG0001]", rows(open("YG0001")).toString());
        // 巡检点的码: 该点所在的单位
        ScanSituationAty aty = open("CP0001");
        assertEquals("[单位: 星河商场]", rows(aty).toString());

        ((LinearLayout) aty.findViewById(R.id.llyt_pager)).getChildAt(0).performLongClick();
        // The long press on the agency row saved that situation as the default, with id 2 and name
        // 单位.
        assertEquals(2, ScanSituationHelper.getDefEntranceId());
        assertEquals("单位", ScanSituationHelper.getDefEntranceName());

        // 之后扫到含单位的码 (网格单位的码) 直接进入该单位
        ScanSituationAty next = open("GA0005");
        assertTrue(next.isFinishing());
        Intent agency = shadowOf(next).getNextStartedActivity();
        assertEquals(DtlAgencyAty.class.getName(), agency.getComponent().getClassName());
    }

    @Test
    public void codeWithoutSituationClosesTheScreen() throws Exception {
        // A code with no matching record finishes the screen and explains why in a toast.
        assertTrue(open("C12345678").isFinishing());
        assertEquals("没有找到与该码相关的信息", ShadowToast.getTextOfLatestToast());
    }
}
