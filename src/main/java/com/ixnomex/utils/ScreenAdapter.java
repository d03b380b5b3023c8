/*
 * Rewrites DisplayMetrics so that a design size given in dp spans exactly the screen width or
 * height. setup must run first: it records the system density and scaled density, and match does
 * nothing while mSystemDensity is 0. register then stores the design size and rescales the
 * application's metrics. Every Activity created afterwards is rescaled in onActivityCreated, and
 * each rescale keeps the user's font-scale ratio.
 */
package com.ixnomex.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按设计稿尺寸（dp）修改density，使设计稿的宽（或高）正好铺满屏幕。
 * setup登记Activity回调，每个新建的Activity用同样的density；register设置设计稿尺寸并适配Application。
 */
public class ScreenAdapter {
    /** matchBase：0以屏幕宽为基准，1以屏幕高为基准 */
    private static final int MATCH_BASE_HEIGHT = 1;

    /**
     * Zero until register runs, which keeps match a no-op.
     */
    private static float mDesignSize;
    private static int mMatchBase;
    private static float mSystemDensity;
    private static float mSystemScaledDensity;

    public static void setup(final Application application) {
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        // Captured once, before any rescaling, so match can recover the user's font ratio without
        // being skewed by its own earlier changes.
        mSystemDensity = dm.density;
        mSystemScaledDensity = dm.scaledDensity;
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // 系统字体大小改变
                if (newConfig != null && newConfig.fontScale > 0) {
                    // Resources.getSystem() metrics are never modified by match, so this reads the
                    // new system font size. Metrics that were already rescaled are left alone;
                    // only later matches use the new value.
                    mSystemScaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each activity is rescaled only when it is created.
                match(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * @param designSize 设计稿尺寸（dp）
     * @param matchBase  0宽 / 1高
     * @param matchUnit  0 = dp（只支持dp）
     */
    public static void register(Context context, float designSize, int matchBase, int matchUnit) {
        mDesignSize = designSize;
        mMatchBase = matchBase;
        // Rescales the application context's metrics, which are the ones DisplayUtil reads.
        match(context.getApplicationContext());
    }

    private static void match(Context context) {
        if (mDesignSize <= 0 || mSystemDensity <= 0) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Any matchBase other than 1 falls back to the width.
        int px = mMatchBase == MATCH_BASE_HEIGHT ? dm.heightPixels : dm.widthPixels;
        // Example: a screen 1080 px wide with a 360 dp design gives density 3.0. If the system
        // density is 2.625 and scaledDensity is 3.01875 (a ratio of 1.15), the new scaledDensity
        // is 3.0 × 1.15 = 3.45.
        float density = px / mDesignSize;
        dm.density = density;
        dm.scaledDensity = density * (mSystemScaledDensity / mSystemDensity);
        // DENSITY_DEFAULT is 160, so density 3.0 gives densityDpi 480. The cast drops any
        // fraction.
        dm.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
