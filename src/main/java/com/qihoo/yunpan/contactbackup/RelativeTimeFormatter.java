/*
 * Turns a timestamp into a short label relative to now. A time within the last minute gives
 * justNowLabel, within the last hour a minute count, since midnight an hour count, and yesterday
 * that label plus HH:mm. Anything older, or in the future, gets a full yyyy-MM-dd HH:mm date. The
 * checks run from the nearest window outward, and minute and hour counts are whole units truncated
 * toward zero.
 */
package com.qihoo.yunpan.contactbackup;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.filegroup.FileDateGroupHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/***
 * 相对时间格式化
 *
 */
public final class RelativeTimeFormatter {
	/**
	 * All boundaries are refreshed per formatRelativeTime call through refreshTimestamps.
	 */
	private long now = 0;
	/**
	 * Each window excludes its lower bound and includes its upper one, so a time exactly equal to
	 * minuteAgo is counted as minutes ago, not as just now.
	 */
	private long minuteAgo = 0;
	private long hourAgo = 0;
	private long todayStart = 0;
	private long yesterdayStart = 0;
	/**
	 * These defaults are replaced by resource strings in the constructor and again on every
	 * refresh.
	 */
	private String justNowLabel = "刚才";
	private String minutesAgoLabel = "分钟前";
	private String hoursAgoLabel = "小时前";
	private String yesterdayLabel = "昨天 ";

	public RelativeTimeFormatter() {
		now = System.currentTimeMillis();
		minuteAgo = minutesOffsetMillis(-1);
		hourAgo = minutesOffsetMillis(-60);
		todayStart = dayStartMillis(0);
		yesterdayStart = dayStartMillis(-1);
		justNowLabel = FileDateGroupHelper
				.getResourceString(R.string.contacts_minute);//刚才
		minutesAgoLabel = FileDateGroupHelper
				.getResourceString(R.string.contacts_hours);//分钟前
		hoursAgoLabel = FileDateGroupHelper
				.getResourceString(R.string.contacts_today);//小时前
		yesterdayLabel = FileDateGroupHelper
				.getResourceString(R.string.contacts_yesterday);// 昨天 
	}

	/***
	 * 获取两个时间之间相差多少分钟
	 * 
	 * @param laterTimeMillis
	 * @param preTimeMillis
	 * @return
	 */
	private static int minutesBetween(long laterTimeMillis, long preTimeMillis) {
		Date later = new Date(laterTimeMillis);
		Date pre = new Date(preTimeMillis);
		// Integer division truncates: a gap of 119000 ms gives 1 minute.
		long minutes = ((later.getTime() - pre.getTime()) / (60 * 1000));
		return (int) minutes;
	}

	/***
	 * 获取两个时间之间相差多少小时
	 * 
	 * @param laterTimeMillis
	 * @param preTimeMillis
	 * @return
	 */
	private static int hoursBetween(long laterTimeMillis, long preTimeMillis) {
		Date later = new Date(laterTimeMillis);
		Date pre = new Date(preTimeMillis);
		// A gap of 3 h 59 min gives 3.
		long hours = ((later.getTime() - pre.getTime()) / (60 * 60 * 1000));
		return (int) hours;
	}

	/***
	 * 某天时间偏移
	 * 
	 * @param offset
	 * @return
	 */
	private static long dayStartMillis(int offset) {
		// Local midnight of the current day shifted by offset days: 0 gives today 00:00:00.000 and
		// -1 gives yesterday's, and add carries over month and year boundaries.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DATE, offset);
		return calendar.getTime().getTime();
	}

	/***
	 * 重置对象中用到的时间片段
	 */
	private void refreshTimestamps() {
		now = System.currentTimeMillis();
		minuteAgo = minutesOffsetMillis(-1);
		hourAgo = minutesOffsetMillis(-60);
		todayStart = dayStartMillis(0);
		yesterdayStart = dayStartMillis(-1);
		justNowLabel = FileDateGroupHelper
				.getResourceString(R.string.contacts_minute);
		minutesAgoLabel = FileDateGroupHelper
				.getResourceString(R.string.contacts_hours);
		hoursAgoLabel = FileDateGroupHelper
				.getResourceString(R.string.contacts_today);
		yesterdayLabel = FileDateGroupHelper
				.getResourceString(R.string.contacts_yesterday);// 昨天
	}

	/***
	 * 时间片段偏移量
	 * 
	 * @param minuteOffset
	 * @return 偏移时间毫秒数
	 */
	private static long minutesOffsetMillis(int minuteOffset) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// The lenient calendar normalizes an out-of-range MINUTE: at 10:00 an offset of -60 sets
		// minute -60, which yields 09:00, while seconds and milliseconds are kept.
		int curMinute = calendar.get(Calendar.MINUTE);
		calendar.set(Calendar.MINUTE, curMinute + minuteOffset);
		return calendar.getTime().getTime();
	}

	/***
	 * 昨天的时间格式化
	 * 
	 * @param millis
	 * @return
	 */
	private String formatYesterday(long millis) {
		// Puts a space between the label and the HH:mm time, for example yesterdayLabel followed
		// by " 09:05".
		SimpleDateFormat fmt = new SimpleDateFormat("HH:mm");
		Date date = new Date(millis);
		return yesterdayLabel + " " + fmt.format(date);
	}

	/***
	 * 格式化
	 * 
	 * @param millis
	 * @return
	 */
	public final String formatRelativeTime(long millis) {
		// Every boundary is taken fresh from the clock here, so results don't depend on when the
		// instance was built.
		refreshTimestamps();

		boolean isFuture = (now < millis);// 是否是未来时间
		if (isFuture) {
			return formatAbsoluteTime(millis);
		} else {
			boolean isJustNow = (millis > minuteAgo && millis <= now);// 是否是刚才
			if (isJustNow) { // 刚才
				return justNowLabel;
			} else {
				boolean isMinutesAgo = (millis > hourAgo && millis <= minuteAgo);// 是否是n分钟之前
				if (isMinutesAgo) {// n分钟之前
					int minutes = minutesBetween(now, millis);
					return String.valueOf(minutes) + minutesAgoLabel;
				} else {
					// At 15:30, a time of 13:10 lies after midnight and at or before 14:30, so
					// hoursBetween gives 2 and the result is "2" followed by hoursAgoLabel.
					boolean isHoursAgo = (millis > todayStart && millis <= hourAgo);// 是否是n小时之前
					if (isHoursAgo) {// n小时之前
						int hours = hoursBetween(now, millis);
						return String.valueOf(hours) + hoursAgoLabel;
					} else {
						// A time exactly at midnight counts as yesterday, because todayStart is
						// excluded from the hours window.
						boolean isYesterday = (millis > yesterdayStart && millis <= todayStart);// 是否是昨天进行的备份
						if (isYesterday) {// 昨天
							SimpleDateFormat fmt = new SimpleDateFormat("HH:mm");
							Date date = new Date(millis);
							return yesterdayLabel + " " + fmt.format(date);
						} else {
							return formatAbsoluteTime(millis);
						}
					}
				}
			}
		}
	}

	/***
	 * 绝对时间
	 * 
	 * @param millis
	 * @return
	 */
	private static String formatAbsoluteTime(long millis) {
		// Returns an empty string if formatting throws.
		String result = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = new Date(millis);
			result = format.format(date);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
