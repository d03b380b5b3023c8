/*
 * Converts dp to pixels with the application's current display density, which ScreenAdapter may
 * already have rewritten.
 */
package com.ixnomex.utils;

import android.util.DisplayMetrics;

import com.ixnomex.commom.SingleInstance;

/**
 * 尺寸换算，使用应用的DisplayMetrics（ScreenAdapter适配后的密度）
 */
public class DisplayUtil {

    public static DisplayMetrics getDisplayMetrics() {
        return SingleInstance.getAppContext().getResources().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 10dp at density 2.75
        // gives 27.5 + 0.5, which is 28.
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dip2px(dp);
    }
}
