/*
 * Static helpers for the device id, app version, keyboard control, calendar-day differences,
 * null-safe empty checks, comma-list lookup and opening the dialer. The first two take the
 * application context from SingleInstance; the rest use only their arguments.
 */
package com.ixnomex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixnomex.commom.SingleInstance;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CommUtil {

    /**
     * 设备号：有电话权限时取IMEI，否则（或取不到时）用ANDROID_ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIEMI() {
        Context context = SingleInstance.getAppContext();
        String imei = null;
        // getDeviceId can throw when the phone permission is missing; the exception is logged and
        // the ANDROID_ID fallback below takes over.
        try {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tel != null) {
                imei = tel.getDeviceId();
            }
        } catch (Exception e) {
            LogUtil.logd("getIEMI " + e);
        }
        // Covers both a null and an empty id, so a device without telephony still gets an id; the
        // result can still be null if ANDROID_ID is.
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }

    public static String getAppVersion() {
        Context context = SingleInstance.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty string rather than null, so callers can append the
            // result directly.
            return "";
        }
    }

    public static void hideKeyboard(View view) {
        // Uses the view's window token, so the view has to be attached to a window for this to
        // hide anything.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        // Focus comes first, because the input method is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 两个日期相差的天数（按日历日）：past在now之前为负数
     */
    public static int compareDays(Date past, Calendar now) {
        Calendar p = Calendar.getInstance();
        p.setTime(past);
        // Cloned so that zeroing the time fields does not change the caller's Calendar.
        Calendar n = (Calendar) now.clone();
        for (Calendar c : new Calendar[]{p, n}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Rounding the float day count absorbs 23 or 25 hour days around daylight saving changes;
        // for example, past on the 1st at 09:00 and now on the 3rd at 20:00 both drop to midnight
        // and give -2.
        return Math.round((p.getTimeInMillis() - n.getTimeInMillis()) / (24f * 3600 * 1000));
    }

    public static boolean isEmptyList(List list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyMap(Map map) {
        return map == null || map.isEmpty();
    }

    /**
     * extendInfo是逗号分隔的编号，如"1,2,5"
     */
    public static boolean isContain(String extendInfo, int item) {
        if (TextUtils.isEmpty(extendInfo)) {
            return false;
        }
        for (String s : extendInfo.split(",")) {
            // Compares whole trimmed entries, so "1, 2,5" contains 2, while "12,5" contains
            // neither 1 nor 2.
            if (s.trim().equals(String.valueOf(item))) {
                return true;
            }
        }
        return false;
    }

    public static void callPhoneNumber(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // ACTION_DIAL only fills in the number without calling; NEW_TASK lets a non-Activity
        // context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
