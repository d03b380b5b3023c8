/*
 * Decides whether a count makes a statistics cell clickable, using the rule count > 0, and maps
 * that answer to built-in drawables or to resource ids the caller supplies. Each String overload
 * parses the text and then applies the same rule as the int overload.
 */
package com.ixnomex.utils;

import android.text.TextUtils;

import com.ixnomex.baseifire.R;

/**
 * 统计格子：数量大于0时可点击（点击效果背景+蓝色文字），否则灰色
 */
public class InterfaceUtil {

    public static boolean isClick(int count) {
        return count > 0;
    }

    public static boolean isClick(String count) {
        // Null, empty, non-numeric or out-of-int-range text all count as not clickable: "abc" and
        // "99999999999" give false, while " 3 " trims to 3 and gives true.
        if (TextUtils.isEmpty(count)) {
            return false;
        }
        try {
            return isClick(Integer.parseInt(count.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static int isClickEffect(int count) {
        return isClick(count) ? R.drawable.core_click_effect : R.drawable.core_click_none;
    }

    public static int isClickEffect(String count) {
        return isClick(count) ? R.drawable.core_click_effect : R.drawable.core_click_none;
    }

    /**
     * 可点击时返回clickRes，否则返回grayRes
     */
    public static int isTwoLineGray(int count, int clickRes, int grayRes) {
        return isClick(count) ? clickRes : grayRes;
    }

    public static int isTwoLineGray(String count, int clickRes, int grayRes) {
        return isClick(count) ? clickRes : grayRes;
    }
}
