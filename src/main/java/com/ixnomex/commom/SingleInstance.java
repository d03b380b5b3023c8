/*
 * Stores one static Context, set by initialize() and read by getAppContext(); until initialize()
 * runs, getAppContext() returns null.
 */
package com.ixnomex.commom;

import android.content.Context;

/**
 * 单例基类：保存应用的Context，供单例及静态方法在没有Activity时使用
 */
public class SingleInstance {
    private static Context mAppContext;

    protected SingleInstance() {
    }

    /**
     * 在Application.onCreate中调用一次
     */
    public static void initialize(Context context) {
        // Falls back to the given context itself when getApplicationContext() returns null.
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return mAppContext;
    }
}
