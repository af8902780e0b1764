/*
 * Turns a millisecond timestamp string into "yyyy-MM-dd HH:mm" text for bookmarks and excerpts.
 */
package com.sina.book.utils.common;

/**
 * 书签、书摘的时间显示
 */
public class TimeFormatUtils {

    /**
     * @param millis 毫秒时间戳字符串
     * @return "yyyy-MM-dd HH:mm"，无法解析时为 ""
     */
    public static String format(String millis) {
        // Null or non-numeric input makes parseLong throw, which gives "".
        try {
            return TimeUtils.formatTime(Long.parseLong(millis), "yyyy-MM-dd HH:mm");
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
