/*
 * Turns a timestamp into a short relative label by comparing it with boundaries derived from the
 * current time. Within a minute it gives the just-now label, within an hour a count of minutes,
 * earlier today a count of hours, then yesterday with its time, one or two days ago, month and day
 * within a year, and the full date otherwise. The constructor computes all boundaries and loads
 * the labels from string resources. formatRelative then tests the ranges in order from newest to
 * oldest.
 */
package com.qihoo.yunpan.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.res.ResourceHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Day and year boundaries are computed once in the constructor. formatRelative refreshes nowMillis
 * and the minute and hour boundaries, so an instance kept past midnight still uses the previous
 * day's boundaries.
 */
public class RelativeTimeFormatter {
    private Context context;
    private long nowMillis = 0;
    private long oneMinuteAgo = 0;
    private long oneHourAgo = 0;
    private long todayStart = 0;
    private long yesterdayStart = 0;
    private long twoDaysAgoStart = 0;
    private long threeDaysAgoStart = 0;
    private long oneYearAgo = 0;
    /**
     * Placeholders only: the constructor's call to initTimes replaces each one with a string
     * resource.
     */
    private String strJustNow = "刚才";
    private String strMinutesAgo = "分钟前";
    private String strHoursAgo = "小时前";
    private String strYesterday = "昨天 ";
    private String strOneDayAgo = "1天前";
    private String strTwoDaysAgo = "2天前";

    public RelativeTimeFormatter(Context context) {
        this.context = context;
        initTimes(this.context);
    }

    /**
     * Called only from the constructor; it sets every boundary field and every label field.
     */
    private void initTimes(Context context) {
        this.nowMillis = System.currentTimeMillis();
        this.oneMinuteAgo = minuteOffsetMillis(-1);
        this.oneHourAgo = minuteOffsetMillis(-60);
        this.todayStart = dayStartMillis(0);
        this.yesterdayStart = dayStartMillis(-1);
        this.twoDaysAgoStart = dayStartMillis(-2);
        this.threeDaysAgoStart = dayStartMillis(-3);
        this.oneYearAgo = yearOffsetMillis(-1);
        this.strJustNow = ResourceHelper.getString(context, R.string.contacts_minute);
        this.strMinutesAgo = ResourceHelper.getString(context, R.string.contacts_hours);
        this.strHoursAgo = ResourceHelper.getString(context, R.string.contacts_today);
        this.strYesterday = ResourceHelper.getString(context, R.string.contacts_yesterday);
        this.strOneDayAgo = ResourceHelper.getString(context, R.string.contacts_one_days);
        this.strTwoDaysAgo = ResourceHelper.getString(context, R.string.contacts_two_days);
    }

    private long dayStartMillis(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // days = -1 gives the midnight that starts yesterday.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Adding after zeroing lets Calendar roll across months and years, so on March 1 with days
        // = -1 the result is February's last day at 00:00.
        calendar.add(Calendar.DATE, days);
        return calendar.getTime().getTime();
    }

    /**
     * When the current day does not exist a year earlier, Calendar pins it to the month's end, so
     * February 29 becomes February 28.
     */
    private long yearOffsetMillis(int years) {
        Calendar calendar = Calendar.getInstance();
        // add keeps the time of day.
        calendar.add(Calendar.YEAR, years);
        return calendar.getTime().getTime();
    }

    private long minuteOffsetMillis(int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Setting MINUTE out of range works because Calendar is lenient by default and normalizes
        // it: 10:05 with -60 gives minute -55, read as 09:05.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + minutes);
        return calendar.getTime().getTime();
    }

    private int minutesBetween(long later, long earlier) {
        // Integer division truncates, so 150,000 ms apart gives 2 minutes; hoursBetween likewise
        // turns 2.5 hours into 2.
        return (int) ((new Date(later).getTime() - new Date(earlier).getTime()) / 60000);
    }

    private int hoursBetween(long later, long earlier) {
        return (int) ((new Date(later).getTime() - new Date(earlier).getTime()) / 3600000L);
    }

    @SuppressLint("SimpleDateFormat")
    private String formatYesterdayTime(long millis) {
        // HH is the 24-hour clock, so 6:05 pm prints as 18:05 after the yesterday label.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date date = new Date(millis);
        return this.strYesterday + " " + simpleDateFormat.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    private String formatMonthDay(long millis) {
        try {
            return new SimpleDateFormat("MM月dd日").format(new Date(millis));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @SuppressLint("SimpleDateFormat")
    public String formatDate(long millis) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Future times and times older than a year get the full date
    public String formatRelative(long millis) {
        this.nowMillis = System.currentTimeMillis();
        this.oneMinuteAgo = minuteOffsetMillis(-1);
        this.oneHourAgo = minuteOffsetMillis(-60);
        // Each test uses an exclusive lower bound and an inclusive upper bound, so a time exactly
        // at today's midnight counts as yesterday. Example: with now at 15:30, a time of 14:10
        // fails the hour test (one hour ago is 14:30) and gives 80 / 60 = 1 followed by
        // strHoursAgo. Shortly after midnight the hour window starts before today, so at 00:30 a
        // time of 23:45 yesterday falls in the minutes branch.
        return this.nowMillis < millis ? formatDate(millis) : millis > this.oneMinuteAgo && millis <= this.nowMillis ? this.strJustNow : millis > this.oneHourAgo && millis <= this.oneMinuteAgo ? String.valueOf(minutesBetween(this.nowMillis, millis)) + this.strMinutesAgo : millis > this.todayStart && millis <= this.oneHourAgo ? String.valueOf(hoursBetween(this.nowMillis, millis)) + this.strHoursAgo : millis > this.yesterdayStart && millis <= this.todayStart ? formatYesterdayTime(millis) : millis > this.twoDaysAgoStart && millis <= this.yesterdayStart ? this.strOneDayAgo : millis > this.threeDaysAgoStart && millis <= this.twoDaysAgoStart ? this.strTwoDaysAgo : millis > this.oneYearAgo && millis <= this.threeDaysAgoStart ? formatMonthDay(millis) : formatDate(millis);
    }
}
