/*
 * Formats Dates as date-only or date-time text, parses such text back into Dates, and shifts a
 * Calendar by whole days, optionally snapping it to midnight.
 */
package com.ixnomex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateFmtUtil {
    private static final String FMT_SIM = "yyyy-MM-dd";
    private static final String FMT_DTL = "yyyy-MM-dd HH:mm:ss";

    public static String formatSim(Date date) {
        return customFormat(date, FMT_SIM);
    }

    public static String formatDtl(Date date) {
        return customFormat(date, FMT_DTL);
    }

    public static String customFormat(Date date, String pattern) {
        // A new SimpleDateFormat is built on each call, so callers on different threads never
        // share a formatter's mutable state.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 解析formatSim的格式，失败返回null
     */
    public static Date parserString2Date(String str) {
        return parserStringToDate(FMT_SIM, str);
    }

    /**
     * 按pattern解析，失败返回null
     */
    public static Date parserStringToDate(String pattern, String str) {
        // Null input returns null, and unparseable text returns null too, so a caller cannot tell
        // the two cases apart.
        if (str == null) {
            return null;
        }
        try {
            // parse reads from the start of the text and ignores anything after a match. It is
            // lenient by default, so "2020-13-01" rolls over to January 2021.
            return new SimpleDateFormat(pattern).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 增加天数，clearTime为true时把时间清到当天0点
     */
    public static void addDay(Calendar calendar, int days, boolean clearTime) {
        // add carries into month and year, so January 31 plus 1 becomes February 1, and a negative
        // count moves backward.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        if (clearTime) {
            // Clearing runs after the add, so the result is midnight of the target day in the
            // calendar's own time zone.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
    }
}
