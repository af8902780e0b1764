/*
 * Date and time helpers built on the default time zone and calendar: day and week comparisons,
 * duration formatting, and Chinese relative-time labels such as minutes, hours or days ago, or
 * time remaining. formatRelativeTime takes seconds as text and formatRelativeSeconds takes an
 * elapsed count, while buildReadDuration returns a span that enlarges the number in a weekly
 * reading total.
 */
package com.sina.book.utils.common;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * Compares local year-month-day strings, so any instant on today's date, earlier or later,
     * returns false; zero or negative timestamps always count as not today.
     */
    public static boolean isNotToday(long timestamp) {
        if (timestamp > 0) {
            long now = System.currentTimeMillis();
            String nowYMD = formatYearMonthDay(now);
            String lastOpenDate = formatYearMonthDay(timestamp);
            return !lastOpenDate.equals(nowYMD);
        }
        return true;
    }
    /**
     * Whole days, then the hours left over: 90,000,000 ms gives 1 day and 25 minus 24 hours, so
     * 1天1小时. Minutes are dropped, and null arguments throw on unboxing.
     */
    public static String formatDuration(Long start, Long end) {
        long duration = end - start;
        long day = duration / (24 * 60 * 60 * 1000);
        long hour = (duration / (60 * 60 * 1000) - day * 24);
        return day + "天" + hour + "小时";
    }

    /**
     * %1$tY%1$tm%1$td reuses the one Calendar argument three times, giving an eight-digit,
     * zero-padded yyyyMMdd string.
     */
    public static String formatYearMonthDay(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        Formatter f = new Formatter(Locale.CHINA);
        return f.format("%1$tY%1$tm%1$td", c).toString();
    }

    public static String getCurrentDate() {
        Date d = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }

    public synchronized static String formatTime(long time, String pattern) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat(pattern);

        return format.format(date);
    }

    /**
     * 刚刚、X分钟前、X小时前、昨天、前天、X天前、X月前、X年前
     *
     * @param timestamp 秒级时间戳
     * @return 相对时间描述，无法解析或时间在将来时返回 "unKnown"
     */
    public static String formatRelativeTime(String timestamp) {
        // Input is epoch seconds as text; unparsable input leaves createTime at 0, which returns
        // unKnown, as does a time more than a minute ahead.
        String time = "unKnown";
        long today = System.currentTimeMillis();

        long createTime = 0;
        try {
            createTime = Long.valueOf(timestamp);
            createTime *= 1000;
        } catch (Exception e) {
        }

        if (createTime == 0 || createTime > (today + 60 * 1000))
            return time;

        // Anything within a minute either side of now, including up to 60 seconds in the future,
        // is labelled 刚刚.
        if (Math.abs(createTime - today) < 60 * 1000) {
            time = "刚刚";
            return time;
        }
        String todayString = formatTime(today, "yyyy-MM-dd");
        String createDateString = formatTime(createTime, "yyyy-MM-dd");
        // On the same calendar day hours are truncated, and under an hour the minutes are floored
        // at 1, so 90 minutes gives 1小时前 and 5 minutes gives 5分钟前.
        if (todayString.equals(createDateString)) {
            int hours = (int) ((today - createTime) / (60 * 60 * 1000));
            if (hours == 0) {
                long temp = Math.max((today - createTime) / (60 * 1000), 1);
                time = temp + "分钟前";
            } else {
                time = hours + "小时前";
            }
            return time;
        }

        // Day numbers come from epoch milliseconds shifted by the local zone offset, so they follow
        // local calendar days.
        long todayZeroClock = (today + TimeZone.getDefault().getOffset(today)) / (1000 * 60 * 60 * 24);
        long createTimeZeroClock = (createTime + TimeZone.getDefault().getOffset(createTime)) / (1000 * 60 * 60 * 24);

        int x = (int) (todayZeroClock - createTimeZeroClock);// 天数差
        if (x == 0) {
            int hours = (int) ((today - createTime) / (60 * 60 * 1000));
            if (hours == 0) {
                long temp = Math.max((today - createTime) / (60 * 1000), 1);
                time = temp + "分钟前";
            } else {
                time = hours + "小时前";
            }
        } else if (x == 1) {
            time = "昨天";
        } else if (x == 2) {
            time = "前天";
        } else if (x > 2 && x < 30) {
            // x = 10 gives "10天前".
            time = x + "天前";
        } else if (x > 29 && x < 365) {
            // Months and years are counted as 30 and 365 days, so an x of 45 gives 1月前 and an x of
            // 400 gives 1年前.
            time = x / 30 + "月前";
        } else {
            time = x / 365 + "年前";
        }

        return time;
    }

    /**
     * Months are 30 days and years 360 days here, so 7,200 gives 2小时前 and 40 days gives 1月前;
     * negative input reaches the last branch and yields 0年前.
     */
    public static String formatRelativeSeconds(int seconds) {
        String time = "";
        if (seconds == 0) {
            time = "刚刚";
        } else if (seconds > 0 && seconds < 60) {
            time = seconds + "秒前";
        } else if (seconds >= 60 && seconds < 60 * 60) {
            time = Math.max(seconds / 60, 1) + "分钟前";
        } else if (seconds >= 60 * 60 && seconds < 24 * 60 * 60) {
            time = seconds / 3600 + "小时前";
        } else if (seconds >= 24 * 60 * 60 && seconds < 30 * 24 * 60 * 60) {
            time = seconds / (24 * 60 * 60) + "天前";
        } else if (seconds >= 30 * 24 * 60 * 60 && seconds < 12 * 30 * 24 * 60 * 60) {
            time = seconds / (30 * 24 * 60 * 60) + "月前";
        } else {
            time = seconds / (12 * 30 * 24 * 60 * 60) + "年前";
        }

        return time;
    }

    /**
     * Both arguments are epoch seconds as text. 90,000 seconds gives 1 day with 3,600 left over,
     * so 剩余1天1小时, while a whole number of days omits the hour part. Zero, negative or unparsable
     * spans return an empty string.
     */
    public static String formatRemainingTime(String start, String end) {
        String remainTime = "";
        try {
            long st = Long.valueOf(start);
            long et = Long.valueOf(end);
            long remainTimeLong = et - st;

            if (remainTimeLong >= 24 * 60 * 60) {
                remainTime = "剩余" + remainTimeLong / (24 * 60 * 60) + "天"
                        + (remainTimeLong % (24 * 60 * 60) / 3600 > 0 ? remainTimeLong % (24 * 60 * 60) / 3600 + "小时" : "");
            } else if (remainTimeLong < 24 * 60 * 60 && remainTimeLong >= 60 * 60) {
                remainTime = "剩余" + remainTimeLong / 3600 + "小时";
            } else if (remainTimeLong < 60 * 60 && remainTimeLong > 0) {
                // Any positive span under an hour is rounded up to one hour.
                remainTime = "剩余1小时";
            }
        } catch (Exception e) {
        }

        return remainTime;
    }

    /**
     * Weeks start on Monday for both calendars. When the years match, WEEK_OF_YEAR must be equal
     * and the months at most one apart, which stops an early-January date and a late-December date
     * that both report week 1 from matching.
     */
    public static boolean isSameWeek(Long time1, Long time2) {
        boolean isSameWeek = true;

        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();

        cal1.setFirstDayOfWeek(Calendar.MONDAY);//将每周第一天设为星期一
        cal2.setFirstDayOfWeek(Calendar.MONDAY);

        cal1.setTimeInMillis(time1);
        cal2.setTimeInMillis(time2);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);

        int dis = year1 - year2;

        if (dis == 0) {
            int week1 = cal1.get(Calendar.WEEK_OF_YEAR);
            int week2 = cal2.get(Calendar.WEEK_OF_YEAR);

            isSameWeek = week1 == week2
                    && Math.abs(cal1.get(Calendar.MONTH) - cal2.get(Calendar.MONTH)) <= 1;
        } else if (dis == 1) {
            // Late December can already report WEEK_OF_YEAR 1, so week numbers are compared across
            // the year boundary only when the earlier date is in December and the later in January.
            if (cal2.get(Calendar.MONTH) == 11 && cal1.get(Calendar.MONTH) == 0) {//如果是最后一个月
                int week1 = cal1.get(Calendar.WEEK_OF_YEAR);
                int week2 = cal2.get(Calendar.WEEK_OF_YEAR);
                isSameWeek = week1 == week2;
            } else {
                isSameWeek = false;
            }
        } else if (dis == -1) {
            if (cal1.get(Calendar.MONTH) == 11 && cal2.get(Calendar.MONTH) == 0) {//如果是最后一个月
                int week1 = cal1.get(Calendar.WEEK_OF_YEAR);
                int week2 = cal2.get(Calendar.WEEK_OF_YEAR);
                isSameWeek = week1 == week2;
            } else {
                isSameWeek = false;
            }
        } else {
            isSameWeek = false;
        }

        return isSameWeek;
    }

    public static boolean isSameWeekAsNow(Long time) {
        return isSameWeek(time, System.currentTimeMillis());
    }

    /**
     * Under a minute shows 0 小时, from a minute to under an hour shows whole minutes, and from an
     * hour upward shows whole hours, so 150,000 ms gives 本周已读 2 分钟.
     */
    public static CharSequence buildReadDuration(long ms) {

        String goal = "";
        String digital = "";

        if (ms >= 60 * 1000 && ms < 60 * 60 * 1000) {
            goal = " 分钟";
            long min = ms / 1000 / 60;
            digital = Math.max(min, 1) + "";
        }
        if (ms >= 60 * 60 * 1000) {
            digital = (int) (ms / 1000 / 60 / 60) + "";
            goal = " 小时";
        }
        if (ms < 60 * 1000 || digital.isEmpty()) {
            digital = "0";
            goal = " 小时";
        }

        String content = "本周已读 " + digital + goal;
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        int textSizeLarge = ScreenUtils.dpToPx(17);
        AbsoluteSizeSpan sizeSpanLarge = new AbsoluteSizeSpan(textSizeLarge);
        // 只放大数字部分
        int startPosition = "本周已读 ".length();
        // The prefix is 5 characters long, so for the value 2 the 17dp size span covers indices 5
        // to 6, only the number.
        int endPosition = digital.length() + "本周已读 ".length();
        ssb.setSpan(sizeSpanLarge, startPosition, endPosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return ssb;
    }
}
