/*
 * Picks one push-notification back end for the device and hides it behind PushSdkRegister.
 * getPushSdk builds an AutoPushSdkRegister. Its constructor checks the device brand, the EMUI API
 * level system property and the installed com.huawei.hwid version, then wraps either an HMS-backed
 * register or a MiPush-backed one. Every call on the auto register is forwarded to the wrapped
 * register. The HMS register connects a HuaweiApiClient on bind and asks for a token once
 * connected; the MiPush register calls MiPushClient's static methods with the stored context.
 */
package com.ixnomex.passive;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.utils.LogUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 推送sdk helper
 */

public class PushSdkHelper {
    /**
     * 百度
     */
    public static final int BAIDU = 0;
    /**
     * 小米
     */
    public static final int XIAOMI = 101;
    /**
     * 华为
     */
    public static final int HUAWEI = 102;
    /**
     * 魅族
     */
    public static final int MEIZU = 103;

    /**
     * Contract shared by both back ends. getPushSDKType returns XIAOMI or HUAWEI from the shown
     * registers, and setLoaclNotifyType reports whether the back end applied the type.
     */
    public interface PushSdkRegister {
        void bind();

        void unbind();

        boolean setLoaclNotifyType(int type);

        int getPushSDKType();

        boolean shouldSetRemoteNotifyType();
    }

    /**
     * 自动选择推送注册：华为/荣耀设备满足条件时用华为推送，否则用小米推送
     */
    private static class AutoPushSdkRegister implements PushSdkRegister {
        /**
         * Assigned once in the constructor and never changed; every forwarding method below relies
         * on it.
         */
        PushSdkRegister mRigister;

        private AutoPushSdkRegister(Context context) {
            LogUtil.logd("AutoPushSdkRegister BRAND=" + Build.BRAND);
            boolean isToHwRegist = false;
            if ("huawei".equalsIgnoreCase(Build.BRAND) ||
                    "HONOR".equalsIgnoreCase(Build.BRAND)) {
                // Both stay 0 if anything in the try block throws, which forces the MiPush
                // fallback.
                int ver = 0;
                int hpush_ver = 0;
                try {
                    // Reads the property through reflection on SystemProperties. A failed lookup
                    // or a non-numeric value throws into the catch, and because parsing comes
                    // first, the hwid package lookup is skipped as well.
                    Class<?> c = Class.forName("android.os.SystemProperties");
                    String hwUIVer = (String) c.getDeclaredMethod("get", String.class).invoke(c,
                            "ro.build.hw_emui_api_level");
                    ver = Integer.parseInt(hwUIVer);
                    PackageManager pm = context.getPackageManager();
                    // getPackageInfo throws NameNotFoundException when the package is absent,
                    // which also ends in the catch with hpush_ver left at 0.
                    PackageInfo pi = pm.getPackageInfo("com.huawei.hwid", 0);
                    if (pi != null) {
                        hpush_ver = pi.versionCode;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.logd("EMUI emuiApiLevel=" + ver + ",hwid=" + hpush_ver);
                // Both tests must pass. Level 10 with hwid version 20401300 selects HMS; level 9,
                // or any level with a lower hwid version, falls back to MiPush.
                if (ver > 9 && hpush_ver >= 20401300) {
                    isToHwRegist = true;
                }
            }
            if (isToHwRegist) {
                mRigister = new HuaweiPushSdkRegister(context);
            } else {
                mRigister = new MiPushSdkRegister(context);
            }

        }

        @Override
        public void bind() {
            mRigister.bind();
        }

        @Override
        public void unbind() {
            mRigister.unbind();
        }

        @Override
        public int getPushSDKType() {
            return mRigister.getPushSDKType();
        }

        @Override
        public boolean setLoaclNotifyType(int type) {
            return mRigister.setLoaclNotifyType(type);
        }

        @Override
        public boolean shouldSetRemoteNotifyType() {
            return mRigister.shouldSetRemoteNotifyType();
        }
    }

    /**
     * 华为注册
     */
    private static class HuaweiPushSdkRegister implements PushSdkRegister, HuaweiApiClient
            .ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {
        Context mContext;


        HuaweiApiClient client;

        /**
         * Registers this object as both the connection and the failure callback; nothing connects
         * until bind.
         */
        private HuaweiPushSdkRegister(Context context) {
            mContext = context;
            client = new HuaweiApiClient.Builder(context)
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
        }

        @Override
        public void bind() {
            LogUtil.logd("HuaweiPushSdkRegister bind");
            // Connects against BaseActivity.getCurrentAty, and the outcome arrives later in
            // onConnected or onConnectionFailed. unbind disconnects only this instance's client.
            client.connect(BaseActivity.getCurrentAty());
        }

        @Override
        public void unbind() {
            LogUtil.logd("HuaweiPushSdkRegister unbind");
            client.disconnect();
        }

        @Override
        public boolean setLoaclNotifyType(int type) {
            // The HMS path does not apply a local notification type, so it reports false.
            return false;
        }

        @Override
        public int getPushSDKType() {
            return HUAWEI;
        }

        @Override
        public boolean shouldSetRemoteNotifyType() {
            return false;
        }

        @Override
        public void onConnected() {
            LogUtil.logd("HuaweiPushSdkRegister onConnected");
            // The token is requested only after a successful connection; the callback only logs
            // and keeps nothing.
            HuaweiPush.HuaweiPushApi.getToken(client).setResultCallback(new ResultCallback<TokenResult>() {
                @Override
                public void onResult(TokenResult result) {
                    LogUtil.logd("HuaweiPushSdkRegister onResult");
                }
            });
        }

        @Override
        public void onConnectionSuspended(int cause) {
            LogUtil.logd("HuaweiPushSdkRegister onConnectionSuspended " + cause);
            // Reconnects right after a suspension, again against the current activity.
            client.connect(BaseActivity.getCurrentAty());
        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            // A failure is only logged with its error code; unlike suspension, it triggers no
            // retry.
            LogUtil.logd("HuaweiPushSdkRegister onConnectionFailed " + connectionResult.getErrorCode
                    ());
        }
    }

    /**
     * 小米注册
     */
    private static class MiPushSdkRegister implements PushSdkRegister {
        Context mContext;
        private final String APP_ID = "YOUR_MIPUSH_APP_ID";//小米
        private final String APP_KEY = "YOUR_MIPUSH_APP_KEY";

        private MiPushSdkRegister(Context context) {
            mContext = context;
        }

        @Override
        public void bind() {
            MiPushClient.registerPush(mContext, APP_ID, APP_KEY);
        }

        @Override
        public void unbind() {
            MiPushClient.unregisterPush(mContext);
        }

        @Override
        public boolean setLoaclNotifyType(int type) {
            LogUtil.logd("PushSdkHelper MiPushClient setLoaclNotifyType " + type);
            // Passes the type unchanged to MiPushClient and always reports success.
            MiPushClient.setLocalNotificationType(mContext, type);
            return true;
        }

        @Override
        public int getPushSDKType() {
            return XIAOMI;
        }

        @Override
        public boolean shouldSetRemoteNotifyType() {
            return true;
        }
    }

    public static PushSdkRegister getPushSdk(Context contex) {
        // Each call reruns detection and builds a new back end, so keep the returned instance to
        // pair bind with unbind.
        return new AutoPushSdkRegister(contex);
    }
}
