/*
 * Reads the current date and its calendar fields from the system clock in the default time zone,
 * and turns a past instant into a coarse relative phrase. getDateTime compares both instants at
 * whole-second precision and picks the largest nonzero unit among months, weeks, days, hours and
 * minutes, falling back to a month/day string if anything throws.
 */
package com.pelvino.recruit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * 将日期转换为固定格式的字符串
     *
     * @param simpleDateFormat
     * @return
     */
    public static String getDateFormat(SimpleDateFormat simpleDateFormat) {
        // Formats the moment of the call with the caller's formatter, so that formatter's pattern
        // and time zone apply.
        return simpleDateFormat.format(getCurrentDate());
    }

    /**
     * 获取当前日期
     *
     * @return
     */
    public static Date getCurrentDate() {
        return new Date(System.currentTimeMillis());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份，从0开始
     *
     * @return
     */
    public static int getCurrentMonth() {
        // Calendar months are zero-based, so January yields 0 and December 11.
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    /**
     * 今天是本月的第几天
     *
     * @return
     */
    public static int getCurrentDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 根据时间计算距今的相对时间描述，解析失败时返回MM/dd格式
     * @param date
     * @return
     */
    public static String getDateTime(Date date) {
        try {
            SimpleDateFormat jdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Formatting then parsing drops the milliseconds, so the input is compared at
            // whole-second precision.
            long millionSeconds = jdf.parse(jdf.format(date)).getTime();//毫秒
            Date nowDate = new Date();
            // The current time is truncated the same way, keeping both sides of the subtraction at
            // second precision.
            String time = jdf.format(nowDate);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date ct = sdf.parse(time);
            //当前时间与传入时间差(毫秒)
            long ctl = ct.getTime() - millionSeconds;
            // Future instants and those in the same second give the "just now" text instead of a
            // negative count.
            if (ctl <= 0) {
                return "刚刚";
            }
            long mine = 1000 * 60;
            long hour = mine * 60;
            long day = hour * 24;
            // A month is a fixed 30-day block and a week 7 days; e.g. a 45-day gap gives month 1,
            // week 6, days 45.
            long month = ctl / day / 30;
            long week = ctl / day / 7;
            long days = ctl / day;
            // Hours and minutes are remainders within the current day and hour, e.g. a 90-minute
            // gap gives hours 1 and mins 30.
            long hours = ctl % day / hour;
            long mins = ctl % hour / (mine);
            // Branches run from the largest unit down, so only the biggest nonzero unit is shown:
            // 45 days reads as 1 month, 10 days as 1 week, 3 days as 3 days, 90 minutes as 1 hour.
            if (month > 0) {
                return month + "个月前";
            } else if ((month <= 0) && (week > 0)) {
                return week + "个星期前";
            } else if ((week <= 0) && (days > 0) && days <= 7) {
                return days + "天前";
            } else if ((days <= 0) && (hours > 0)) {
                return hours + "小时前";
            } else if ((hours <= 0) && (mins > 0)) {
                return mins + "分钟前";
            } else {
                // Reached when the gap is under one minute, since every larger count was zero.
                return "刚刚";
            }
        } catch (Exception e) {
            // Any exception in the relative calculation falls back to a plain month/day string of
            // the input, e.g. 03/15.
            SimpleDateFormat jdf = new SimpleDateFormat("MM/dd");
            return jdf.format(date);
        }
    }
}
