package elmerel.guide.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;

import java.util.Locale;

/**
 * Date picker for TravelCustomActivity: a tapped day goes back as "result" in yyyy-MM-dd with
 * RESULT_OK. Days before today cannot be picked.
 */
public class CalendarActivity extends ActivityEx {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		findViewById(R.id.btnReturn).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("选择日期");
		CalendarView calendarView = (CalendarView) findViewById(R.id.calendarView);
		calendarView.setMinDate(System.currentTimeMillis() - 1000);
		calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				// month is 0-based: 2016, 4, 3 gives "2016-05-03".
				Intent data = new Intent();
				data.putExtra("result", String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnReturn) {
			finish();
		}
	}
}
