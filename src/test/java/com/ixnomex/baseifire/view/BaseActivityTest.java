/*
 * Checks that starting a screen with the logout action finishes only the open screens that listen
 * for logout. It builds one listening screen and one that opts out, then starts a third screen
 * with the logout intent. Only the listening screen must run its logout hook and be finishing.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The screen opened on logout closes every other screen that listens for logout. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Keeps the default logout listening and records whether its logout hook ran, so the test can
     * tell the hook apart from a plain finish.
     */
    public static class PlainAty extends BaseActivity {
        boolean finishedInLogout;

        @Override
        protected void onFinishInLogout() {
            finishedInLogout = true;
        }
    }

    /**
     * Opts out of logout by returning false from listenLogout. The same class also serves as the
     * screen that carries the logout intent.
     */
    public static class DeafAty extends BaseActivity {
        @Override
        protected boolean listenLogout() {
            return false;
        }
    }

    @Test
    public void logoutClosesListeningScreensOnly() {
        PlainAty listening = Robolectric.buildActivity(PlainAty.class).setup().get();
        DeafAty deaf = Robolectric.buildActivity(DeafAty.class).setup().get();

        Intent logout = new Intent().setAction(BaseActivity.ACTION_SESSION_LOGOUT);
        // The assertions follow right after setup() with no waiting, so the logout must reach the
        // other two screens while this screen is being built.
        DeafAty login = Robolectric.buildActivity(DeafAty.class, logout).setup().get();

        assertTrue(listening.finishedInLogout);
        assertTrue(listening.isFinishing());
        assertFalse(deaf.isFinishing());
        assertFalse(login.isFinishing());
    }
}
