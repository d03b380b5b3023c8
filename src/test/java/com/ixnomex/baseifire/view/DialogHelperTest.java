/*
 * Shows a dialog through DialogHelper with a listener that records each callback, clicks one of
 * its buttons, and checks the order of recorded events. Confirm must come before dismiss, and
 * cancel before dismiss.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A dialog's confirm and cancel reach the listener, then its dismiss. */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    /**
     * Collects callbacks in the order they arrive. It is cleared between the two clicks, so each
     * check sees only one dialog's events.
     */
    private final List<String> mEvents = new ArrayList<>();

    private final DialogHelper.DialogListener mListener = new DialogHelper.DialogListener() {
        public void onDialogConfirm() { mEvents.add("confirm"); }
        public void onDialogCancel() { mEvents.add("cancel"); }
        public void onDialogDismiss() { mEvents.add("dismiss"); }
    };

    /**
     * Shows a new dialog on every call and clicks a button on the latest one. It then idles the
     * main looper, so a dismiss callback posted for later is delivered before the assertions run.
     */
    private void click(Activity aty, int button) {
        DialogHelper.showDialog(aty, "title", "content", mListener);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmAndCancelReachListener() {
        // An AppCompatActivity is used because the support AlertDialog needs an AppCompat theme.
        Activity aty = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        click(aty, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("confirm", "dismiss"), mEvents);

        mEvents.clear();
        click(aty, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("cancel", "dismiss"), mEvents);
    }
}
