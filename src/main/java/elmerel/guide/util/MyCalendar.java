package elmerel.guide.util;

import android.content.Context;

import java.util.Calendar;

/**
 * The month shown by the date-picking grids. Months are 1-12, weekdays 0 (Sunday) to 6, days
 * 1-based. The arrays have one entry per day of the shown month: its number, its text colour and
 * its cell colour ("#RRGGBB"). Days before today are grey; the selected day is white on the
 * title-bar blue. The context is not needed.
 */
public class MyCalendar {
	private static final String TEXT = "#333333";
	private static final String TEXT_PAST = "#CCCCCC";
	private static final String TEXT_SELECTED = "#FFFFFF";
	private static final String CELL = "#FFFFFF";
	private static final String CELL_SELECTED = "#1d91f1";

	private Calendar shown;
	private Calendar today;

	public MyCalendar(Context context) {
	}

	// 显示当前月
	public void init() {
		today = Calendar.getInstance();
		shown = Calendar.getInstance();
		shown.set(Calendar.DAY_OF_MONTH, 1);
	}

	public int getYear() {
		return shown.get(Calendar.YEAR);
	}

	public int getMonth() {
		return shown.get(Calendar.MONTH) + 1;
	}

	// 今天是几号
	public int getDayOfMonth() {
		return today.get(Calendar.DAY_OF_MONTH);
	}

	public int getMonthMaxiDayNum() {
		return shown.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	// 当月 1 号是星期几
	public int getFirstDayOfWeek() {
		return getSelectDayOfWeek(1);
	}

	// 当月 day 号是星期几
	public int getSelectDayOfWeek(int day) {
		Calendar c = (Calendar) shown.clone();
		c.set(Calendar.DAY_OF_MONTH, day);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	public void ToIncreaseMonth() {
		shown.add(Calendar.MONTH, 1);
	}

	public void ToDecreaseMonth() {
		shown.add(Calendar.MONTH, -1);
	}

	public String[] getDataArray() {
		String[] days = new String[getMonthMaxiDayNum()];
		for (int i = 0; i < days.length; i++) {
			days[i] = String.valueOf(i + 1);
		}
		return days;
	}

	public String[] getColorArray(int selectDay) {
		String[] colors = new String[getMonthMaxiDayNum()];
		for (int i = 0; i < colors.length; i++) {
			int day = i + 1;
			if (day == selectDay) {
				colors[i] = TEXT_SELECTED;
			} else if (isPast(day)) {
				colors[i] = TEXT_PAST;
			} else {
				colors[i] = TEXT;
			}
		}
		return colors;
	}

	public String[] getLinColorArray(int selectDay) {
		String[] colors = new String[getMonthMaxiDayNum()];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = i + 1 == selectDay ? CELL_SELECTED : CELL;
		}
		return colors;
	}

	private boolean isPast(int day) {
		int shownMonth = getYear() * 12 + shown.get(Calendar.MONTH);
		int thisMonth = today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH);
		return shownMonth < thisMonth || shownMonth == thisMonth && day < getDayOfMonth();
	}
}
