/*
 * Picks a task background colour from the days left until its yyyy/MM/dd execution date.
 */
package com.ixnomex.utils;

import android.content.Context;

import com.ixnomex.baseifire.R;

import java.util.Calendar;
import java.util.Date;

/** 修改任务 Background工具类
 * 功   能：根据任务的执行周期修改任务背景色
 */


public class BackgroundUtil {

    /**
     * Function:通过时间获取显示背景
     * @param date 执行周期字符串
     */
    public static int getTaskBackground(Context context, String date) {
        // Negative days mean overdue and get dark gray; 0 gets the urgent colour, 1 to 6 the
        // ordinary one, and 7 or more the normal tag colour.
        int days = getDays(date);
        //逾期(darkgray)
        if (days < 0) {
            return context.getResources().getColor(R.color.darkgray);
        // 紧急
        } else if (days < 1) {
            return context.getResources().getColor(R.color.bg_state_urgency);
        // 普通
        } else if (days < 7) {
            return context.getResources().getColor(R.color.bg_state_ordinary);
        }
        // 正常
        return context.getResources().getColor(R.color.bg_mesh_tag);
    }

    /**
     * Function:获取计划执行时间与当前时间的差值
     */
    public static int getDays(String date) {
        // 执行日期-转换
        Date pastDate = DateFmtUtil.parserStringToDate("yyyy/MM/dd", date);
        Calendar currentDate = Calendar.getInstance();

        if (pastDate != null) {
            return CommUtil.compareDays(pastDate, currentDate);
        }
        // An unparsable date falls back to 7, which selects the normal colour.
        return 7;
    }
}
