/*
 * Settings screen for how push messages alert, with one checkbox for sound and one for vibration.
 * The combined Notification flag value is saved in shared preferences and applied to the local
 * push channel. It is also sent to the server when the channel asks for it. With nothing saved,
 * both boxes start checked, because the default is sound plus vibrate.
 */
package com.ixnomex.baseifire.view;

import android.app.Notification;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.PushNotifyTypePresenter;
import com.ixnomex.commom.MyShared;
import com.ixnomex.passive.PushSdkHelper;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.ToastUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 消息提醒方式: 声音/振动, 设到本地推送通道, 通道要求时也报给服务端
 */
public class SoundAty extends BaseActivity {
    private static final String KEY_NOTIFY_TYPE = "KEY_NOTIFY_TYPE";

    private CheckBox mRingCheck;
    private CheckBox mVibrateCheck;
    private PushSdkHelper.PushSdkRegister mPushRegister;
    private PushNotifyTypePresenter mNotifyTypePresenter;

    /**
     * Only a successful server update shows the saved toast; the local setting is saved whatever
     * the server answers.
     */
    private OnGetDataListener<Long> mNotifyTypeCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long data) {
            ToastUtil.showToast(SoundAty.this, R.string.err_save_success);
        }
    };

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each change recomputes from both boxes: sound only gives DEFAULT_SOUND, both give
            // DEFAULT_SOUND | DEFAULT_VIBRATE, neither gives 0.
            int notifyType = (mRingCheck.isChecked() ? Notification.DEFAULT_SOUND : 0)
                    | (mVibrateCheck.isChecked() ? Notification.DEFAULT_VIBRATE : 0);
            MyShared.saveLong(KEY_NOTIFY_TYPE, notifyType);
            mPushRegister.setLoaclNotifyType(notifyType);
            if (mPushRegister.shouldSetRemoteNotifyType()) {
                mNotifyTypePresenter.setRemoteNotifyType(notifyType);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_sound);
        setTitle(R.string.set_warn);
        mPushRegister = PushSdkHelper.getPushSdk(this);
        // 只有小米通道要在服务端设置提醒方式 (shouldSetRemoteNotifyType), 通道号即小米注册号
        mNotifyTypePresenter = new PushNotifyTypePresenter(this, mNotifyTypeCallback, CommUtil.getIEMI(),
                MiPushClient.getRegId(this));

        long notifyType = MyShared.getLong(KEY_NOTIFY_TYPE, Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        mRingCheck = (CheckBox) findViewById(R.id.sound_check_ring);
        mVibrateCheck = (CheckBox) findViewById(R.id.sound_check_vibrate);
        // Boxes are set before the listeners are attached, so restoring the saved value does not
        // save it or send it again.
        mRingCheck.setChecked((notifyType & Notification.DEFAULT_SOUND) != 0);
        mVibrateCheck.setChecked((notifyType & Notification.DEFAULT_VIBRATE) != 0);
        mRingCheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mVibrateCheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }
}
