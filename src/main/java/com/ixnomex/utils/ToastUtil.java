/*
 * Shows a short toast from a string resource or from text, from any thread. Calls made off the
 * main looper are reposted to it, and a null context falls back to the application context.
 */
package com.ixnomex.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixnomex.commom.SingleInstance;

public class ToastUtil {

    public static void showToast(Context context, int resId) {
        // The resource string is resolved on the calling thread, before any hop to the main
        // thread.
        showToast(context, context != null ? context.getString(resId) : SingleInstance.getAppContext().getString(resId));
    }

    /**
     * context可以是BaseActivity.getCurrentAty()，为空时用应用的Context
     */
    public static void showToast(final Context context, final CharSequence text) {
        // Off the main thread the call returns at once, and the reposted call passes this check on
        // the main thread, so the toast appears after the caller has moved on.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // 后台任务中的提示转到主线程
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, text);
                }
            });
            return;
        }
        Toast.makeText(context != null ? context : SingleInstance.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
