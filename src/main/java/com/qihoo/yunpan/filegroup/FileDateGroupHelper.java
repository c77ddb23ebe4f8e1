/*
 * Assigns a modification time in seconds to a display group: today, yesterday, within a week, or a
 * year-month string for older times. The constructor computes three midnight boundaries in epoch
 * seconds and loads the labels, then getGroupLabel tests a time against those boundaries from
 * newest to oldest. The boundaries are computed once, so they reflect the day the helper was
 * built.
 */
package com.qihoo.yunpan.filegroup;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 文件日期分组帮助类
 */
public final class FileDateGroupHelper {

    public static final long MILLIS_PER_SECOND = 1000L;
    /**
     * Grid width that PhotoAlbumGrouper pads its title rows and image rows to.
     */
    public static final int COLUMN_COUNT = 3;

    /**
     * 文件根据修改时间分组的分组名称
     */
    private String folderLabel = "文件夹";// 文件夹
    private String todayLabel = "今天";// 今天
    private String yesterdayLabel = "昨天";// 昨天
    private String weekLabel = "一周内";// 一周内
    private String otherLabel = "其它文件";// 其他

    /**
     * Today's midnight in epoch seconds; the next two fields hold the midnights one and seven days
     * earlier.
     */
    public long todayStart = 0;
    public long yesterdayStart = 0;
    public long weekStart = 0;

    public FileDateGroupHelper() {
        todayStart = getDayStartSeconds(0);
        yesterdayStart = getDayStartSeconds(-1);
        weekStart = getDayStartSeconds(-7);
        // These replace the literal defaults, so when resources are unavailable every label
        // becomes the placeholder from getResourceString.
        folderLabel = getResourceString(R.string.filegroup_folder);
        todayLabel = getResourceString(R.string.filegroup_today);
        yesterdayLabel = getResourceString(R.string.filegroup_yesterday);
        weekLabel = getResourceString(R.string.filegroup_weekday);
        otherLabel = getResourceString(R.string.filegroup_other_file);
    }

    /**
     * 获取今天加上daysAfterToday天之后那天零点的时间（单位为秒），如getDayStartSeconds(0)表示今天零点
     *
     * 比如，2015-12-17 10:58:30，传入0，则返回2015-12-17 00:00:00；
     * 传入-1，则返回2015-12-16 00:00:00
     */
    public static long getDayStartSeconds(final int daysAfterToday) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());

        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // The time fields are cleared before the day shift, so passing -7 yields midnight seven
        // days before today in the default time zone.
        c.add(Calendar.DATE, daysAfterToday);

        return c.getTime().getTime() / MILLIS_PER_SECOND;
    }

    public static String getResourceString(final int id) {
        // This value is kept when the app or its context is null, or when the lookup throws.
        String value = "未知";

        try {
            if (YunpanApp.getApp() != null && YunpanApp.getAppContext() != null) {
                value = YunpanApp.getAppContext().getString(id);
            }
        } catch (Exception ex) {

        }

        return value;
    }

    /**
     * 属于那个分组的名称
     *
     * @param modifyTime 最后时间，单位为秒
     */
    public final String getGroupLabel(final long modifyTime) {
        String label = todayLabel;

        // The tests are strict, so a time exactly at todayStart counts as yesterday.
        if (modifyTime > todayStart) {
            label = todayLabel;
        } else if (modifyTime > yesterdayStart) {
            label = yesterdayLabel;
        } else if (modifyTime > weekStart) {
            label = weekLabel;
        } else {
            // Times at or before weekStart get a year-month label; the seconds are multiplied by
            // 1000 because Date takes milliseconds.
            label = formatYearMonth(MILLIS_PER_SECOND * modifyTime);
        }

        return label;
    }

    private static String formatYearMonth(final Long time) {
        return new SimpleDateFormat("yyyy-MM").format(new Date(time));
    }

    private void reloadLabels() {
        folderLabel = getResourceString(R.string.filegroup_folder);
        todayLabel = getResourceString(R.string.filegroup_today);
        yesterdayLabel = getResourceString(R.string.filegroup_yesterday);
        weekLabel = getResourceString(R.string.filegroup_weekday);
        otherLabel = getResourceString(R.string.filegroup_other_file);
    }
}
