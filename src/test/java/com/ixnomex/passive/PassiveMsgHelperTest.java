package com.ixnomex.passive;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixnomex.baseifire.view.MainAty;
import com.ixnomex.baseifire.view.SetAty;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PassiveMsgHelperTest {

    @Test
    public void pushIsBoundAtLoginAndUnboundAtLogout() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        PassiveMsgHelper.OnPassiveBindListener listener = new PassiveMsgHelper.OnPassiveBindListener() {
            public void onBind() { events.add("bind"); }
            public void onBindError(int errorCode) { events.add("error " + errorCode); }
            public void onUnbind(int errorCode) { events.add("unbind " + errorCode); }
        };
        PassiveMsgHelper.getInstance().addBindCallback(listener);

        PassiveMsgHelper.getInstance().bind();
        // 非华为设备走小米推送
        assertTrue(PassiveMsgHelper.getInstance().isBind());
        assertNotNull(MiPushClient.getRegId(context));

        // 退出登录时 SetAty 通知其监听者
        for (SetAty.OnUserLogoutListener l : new ArrayList<>(SetAty.mListeners)) {
            l.onLogout();
        }
        assertFalse(PassiveMsgHelper.getInstance().isBind());
        assertNull(MiPushClient.getRegId(context));
        assertEquals("[bind, unbind 0]", events.toString());
        PassiveMsgHelper.getInstance().removeBindCallback(listener);
    }

    @Test
    public void newAlarmsNotifyWithAnIntentToMainAty() {
        Context context = RuntimeEnvironment.getApplication();
        PassiveMsgHelper.getInstance().imitateAlarmCount(3, 2, false);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        Intent intent = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(MainAty.class.getName(), intent.getComponent().getClassName());
        assertEquals(PassiveMsgHelper.ACTION_PASSIVE_ALERT, intent.getAction());
        assertEquals(3, intent.getIntExtra(MainAty.KEY_INFO_FROM_PUSH, 0));
        assertEquals("新增故障2条", shadowOf(notifications.get(0)).getContentText().toString());
    }
}
