/*
 * Limits sign-in and a task to once per calendar day. Each records its last time in preferences,
 * and its check compares that date with today's. Resetting stores zero, which the checks read as
 * never done.
 */
package com.sina.book.utils;

import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

/**
 * 签到和任务时间记录
 */
public class SignTaskUtils {

    public static boolean canSignToday(){
        long lastsigntime = PrefsManager.getInstance().getLong("lastsigntime",0L);
        if(lastsigntime>0){
            long nowtime = System.currentTimeMillis();
            // Dates are compared as year-month-day strings in the default time zone. A sign-in at
            // 23:59 and a check at 00:01 the next day therefore count as different days.
            if(formatDate(lastsigntime).equals(formatDate(nowtime))){
                return false;
            }
        }
        return true;
    }

    public static boolean canDoTaskToday(){
        long lastsigntime = PrefsManager.getInstance().getLong("lasttasktime",0L);
        if(lastsigntime>0){
            long nowtime = System.currentTimeMillis();
            if(formatDate(lastsigntime).equals(formatDate(nowtime))){
                return false;
            }
        }
        return true;
    }

    /**
     * 记录签到时间
     */
    public static void recordSignTime(){
        PrefsManager.getInstance().putLong("lastsigntime", System.currentTimeMillis());
    }

    /**
     * 记录任务时间
     */
    public static void recordTaskTime(){
        PrefsManager.getInstance().putLong("lasttasktime", System.currentTimeMillis());
    }

    public static void resetSignAndTaskTime() {
        PrefsManager.getInstance().putLong("lastsigntime", 0L);
        PrefsManager.getInstance().putLong("lasttasktime", 0L);
    }

    /**
     * Formats the millis as a four-digit year, two-digit month and two-digit day, with no
     * separators.
     */
    private static String formatDate(long timemillis){
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(timemillis);
        StringBuilder sb =new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.CHINA);
        formatter.format("%1$tY%1$tm%1$td",calendar);
        return sb.toString();
    }
}
