/*
 * Application subclass that records itself in a static field at construction so
 * getGobalApplication can hand it out, then in onCreate initialises shared helpers, screen
 * adaptation and the crash handler before logging the current process name. attachBaseContext
 * installs MultiDex, and the framework calls it before onCreate. The nested AppInfo constants read
 * the stored application when that class is first used, so they depend on the constructor having
 * already run.
 */
package com.ixnomex.baseifire;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.multidex.MultiDex;

import com.ixnomex.commom.SingleInstance;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ScreenAdapter;


public class IfireApplication extends Application {
    public static final String TAG = "IfireApplication";

    /**
     * Set in the constructor, so it is non-null from the moment the framework creates the
     * application object, before attachBaseContext and onCreate.
     */
    private static Application mGobalApplication;


    public IfireApplication() {
        mGobalApplication = this;
    }

    /**
     * Throws rather than returning null when no IfireApplication has been constructed in this
     * process.
     */
    public static Application getGobalApplication() {
        if (mGobalApplication == null)
            throw new IllegalArgumentException("The IfireApplication is not Instanced");
        return mGobalApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SingleInstance.initialize(this);

        ScreenAdapter.setup(this);
        ScreenAdapter.register(this, 360, 0, 0);

        CrashHandler.instance(this);
        LogUtil.logd(TAG + " onCreate " + getCurProcessName(this));
    }

    /**
     * Matches this process's pid against the running app processes and returns that entry's name;
     * returns null when no entry matches.
     */
    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    public static class AppInfo {
        public final static boolean DEBUG = (mGobalApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        public static final String APP_NAME = mGobalApplication.getString(mGobalApplication.getApplicationInfo().labelRes);
    }
}
