/*
 * Tests PassiveMsgHelper, the singleton that ties push messages to the session. Its bind goes
 * through the Xiaomi channel and reports the registration to the server, and SetAty's logout
 * listeners undo it. Pushed alert and news messages, and imitated alarm counts, become
 * notifications whose intents open MainAty. Callbacks are added to the singleton and removed at
 * the end of each test, so that no later test sees them.
 */
package com.ixnomex.passive;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.DtlAlarmEventAty;
import com.ixnomex.baseifire.view.MainAty;
import com.ixnomex.baseifire.view.SetAty;
import com.ixnomex.module.login.LoginAtyTest;
import com.ixnomex.utils.EncryptUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.ixnomex.baseifire.view.JobsTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PassiveMsgHelperTest {

    @Test
    public void pushBoundAtLoginRegisteredWithTheServerAndUnboundAtLogout() throws Exception {
        // Binding sends the registration ID to the server, so a live server and session are
        // needed.
        LoginAtyTest.startServer();
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        Context context = RuntimeEnvironment.getApplication();
        // Records every callback in order, so the final toString also catches a second bind or an
        // error.
        final List<String> events = new ArrayList<>();
        PassiveMsgHelper.OnPassiveBindListener listener = new PassiveMsgHelper.OnPassiveBindListener() {
            public void onBind() { events.add("bind"); }
            public void onBindError(int errorCode) { events.add("error " + errorCode); }
            public void onUnbind(int errorCode) { events.add("unbind " + errorCode); }
        };
        PassiveMsgHelper.getInstance().addBindCallback(listener);

        PassiveMsgHelper.getInstance().bind();
        // 非华为设备走小米推送; 小米通道送来注册结果, 注册号报给服务端后才算绑定
        assertTrue(PassiveMsgHelper.getInstance().isBind());
        assertNotNull(MiPushClient.getRegId(context));
        await(() -> events.contains("bind"));

        // 退出登录时 SetAty 通知其监听者
        for (SetAty.OnUserLogoutListener l : new ArrayList<>(SetAty.mListeners)) {
            l.onLogout();
        }
        assertFalse(PassiveMsgHelper.getInstance().isBind());
        assertNull(MiPushClient.getRegId(context));
        // Exactly one bind, then one unbind with code 0, and no error.
        assertEquals("[bind, unbind 0]", events.toString());
        PassiveMsgHelper.getInstance().removeBindCallback(listener);
    }

    /** The notification whose intent has the action given. */
    private static Intent notified(String action) {
        // Returns the saved intent of the first posted notification whose action matches, or null
        // if none does; used both to wait and to assert.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            Intent intent = shadowOf(n.contentIntent).getSavedIntent();
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void pushedMessagesNotifyOpeningMainAtyAndTellTheListeners() throws Exception {
        LoginAtyTest.startServer();
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        Context context = RuntimeEnvironment.getApplication();
        final List<String> counts = new ArrayList<>();
        // Each call is recorded as "count dealCount dutyCount", so the expected value in the
        // assertion reads in that order.
        PassiveMsgHelper.OnPassiveMsgListener listener = (count, dealCount, dutyCount) -> counts.add(count + " " + dealCount + " " + dutyCount);
        PassiveMsgHelper.getInstance().addMsgCallback(listener);

        // 推送通道送来一条警情、一条消息
        MiPushClient.pushPassThroughMessage(context, "{\"type\":\"alert\",\"infoType\":2,\"alarmEventId\":2,\"title\":\"预警\","
                + "\"text\":\"DQ0001 温度过高\",\"count\":3,\"dealCount\":1,\"dutyCount\":0}");
        MiPushClient.pushPassThroughMessage(context, "{\"type\":\"news\",\"infoType\":3,\"title\":\"值班\",\"text\":\"今晚值班\"}");
        // Waits for the news notification; the alert's is then checked as well.
        await(() -> notified(PassiveMsgHelper.ACTION_PASSIVE_NEWS) != null);
        // Only the alert, which carries counts, reached the listener, and it did so once.
        assertEquals("[3 1 0]", counts.toString());
        // The content intent carries each message's infoType, 3 for news and 2 for the alert.
        assertEquals(3, notified(PassiveMsgHelper.ACTION_PASSIVE_NEWS).getIntExtra(MainAty.KEY_INFO_FROM_PUSH, 0));
        Intent alert = notified(PassiveMsgHelper.ACTION_PASSIVE_ALERT);
        assertEquals(2, alert.getIntExtra(MainAty.KEY_INFO_FROM_PUSH, 0));
        PassiveMsgHelper.getInstance().removeMsgCallback(listener);

        // 点通知: 主界面打开该警情
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Builds MainAty from the alert's intent, as a tap on the notification would.
        ActivityController<MainAty> main = Robolectric.buildActivity(MainAty.class, alert).setup();
        Intent detail = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(DtlAlarmEventAty.class.getName(), detail.getComponent().getClassName());
        // Tears down the activity built here.
        main.pause().stop().destroy();
    }

    @Test
    public void newAlarmsNotifyWithAnIntentToMainAty() {
        Context context = RuntimeEnvironment.getApplication();
        // Runs with no server or session: it posts only a local notification.
        PassiveMsgHelper.getInstance().imitateAlarmCount(3, 2, false);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // No notification from any other source is expected.
        assertEquals(1, notifications.size());
        Intent intent = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(MainAty.class.getName(), intent.getComponent().getClassName());
        assertEquals(PassiveMsgHelper.ACTION_PASSIVE_ALERT, intent.getAction());
        assertEquals(3, intent.getIntExtra(MainAty.KEY_INFO_FROM_PUSH, 0));
        // Of the two numbers, 2 appears in the text, while 3 is the extra that MainAty reads.
        assertEquals("新增故障2条", shadowOf(notifications.get(0)).getContentText().toString());
    }
}
