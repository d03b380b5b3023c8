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
import com.ixnomex.baseifire.view.MainAty;
import com.ixnomex.baseifire.view.SetAty;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息 helper: 通过 PushSdkHelper 绑定/解绑推送通道(退出登录时解绑), 警情提示音,
 * 以及打开 MainAty 的警情/消息通知
 */
public class PassiveMsgHelper {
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

    private static PassiveMsgHelper mInstance;

    public static synchronized PassiveMsgHelper getInstance() {
        if (mInstance == null) {
            mInstance = new PassiveMsgHelper();
        }
        return mInstance;
    }

    private PushSdkHelper.PushSdkRegister mRegister;
    private boolean isBind;
    private Ringtone mAlarmSound;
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
        try {
            mRegister.bind();
        } catch (RuntimeException e) {
            LogUtil.logd("PassiveMsgHelper bind failed " + e);
            for (OnPassiveBindListener l : new ArrayList<>(mBindCallbacks)) {
                l.onBindError(-1);
            }
            return;
        }
        isBind = true;
        SetAty.addLogoutListener(mLogoutListener);
        for (OnPassiveBindListener l : new ArrayList<>(mBindCallbacks)) {
            l.onBind();
        }
    }

    public synchronized void unbind() {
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
     * 轮询发现新增警情时, 如同收到推送: 发出打开该类警情列表的通知, sound 为 true 时响提示音
     *
     * @param type 1 火警, 2 预警, 3 故障
     */
    public synchronized void imitateAlarmCount(int type, int count, boolean sound) {
        Context context = getContext();
        int[] names = {R.string.passive_alert, R.string.passive_warning, R.string.passive_fault};
        String title = context.getString(names[Math.max(1, Math.min(type, 3)) - 1]);
        Intent intent = new Intent(context, MainAty.class);
        intent.setAction(ACTION_PASSIVE_ALERT);
        intent.putExtra(MainAty.KEY_INFO_FROM_PUSH, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.passive_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.maps_marker)
                .setContentTitle(title)
                .setContentText(context.getString(R.string.passive_alarm_count, title, count))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(type, builder.build());

        if (sound) {
            stopAlarmSound();
            mAlarmSound = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            if (mAlarmSound != null) {
                mAlarmSound.play();
            }
        }
    }
}
