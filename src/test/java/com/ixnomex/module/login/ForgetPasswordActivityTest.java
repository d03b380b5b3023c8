/*
 * Walks the forgot-password flow on one screen whose single button drives each step. It sends an
 * SMS code, submits the code the server recorded, then enters a new password twice. The activity
 * is expected to finish with RESULT_OK after the reset toast.
 */
package com.ixnomex.module.login;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.stub.server.FireServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password (ForgetPasswordActivity) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    /**
     * Waits up to 15 s for the view to be shown and enabled. Each pass advances the main looper by
     * 100 ms and sleeps so worker threads can answer; the final assertion fails the test on
     * timeout.
     */
    private static void idleUntil(android.view.View view) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !(view.isShown() && view.isEnabled())
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(view.isShown() && view.isEnabled());
    }

    @Test
    public void codeCheckedAccountFoundPasswordReset() throws Exception {
        LoginAtyTest.startServer();
        ForgetPasswordActivity aty = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) aty.findViewById(R.id.mobile_phone)).setText("13800000002");
        // The button may become usable only after the typed mobile has been handled, so the test
        // waits for it.
        idleUntil(aty.findViewById(R.id.button));
        aty.findViewById(R.id.button).performClick();
        LoginAtyTest.awaitToast("发送短信成功");

        ((EditText) aty.findViewById(R.id.mobile_code)).setText(FireServer.getStore().getSentCode("13800000002"));
        // The same button now submits the code read from the server's store.
        aty.findViewById(R.id.button).performClick();
        // one account on this mobile: straight to the new password
        idleUntil(aty.findViewById(R.id.password_check));
        ((EditText) aty.findViewById(R.id.password)).setText("Qiye@4567");
        ((EditText) aty.findViewById(R.id.password_check)).setText("Qiye@4567");
        aty.findViewById(R.id.button).performClick();
        LoginAtyTest.awaitToast("密码已重置");
        assertTrue(aty.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(aty).getResultCode());
    }
}
