/*
 * Turns timestamps into Chinese-locale display text and builds local-time ranges as TimeInfo
 * start/end pairs. The smart formatters choose a pattern through isToday, isYesterday or
 * isThisYear, each of which builds a fresh range from Calendar.getInstance at call time and tests
 * the stamp with strict bounds. Most methods taking a long expect epoch seconds and multiply by
 * 1000, while two formatters take a Date. No state is kept between calls.
 */
package app.util;

import com.taltaro.rentcard.bean.Entity.TimeInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtils {

	private TimeUtils() {}

	private static final long TWO_MINUTES_MS = 2 * 60 * 1000L;

	/**
	 * Bounds are strict: a delta of 0, a negative delta or exactly two minutes all return false.
	 */
	public static boolean isWithinTwoMinutes(long wallClock, long earlier) {
		long delta = wallClock - earlier;
		return (delta > 0 && delta < TWO_MINUTES_MS);
	}

	/**
	 * Today shows only HH:mm and earlier this year adds month and day; anything else, including
	 * future stamps, adds the year, because the year range ends now.
	 */
	public static String formatSmartDate(Date date) {
		long ts = date.getTime();
		final String dateFormat;
		if (isToday(ts)) {
			dateFormat = "HH:mm";
		} else if (isThisYear(ts)) {
			dateFormat = "M月d日 HH:mm";
		} else {
			dateFormat = "y年M月d日 HH:mm";
		}
		SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat, Locale.CHINA);
		return dateFormatter.format(date);
	}

	public static String formatSmartTimestamp(long timestamp) {
		// Scaled to milliseconds before both the range checks and the formatting.
		timestamp = timestamp * 1000;
		Date date = new Date(timestamp);
		final String dateFormat;
		if (isToday(timestamp)) {
			dateFormat = "HH:mm";
		} else if (isThisYear(timestamp)) {
			dateFormat = "M月d日 HH:mm";
		} else {
			dateFormat = "y年M月d日 HH:mm";
		}
		SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat, Locale.CHINA);
		return dateFormatter.format(date);
	}

	/**
	 * Today's times get a period word chosen from the 24-hour value, with buckets 0-6, 7-11, 12-17
	 * and 18-23, followed by 12-hour hh:mm: 14:30 gives the afternoon word and "02:30". Yesterday
	 * uses a day word with 24-hour time, and any other day, past or future, gives month and day.
	 */
	public static String formatChineseTime(Date date) {
		long ts = date.getTime();
		final String dateFormat;

		if (isToday(ts)) {
			Calendar calendar = GregorianCalendar.getInstance();
			calendar.setTime(date);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			if (hour > 17) {
				dateFormat = "晚上 hh:mm";
			} else if (hour >= 0 && hour <= 6) {
				dateFormat = "凌晨 hh:mm";
			} else if (hour > 11 && hour <= 17) {
				dateFormat = "下午 hh:mm";
			} else {
				dateFormat = "上午 hh:mm";
			}
		} else if (isYesterday(ts)) {
			dateFormat = "昨天 HH:mm";
		} else {
			dateFormat = "M月d日 HH:mm";
		}
		SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat, Locale.CHINA);
		return dateFormatter.format(date);
	}

	/**
	 * This and the next two take epoch seconds; y prints the full year, and M and d print without
	 * zero padding.
	 */
	public static String formatFullDateTime(long timestamp) {
		timestamp = timestamp * 1000;
		Date date = new Date(timestamp);
		return new SimpleDateFormat("y年M月d日 HH:mm",Locale.CHINA).format(date);
	}
	public static String formatChineseDate(long timestamp) {
		timestamp = timestamp * 1000;
		Date date = new Date(timestamp);
		return new SimpleDateFormat("y年M月d日",Locale.CHINA).format(date);
	}
	public static String formatDotDateShort(long timestamp) {
		timestamp = timestamp * 1000;
		Date date = new Date(timestamp);
		return new SimpleDateFormat("y.M.d",Locale.CHINA).format(date);
	}

	/**
	 * Strict > means a stamp exactly at midnight does not count as today.
	 */
	private static boolean isToday(long ts) {
		TimeInfo range = TimeUtils.getTodayRange();
		return ts > range.getStartTime() && ts < range.getEndTime();
	}
	private static boolean isYesterday(long ts) {
		TimeInfo range = TimeUtils.getYesterdayRange();
		return ts > range.getStartTime() && ts < range.getEndTime();
	}
	private static boolean isThisYear(long ts) {
		TimeInfo range = TimeUtils.getYearToDateRange();
		return ts > range.getStartTime() && ts < range.getEndTime();
	}

	/**
	 * Returns null when the text does not fit the format; the default locale is used.
	 */
	public static Date parseDate(String timeStr,String format) {

		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = null;
		try {
			date = sdf.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 时间转化
	 */
	public static String formatTime(int millisecond) {
		// Integer division drops sub-second parts, so 1999 ms formats as 1 second.
		return formatTimeWithSecond(millisecond / 1000);
	}

	/**
	 * 时间转化
	 */
	public static String formatTimeWithSecond(int second) {
		String time = "";
		// Example: 125 seconds is shown as "02:05", and 3725 seconds as "01:02:05".
		int minute = second / 60;
		// Hours appear only from 60 minutes up; shorter durations keep mm:ss.
		if (minute >= 60) {
			int hour = minute / 60;
			minute = minute % 60;
			time = String.format("%02d:", hour);
		}
		second = second % 60;
		time += String.format("%02d:%02d", minute, second);
		return time;
	}
	/**
	 * 获取昨天的开始结束时间
	 */
	public static TimeInfo getYesterdayRange() {
		Date b;
		Date e;
		Calendar calendar = Calendar.getInstance();
		// Stepping back a day before zeroing the fields lets Calendar carry across month and year
		// boundaries.
		calendar.add(Calendar.DATE, -1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);// 设置小时
		calendar.set(Calendar.MINUTE, 0);// 设置分
		calendar.set(Calendar.SECOND, 0);// 设置秒
		calendar.set(Calendar.MILLISECOND, 0);// 设置毫秒
		b = calendar.getTime();// 获得一天之前的开始日期
		long btime = b.getTime();

		// A second Calendar supplies 23:59:59.999, so the range covers the whole day.
		calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -1);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		e = calendar.getTime();// 获得一天之前的结束日期
		long etime = e.getTime();
		TimeInfo result = new TimeInfo();
		result.setStartTime(btime);
		result.setEndTime(etime);
		return result;
	}

	/**
	 * 获取今天的开始结束时间
	 */
	public static TimeInfo getTodayRange() {
		Date b;
		Date e;
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);// 设置小时
		calendar.set(Calendar.MINUTE, 0);// 设置分
		calendar.set(Calendar.SECOND, 0);// 设置秒
		calendar.set(Calendar.MILLISECOND, 0);// 设置毫秒
		b = calendar.getTime();// 获得今天的开始日期
		long btime = b.getTime();
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss S");

		calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 23);// 设置小时
		calendar.set(Calendar.MINUTE, 59);// 设置分
		calendar.set(Calendar.SECOND, 59);// 设置秒
		calendar.set(Calendar.MILLISECOND, 999);// 设置毫秒
		e = calendar.getTime();// 获得今天的结束日期
		long etime = e.getTime();
		TimeInfo result = new TimeInfo();
		result.setStartTime(btime);
		result.setEndTime(etime);
		return result;
	}

	/**
	 * 获取前天的开始结束时间
	 */
	public static TimeInfo getDayBeforeYesterdayRange() {
		Date b;
		Date e;
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -2);
		calendar.set(Calendar.HOUR_OF_DAY, 0);// 设置小时
		calendar.set(Calendar.MINUTE, 0);// 设置分
		calendar.set(Calendar.SECOND, 0);// 设置秒
		calendar.set(Calendar.MILLISECOND, 0);// 设置毫秒
		b = calendar.getTime();// 获得两天之前的开始日期
		long btime = b.getTime();

		calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -2);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		e = calendar.getTime();// 获得两天之前的结束日期
		long etime = e.getTime();
		TimeInfo result = new TimeInfo();
		result.setStartTime(btime);
		result.setEndTime(etime);
		return result;
	}

	/**
	 * 获取本月的开始结束时间
	 */
	public static TimeInfo getMonthToDateRange() {
		Date b;
		Date e;
		Calendar calendar = Calendar.getInstance();
		// Runs from the first of the month at midnight to the current instant, not to the month's
		// end.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);// 设置小时
		calendar.set(Calendar.MINUTE, 0);// 设置分
		calendar.set(Calendar.SECOND, 0);// 设置秒
		calendar.set(Calendar.MILLISECOND, 0);// 设置毫秒
		b = calendar.getTime();// 获得本月第一天的开始日期
		long btime = b.getTime();

		// 结束时间为当前时间
		e = Calendar.getInstance().getTime();
		long etime = e.getTime();
		TimeInfo result = new TimeInfo();
		result.setStartTime(btime);
		result.setEndTime(etime);
		return result;
	}

	/**
	 * 获取上个月的开始结束时间
	 */
	public static TimeInfo getLastMonthRange() {
		Date b;
		Date e;
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);// 设置小时
		calendar.set(Calendar.MINUTE, 0);// 设置分
		calendar.set(Calendar.SECOND, 0);// 设置秒
		calendar.set(Calendar.MILLISECOND, 0);// 设置毫秒
		b = calendar.getTime();// 获得上个月第一天的开始日期
		long btime = b.getTime();

		calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		// roll changes DAY_OF_MONTH without carrying into the month, so day 1 wraps to the last
		// day of that same month: day 30 for a 30-day month.
		calendar.roll(Calendar.DAY_OF_MONTH, -1);
		e = calendar.getTime();// 获得上个月最后一天的结束日期
		long etime = e.getTime();
		TimeInfo result = new TimeInfo();
		result.setStartTime(btime);
		result.setEndTime(etime);
		return result;
	}

	/**
	 * 获取今年的开始结束时间
	 */
	public static TimeInfo getYearToDateRange() {
		Date b;
		Date e;
		Calendar calendar = Calendar.getInstance();
		// Ends at the current instant, which is why isThisYear rejects future stamps.
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);// 设置小时
		calendar.set(Calendar.MINUTE, 0);// 设置分
		calendar.set(Calendar.SECOND, 0);// 设置秒
		calendar.set(Calendar.MILLISECOND, 0);// 设置毫秒
		b = calendar.getTime();// 获得今年第一天的开始日期
		long btime = b.getTime();
		e = Calendar.getInstance().getTime();
		long etime = e.getTime();
		TimeInfo result = new TimeInfo();
		result.setStartTime(btime);
		result.setEndTime(etime);
		return result;
	}
	/**
	 * Milliseconds as decimal text, unlike the seconds taken elsewhere.
	 */
	public static String getCurrentTimeMillisString(){
		return Long.toString(System.currentTimeMillis());
	}

	/**
	 * 125 gives "2分5秒" and 3600 gives "60分0秒"; there is no hour unit.
	 */
	public static String formatDurationSeconds(long seconds) {
		if (seconds < 60) {
			return seconds + "秒";
		} else {
			return seconds / 60 + "分" + seconds % 60 + "秒";
		}
	}
	
}
