/*
 * Holds the check-in day between two taps on the calendar. A later day completes the stay, writes
 * both days as month-and-day text to the date preferences and closes the screen.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CalendarView;
import android.widget.TextView;

import java.util.Calendar;

import elmerel.guide.R;
import elmerel.guide.util.DateUtil;

/**
 * Picks the hotel stay: the first tapped day is the check-in, the second the check-out. Both are
 * saved in the "date" preferences (dateIn, dateOut) that HotelTwoLevelActivity reads on resume.
 */
public class SelectHotelDataActivity extends Activity {
	private TextView tv_select_hint;
	private Calendar dateIn;

	public static void Open(Activity activity) {
		activity.startActivity(new Intent(activity, SelectHotelDataActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_hotel_data);
		tv_select_hint = (TextView) findViewById(R.id.tv_select_hint);
		CalendarView calendarView = (CalendarView) findViewById(R.id.calendar_hotel);
		// The minimum is set one second before now, so earlier days can't be chosen while today
		// still can.
		calendarView.setMinDate(System.currentTimeMillis() - 1000);
		calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				Calendar day = Calendar.getInstance();
				// CalendarView's month is zero-based like Calendar's, so it is passed on
				// unchanged.
				day.set(year, month, dayOfMonth);
				// A first tap, or a day not after the current check-in, restarts the stay. Tapping
				// the 10th and then the 8th makes the 8th the check-in, and a later tap on the
				// 12th saves the 8th to the 12th.
				if (dateIn == null || !day.after(dateIn)) {
					dateIn = day;
					tv_select_hint.setText("请选择离店日期");
					return;
				}
				getSharedPreferences("date", Context.MODE_PRIVATE).edit()
						.putString("dateIn", DateUtil.FormatForMonthAndDay(dateIn.getTime()))
						.putString("dateOut", DateUtil.FormatForMonthAndDay(day.getTime()))
						.apply();
				finish();
			}
		});
	}
}
