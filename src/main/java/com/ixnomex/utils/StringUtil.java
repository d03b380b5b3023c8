/*
 * String helpers for joining and splitting lists through small callback interfaces, null-tolerant
 * formatting, regex colouring and tests, and phone-number checks and masking.
 */
package com.ixnomex.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**手机号的正则表达式
     * 手机号码格式：7-13位数字，可带逗号及后续数字
     */
    public static final String REGEX_PHONE_NO = "[0-9]{7,13}(,[0-9]+)?";

    /**
     * Joins the non-empty picks with a divider, a comma unless a first extra argument gives one;
     * null or empty items or a null picker yield an empty string.
     */
    public static <T> String mergeItems(List<T> items, IStringPicker<T> stringPicker, String... s) {
        StringBuilder stringBuilder = null;
        if (items != null && !items.isEmpty() && stringPicker != null) {
            stringBuilder = new StringBuilder();
            String divider = ",";
            if (s != null && s.length > 0) {
                divider = s[0];
            }
            for (T t : items) {
                String s1 = stringPicker.getString(t);
                if (! TextUtils.isEmpty(s1)) {
                    stringBuilder.append(s1);
                    stringBuilder.append(divider);
                }
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.setLength(stringBuilder.length() - divider.length());
            }
        }
        // Empty picks are skipped. The trailing divider is removed. For
        // example, a and b give "a,b," and then "a,b".
        if (stringBuilder == null || stringBuilder.length() == 0) {
            return "";
        }
        return stringBuilder.toString();
    }

    /**
     * Returns null, not an empty list, for empty text or a null parser. The divider is a regex for
     * String.split, so trailing empty pieces are dropped: a,b, gives two items, while a,,b passes
     * an empty string to the parser.
     */
    public static <T> List<T> separateItems(String items, IObjectParser<T> parser, String... s) {
        List<T> ts = null;
        if (! TextUtils.isEmpty(items) && parser != null) {
            ts = new ArrayList<>();
            String divider = ",";
            if (s != null && s.length > 0) {
                divider = s[0];
            }
            String[] strings = items.split(divider);
            for (String itemStr : strings) {
                ts.add(parser.getObject(itemStr));
            }
        }
        return ts;
    }

    /**
     * 获取 List 中 String 的值
     */
    public static <T> List<String> pickString(List<T> items, IStringPicker<T> stringPicker) {
        // Unlike mergeItems, keeps null and empty picks and returns null for no items.
        List<String> strings = null;
        if (items != null && !items.isEmpty() && stringPicker != null) {
            strings = new ArrayList<>();
            for (T t : items) {
                strings.add(stringPicker.getString(t));
            }
        }
        return strings;
    }

    /**
     * 格式化字符串之前,把字符串空对象转换为空字符串
     */
    public static String format(String format, Object... args) {
        // Nulls in args are replaced in place, so the caller's array changes and the output shows
        // an empty string instead of null.
        if (args != null && args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                if (args[i] == null) {
                    args[i] = "";
                }
            }
        }

        return String.format(format, args);
    }

    public static Spanned formatHtml(Context context, int strResId, Object... args) {
        return Html.fromHtml(context.getString(strResId, args));
    }

    /**
     * 根据正则表达式设置字符串前景色
     */
    public static SpannableString setStringForeGroundColor(String s, String regex, int color) {
        if (s == null) {
            s = "";
        }
        SpannableString lSpannableString = new SpannableString(s);
        // Every regex match gets its own colour span; a null string becomes empty and an empty
        // regex leaves the text uncoloured.
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(regex)) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(s);
            while (matcher.find()) {
                lSpannableString.setSpan(new ForegroundColorSpan(color), matcher.start(),
                        matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return lSpannableString;
    }

    /**
     * 字符串匹配(返回是否match)
     */
    public static boolean match(String content, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        // matches needs the whole content to fit, whereas find below accepts any substring.
        return matcher.matches();
    }

    /**
     * 字符串查找
     */
    public static boolean find(String content, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        return matcher.find();
    }

    /**
     * 检查字符串是否都不为空
     */
    public static boolean checkEmpty(String... string) {
        // Returns false as soon as one string is null or empty; a null array or no arguments
        // returns true.
        if (string != null) {
            for (String str : string) {
                if (TextUtils.isEmpty(str)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 判断是否是手机号
     */
    public static boolean isPhoneNumber(String number) {
        // Because the check uses find, the digits may sit anywhere, e.g. abc1234567 counts.
        return TextUtils.isEmpty(number) ? false : find(number, REGEX_PHONE_NO);
    }

    /**
     * 判断是否打码的
     */
    public static boolean isProtectPhoneNumber(String number) {
        // Matches masked numbers such as 138****5678: optional digits, three or four stars, then
        // at least one digit.
        return TextUtils.isEmpty(number) ? false : find(number, "\\d*\\*{3,4}\\d+");
    }

    /**
     * 是否是名字加手机号码的字符串
     */
    public static boolean isNameAndPhoneNumber(String s) {
        // Needs at least one non-digit followed by 7 to 13 digits or stars, e.g. abc1234567 or
        // abc138****5678.
        return TextUtils.isEmpty(s) ? false : find(s, "[^0-9]+[0-9\\*]{7,13}");
    }

    public static String protectPhoneNumber(String phone) {
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(phone)) {
            int tlength = 8;
            int blength = 4;

            // Stars cover the characters between si and the last four. For example, 13812345678
            // gives si 3 and s 7, so the result is 138****5678. For 1234567, si is -1 and clamps
            // to 0, giving ***4567. Shorter input is kept as is.
            if (phone.length() >= 7) {
                int si = phone.length()-tlength;
                int s = phone.length()-blength;
                if (si > 0) {
                    sb.append(phone.substring(0, si));

                } else {
                    si = 0;
                }

                for (int j = 0; j < s-si; j++) {
                    sb.append("*");
                }

                sb.append(phone.substring(s));
            } else {
                sb.append(phone);
            }
        }


        return sb.toString();
    }

    /**
     * 如果字符串为空,返回空字符串
     */
    public static String notNull(String str) {
        // Null and empty both give an empty string.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public interface IObjectParser<T> {
        T getObject(String string);
    }

    public interface IStringPicker<T> {
        String getString(T t);
    }
}
