/*
 * Formats and checks times. A millisecond count becomes a countdown string of days plus a clock, a
 * timestamp is tested against the current local day, and the current time is formatted to the
 * millisecond.
 */
package com.telrotia.hssdk.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * 倒计时
     *
     * @param time(long)--毫秒数
     */
    public static String getCountTimeByLong(long time) {
        int ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        // Each unit is what remains after the larger units are taken off; e.g. 90061000 ms gives 1
        // day, 1 hour, 1 minute and 1 second, which is written as 1天 01:01:01.
        Long day = time / dd;
        Long hour = (time - day * dd) / hh;
        Long minute = (time - day * dd - hour * hh) / mi;
        Long second = (time - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = time - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        // The day prefix appears only for a full day or more. Hours, minutes and seconds below 10
        // get a leading zero.
        if (day > 0) {
            sb.append(day + "天 ");
        }
        if (hour >= 0) {
            if (hour < 10) {
                sb.append("0" + hour + ":");
            } else {
                sb.append(hour + ":");
            }
        }
        if (minute >= 0) {
            if (minute < 10) {
                sb.append("0" + minute + ":");
            } else {
                sb.append(minute + ":");
            }
        }
        if (second >= 0) {
            if (second < 10) {
                sb.append("0" + second);
            } else {
                sb.append(second);
            }
        }

        return sb.toString();
    }

    public static boolean isToDay(long s) {
        boolean isToday = false;
        Calendar today = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(s);
        // Both the year and the day-of-year must match in the default time zone, so the same date
        // in another year does not count as today.
        if (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            int todayNum = today.get(Calendar.DAY_OF_YEAR);
            int dayNum = calendar.get(Calendar.DAY_OF_YEAR);
            if (todayNum - dayNum == 0) {
                isToday = true;
            }
        }
        return isToday;
    }


    public static String getCurrentTime() {
        //获取系统统一时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String time = sdf.format(new Date(System.currentTimeMillis())).trim();
        return time;
    }
}
