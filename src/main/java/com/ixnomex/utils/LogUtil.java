/*
 * Writes to Logcat only when the app is debuggable or the shared KEY_OPEN_LOG_OUTPUT flag is true.
 * The check runs on every call, so changing the flag takes effect immediately. The single-argument
 * methods all use the "ifire" tag.
 */
package com.ixnomex.utils;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.ixnomex.commom.MyShared;
import com.ixnomex.commom.SingleInstance;

/**
 * 控制台日志：debug包或打开了"KEY_OPEN_LOG_OUTPUT"（DebugTextWatcher设置）时输出
 */
public class LogUtil {
    private static final String TAG = "ifire";
    public static final String KEY_OPEN_LOG_OUTPUT = "KEY_OPEN_LOG_OUTPUT";

    private static boolean isEnable() {
        // A debuggable build always logs, whatever the saved flag says.
        boolean debug = (SingleInstance.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return debug || MyShared.getBoolean(KEY_OPEN_LOG_OUTPUT, false);
    }

    public static void logv(String msg) {
        // logv has no tag overload, so its messages always carry TAG.
        if (isEnable()) Log.v(TAG, msg);
    }

    public static void logd(String msg) {
        logd(TAG, msg);
    }

    public static void logd(String tag, String msg) {
        if (isEnable()) Log.d(tag, msg);
    }

    public static void logi(String msg) {
        logi(TAG, msg);
    }

    public static void logi(String tag, String msg) {
        if (isEnable()) Log.i(tag, msg);
    }

    public static void loge(String msg) {
        loge(TAG, msg);
    }

    public static void loge(String tag, String msg) {
        if (isEnable()) Log.e(tag, msg);
    }
}
