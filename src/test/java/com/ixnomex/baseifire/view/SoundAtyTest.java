/*
 * Opens the notify-type screen as admin and unchecks vibrate. The test checks the type set on the
 * MiPush client, the toast that confirms the server save, and that a fresh screen reads the saved
 * choice back.
 */
package com.ixnomex.baseifire.view;

import android.app.Notification;
import android.widget.CheckBox;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.module.login.LoginAtyTest;
import com.ixnomex.utils.EncryptUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Notify type (sound/vibrate) chosen, set on the push channel, sent to the server and kept for the next visit. */
@RunWith(RobolectricTestRunner.class)
public class SoundAtyTest {

    @Test
    public void notifyTypeChosenAndSaved() throws Exception {
        LoginAtyTest.startServer();
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        SoundAty aty = Robolectric.buildActivity(SoundAty.class).setup().get();
        // Vibrate starts checked for this account.
        assertTrue(((CheckBox) aty.findViewById(R.id.sound_check_vibrate)).isChecked());

        ((CheckBox) aty.findViewById(R.id.sound_check_vibrate)).setChecked(false);
        // Unchecking it leaves sound alone, which the push client takes at once as DEFAULT_SOUND.
        assertEquals(Notification.DEFAULT_SOUND, MiPushClient.getLocalNotificationType(aty));
        // The toast confirms the change also reached the server.
        LoginAtyTest.awaitToast("保存成功");

        // A new instance reads back the saved type: ring on, vibrate off.
        SoundAty again = Robolectric.buildActivity(SoundAty.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.sound_check_ring)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.sound_check_vibrate)).isChecked());
    }
}
