package elmerel.guide.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date formatting, parsing and day counting for the booking and list screens. All in the default
 * time zone.
 */
public class DateUtil {
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	// 列表刷新时间
	public static String dateFormat(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	// yyyy-MM-dd，下单参数和显示都用这种格式
	public static String dateFormat2(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	// MM月dd日
	public static String FormatForMonthAndDay(Date date) {
		return new SimpleDateFormat("MM月dd日").format(date);
	}

	public static Date getTomorrow() {
		return new Date(System.currentTimeMillis() + DAY);
	}

	/**
	 * Nights between two instants, counted by calendar day: 1 for today to tomorrow whatever the
	 * hours.
	 */
	public static int getDay(long begin, long end) {
		return (int) Math.round((startOfDay(end) - startOfDay(begin)) / (double) DAY);
	}

	/**
	 * Days between two "MM月dd" dates (no year). An end before the begin is taken to be in the
	 * next year, e.g. 12月30 to 01月02 is 3.
	 */
	public static int getDay(String begin, String end) {
		return daysWithoutYear(begin, end, "MM月dd");
	}

	/**
	 * Days between two "MM月dd日" dates, as FormatForMonthAndDay writes them.
	 */
	public static int getDay2(String begin, String end) {
		return daysWithoutYear(begin, end, "MM月dd日");
	}

	// "yyyy-MM-dd HH:mm:ss" 转毫秒，无法解析时为 0
	public static long getTime(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (ParseException e) {
			LogUtil.e("getTime " + time + ": " + e);
			return 0;
		}
	}

	// 刚刚、N分钟前、N小时前、N天前，超过 30 天显示日期
	public static String getStandardDate(long time) {
		long diff = System.currentTimeMillis() - time;
		if (diff < 60 * 1000) {
			return "刚刚";
		} else if (diff < 60 * 60 * 1000) {
			return diff / (60 * 1000) + "分钟前";
		} else if (diff < DAY) {
			return diff / (60 * 60 * 1000) + "小时前";
		} else if (diff < 30 * DAY) {
			return diff / DAY + "天前";
		}
		return dateFormat2(time);
	}

	// "yyyy-M-d" 或 "yyyy-MM-dd" 对应的星期，无法解析时为空串
	public static String getWeek(String date) {
		Date d = parse(date, "yyyy-MM-dd");
		if (d == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	// "yyyy-MM-dd" 转 "MM-dd"，无法解析时原样返回
	public static String dateFormatMMDD(String date) {
		Date d = parse(date, "yyyy-MM-dd");
		return d == null ? date : new SimpleDateFormat("MM-dd").format(d);
	}

	private static int daysWithoutYear(String begin, String end, String pattern) {
		Date b = parse(begin, pattern);
		Date e = parse(end, pattern);
		if (b == null || e == null) {
			return 0;
		}
		Calendar cb = Calendar.getInstance();
		cb.setTime(b);
		Calendar ce = Calendar.getInstance();
		ce.setTime(e);
		if (ce.before(cb)) {
			ce.add(Calendar.YEAR, 1);
		}
		return getDay(cb.getTimeInMillis(), ce.getTimeInMillis());
	}

	private static Date parse(String s, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(s);
		} catch (ParseException e) {
			LogUtil.e("parse " + s + " as " + pattern + ": " + e);
			return null;
		}
	}

	private static long startOfDay(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
