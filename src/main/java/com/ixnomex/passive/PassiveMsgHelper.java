/*
 * Single shared hub for push messages. bind gets a register from PushSdkHelper and binds it, after
 * which the push receiver calls onRegisterResult; a successful result is uploaded, and only the
 * server's acceptance fires onBind on the bind listeners. Pushed content goes through onMessage
 * and poll results through imitateAlarmCount, both ending in notify, which posts a notification
 * that opens MainAty. Logging out calls unbind through the listener added in bind, which also
 * stops any alarm sound. Each public instance method is synchronized on the one instance.
 */
package com.ixnomex.passive;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.PushFailedPresenter;
import com.ixnomex.baseifire.presenter.PushPresenter;
import com.ixnomex.baseifire.view.MainAty;
import com.ixnomex.baseifire.view.SetAty;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息 helper: 通过 PushSdkHelper 绑定/解绑推送通道(退出登录时解绑), 通道注册后把注册信息报给服务端,
 * 警情提示音, 以及推送来的(或轮询发现的)警情/消息: 打开 MainAty 的通知
 */
public class PassiveMsgHelper {
    /**
     * Intent actions that tell MainAty whether a notification is an alarm item or another message.
     */
    public static final String ACTION_PASSIVE_ALERT = "com.ixnomex.baseifire.ACTION_PASSIVE_ALERT";
    public static final String ACTION_PASSIVE_NEWS = "com.ixnomex.baseifire.ACTION_PASSIVE_NEWS";

    public interface OnPassiveBindListener {
        void onBind();

        void onBindError(int errorCode);

        void onUnbind(int errorCode);
    }

    public interface OnPassiveMsgListener {
        void onTodayAlarmChanged(int count, int dealCount, int dutyCount);
    }

    private static final String CHANNEL_ID = "passive_alarm";
    /** 推送来的消息各占一个通知 (轮询的警情通知按类型 1-3) */
    private static final int PUSH_NOTIFY_ID = 100;
    /**
     * Grows by one per pushed message, so pushed notifications get ids 101, 102 and so on and
     * never replace each other or the polled ones, which use their type as id.
     */
    private int mPushCount;

    private static PassiveMsgHelper mInstance;

    /**
     * Created lazily on first call; synchronized on the class so two threads cannot create two
     * instances.
     */
    public static synchronized PassiveMsgHelper getInstance() {
        if (mInstance == null) {
            mInstance = new PassiveMsgHelper();
        }
        return mInstance;
    }

    /**
     * Kept from bind to unbind so unbind reaches the same register object.
     */
    private PushSdkHelper.PushSdkRegister mRegister;
    /**
     * Set once the bind call returns without error, before any register result arrives; cleared by
     * unbind.
     */
    private boolean isBind;
    private Ringtone mAlarmSound;
    /**
     * Listeners are never added twice; each notifying loop walks a copy, so a listener may remove
     * itself during its callback.
     */
    private final List<OnPassiveBindListener> mBindCallbacks = new ArrayList<>();
    private final List<OnPassiveMsgListener> mMsgCallbacks = new ArrayList<>();

    private PassiveMsgHelper() {
    }

    private static Context getContext() {
        return IfireApplication.getGobalApplication();
    }

    private final SetAty.OnUserLogoutListener mLogoutListener = new SetAty.OnUserLogoutListener() {
        @Override
        public void onLogout() {
            unbind();
        }
    };

    /**
     * 登录成功后绑定推送通道, 退出登录时解绑
     */
    public synchronized void bind() {
        // 解绑要用绑定时的同一个 register
        if (mRegister == null) {
            mRegister = PushSdkHelper.getPushSdk(getContext());
        }
        // A RuntimeException from the SDK is reported to the server as a failure with code -1 and
        // passed to the bind listeners; isBind stays as it was and no logout listener is added.
        try {
            mRegister.bind();
        } catch (RuntimeException e) {
            LogUtil.logd("PassiveMsgHelper bind failed " + e);
            new PushFailedPresenter(getContext(), null, CommUtil.getIEMI(), null, -1).pushInfo();
            for (OnPassiveBindListener l : new ArrayList<>(mBindCallbacks)) {
                l.onBindError(-1);
            }
            return;
        }
        isBind = true;
        // From here on, logging out calls unbind.
        SetAty.addLogoutListener(mLogoutListener);
    }

    /**
     * 推送通道的注册结果 (由通道的接收者送来): 成功时上传注册信息 (PushPresenter), 服务端收下后告诉监听者已绑定;
     * 失败时上传失败信息 (PushFailedPresenter) 并告诉监听者
     *
     * @param channelId 通道的注册号 (小米 regId)
     */
    public synchronized void onRegisterResult(int sdkType, String channelId, final int errorCode) {
        // Any non-zero code is a failure.
        if (errorCode != 0) {
            new PushFailedPresenter(getContext(), null, CommUtil.getIEMI(), channelId, errorCode).pushInfo();
            for (OnPassiveBindListener l : new ArrayList<>(mBindCallbacks)) {
                l.onBindError(errorCode);
            }
            return;
        }
        PushPresenter presenter = new PushPresenter(getContext(), new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, Long id) {
                for (OnPassiveBindListener l : new ArrayList<>(mBindCallbacks)) {
                    l.onBind();
                }
            }
        }, CommUtil.getIEMI(), null, null, channelId, null);
        presenter.setSdkType(sdkType);
        presenter.pushInfo();
    }

    public synchronized void unbind() {
        // Null after unbind, so a second unbind skips the SDK call but still tells listeners, with
        // code 0.
        if (mRegister != null) {
            mRegister.unbind();
            mRegister = null;
        }
        isBind = false;
        stopAlarmSound();
        for (OnPassiveBindListener l : new ArrayList<>(mBindCallbacks)) {
            l.onUnbind(0);
        }
    }

    public synchronized boolean isBind() {
        return isBind;
    }

    public synchronized void addBindCallback(OnPassiveBindListener listener) {
        if (!mBindCallbacks.contains(listener)) {
            mBindCallbacks.add(listener);
        }
    }

    public synchronized void removeBindCallback(OnPassiveBindListener listener) {
        mBindCallbacks.remove(listener);
    }

    public synchronized void addMsgCallback(OnPassiveMsgListener listener) {
        if (!mMsgCallbacks.contains(listener)) {
            mMsgCallbacks.add(listener);
        }
    }

    public synchronized void removeMsgCallback(OnPassiveMsgListener listener) {
        mMsgCallbacks.remove(listener);
    }

    public synchronized void stopAlarmSound() {
        if (mAlarmSound != null) {
            mAlarmSound.stop();
            mAlarmSound = null;
        }
    }

    /**
     * 推送通道送来的透传消息 (JSON): type "alert" 为警情 (infoType 1 火警 / 2 预警 / 3 故障, alarmEventId 该警情),
     * "news" 为消息 (infoType 2 日报 / 3 值班 / 4 反馈 / 5 报警报告); title、text 为通知的标题与内容.
     * 发出打开 MainAty 的通知 (MainAty.checkIntent 按 action 与 extras 打开对应界面); 带今日计数 (count, dealCount,
     * dutyCount) 时告诉消息监听者
     */
    public synchronized void onMessage(String content) {
        JSONObject msg;
        try {
            msg = new JSONObject(content);
        } catch (JSONException e) {
            LogUtil.logd("PassiveMsgHelper onMessage " + e);
            return;
        }
        Context context = getContext();
        // A missing or unknown type counts as news; optString gives an empty string and optInt 0
        // for absent keys.
        boolean alert = "alert".equals(msg.optString("type"));
        Intent intent = new Intent(context, MainAty.class);
        intent.setAction(alert ? ACTION_PASSIVE_ALERT : ACTION_PASSIVE_NEWS);
        intent.putExtra(MainAty.KEY_INFO_FROM_PUSH, msg.optInt("infoType"));
        // The event id is attached only to alerts with a positive id, so the 0 from a missing key
        // is not passed on.
        if (alert && msg.optInt("alarmEventId") > 0) {
            intent.putExtra(MainAty.KEY_ALARM_EVETN_ID, msg.optInt("alarmEventId"));
        }
        notify(PUSH_NOTIFY_ID + (++mPushCount), msg.optString("title"), msg.optString("text"), intent);
        // Only the presence of count matters; a missing dealCount or dutyCount is passed as 0.
        if (msg.has("count")) {
            for (OnPassiveMsgListener l : new ArrayList<>(mMsgCallbacks)) {
                l.onTodayAlarmChanged(msg.optInt("count"), msg.optInt("dealCount"), msg.optInt("dutyCount"));
            }
        }
    }

    /**
     * 轮询发现新增警情时, 如同收到推送: 发出打开该类警情列表的通知, sound 为 true 时响提示音
     *
     * @param type 1 火警, 2 预警, 3 故障
     */
    public synchronized void imitateAlarmCount(int type, int count, boolean sound) {
        Context context = getContext();
        int[] names = {R.string.passive_alert, R.string.passive_warning, R.string.passive_fault};
        // Type is clamped to 1..3 only to pick the title: type 0 uses the first title and type 5
        // the third, while the raw type still goes into the extra and the notification id.
        String title = context.getString(names[Math.max(1, Math.min(type, 3)) - 1]);
        Intent intent = new Intent(context, MainAty.class);
        intent.setAction(ACTION_PASSIVE_ALERT);
        intent.putExtra(MainAty.KEY_INFO_FROM_PUSH, type);
        // With the type as id, a newer count of the same type replaces the older notification.
        notify(type, title, context.getString(R.string.passive_alarm_count, title, count), intent);

        if (sound) {
            // Stopping the previous sound first keeps only one ringtone playing; getRingtone may
            // return null, hence the check.
            stopAlarmSound();
            mAlarmSound = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            if (mAlarmSound != null) {
                mAlarmSound.play();
            }
        }
    }

    /** 通知 id 各自的通知, 点击时以 intent 打开 MainAty */
    private void notify(int id, String title, String text, Intent intent) {
        Context context = getContext();
        // NEW_TASK is needed because the context is the application; SINGLE_TOP hands the intent
        // to a MainAty already on top instead of starting another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Using the notification id as request code gives each notification its own PendingIntent;
        // with one shared code, FLAG_UPDATE_CURRENT would overwrite the extras of every earlier
        // one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0 and later show nothing without a channel; creating one that already exists
        // leaves its user settings unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.passive_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.maps_marker)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Auto-cancel removes the notification when tapped; posting with an id already showing
        // replaces that notification.
        manager.notify(id, builder.build());
    }
}
