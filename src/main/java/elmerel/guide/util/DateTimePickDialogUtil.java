/*
 * Shows a dialog with a DatePicker, plus a 24-hour TimePicker when a time is wanted, both preset
 * from initDateTime or the current moment. 确定 writes the picked values into the TextView in the
 * caller's pattern, and 取消 leaves it unchanged. The three public methods differ only in the time
 * flag and the pattern they pass to show.
 */
package elmerel.guide.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date (and time) picking dialog that writes the choice into a TextView. Days from today up to
 * dayRange days ahead can be picked. It starts at initDateTime ("yyyy-MM-dd HH:mm"), or now when
 * that is null.
 * dateTimePicKDialog writes "MM月dd日 HH:mm", dateTimePicKDialogEx "yyyy-MM-dd HH:mm" and
 * dateTimePicKDialogExFormat the date alone, "yyyy-MM-dd".
 */
public class DateTimePickDialogUtil {
	private Activity activity;
	private int dayRange;
	private String initDateTime;

	public DateTimePickDialogUtil(Activity activity, int dayRange, String initDateTime) {
		this.activity = activity;
		this.dayRange = dayRange;
		this.initDateTime = initDateTime;
	}

	public void dateTimePicKDialog(TextView textView) {
		show(textView, true, "MM月dd日 HH:mm");
	}

	public void dateTimePicKDialogEx(TextView textView) {
		show(textView, true, "yyyy-MM-dd HH:mm");
	}

	public void dateTimePicKDialogExFormat(TextView textView) {
		show(textView, false, "yyyy-MM-dd");
	}

	private void show(final TextView textView, boolean withTime, final String pattern) {
		Calendar start = Calendar.getInstance();
		if (initDateTime != null) {
			try {
				// If parsing fails, the error is logged and start keeps the current moment, so the
				// pickers open at now.
				start.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(initDateTime));
			} catch (ParseException e) {
				LogUtil.e("initDateTime " + initDateTime + ": " + e);
			}
		}
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(activity);
		long now = System.currentTimeMillis();
		datePicker.setMinDate(now - 1000);
		// The 24L makes the whole product long, so a large dayRange cannot overflow int; e.g.
		// dayRange 30 allows dates up to 30 days after now.
		datePicker.setMaxDate(now + dayRange * 24L * 60 * 60 * 1000);
		datePicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		layout.addView(datePicker);
		// A null timePicker marks date-only mode; the click listener checks it again and uses
		// 00:00 in that case.
		final TimePicker timePicker = withTime ? new TimePicker(activity) : null;
		if (timePicker != null) {
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(start.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(start.get(Calendar.MINUTE));
			layout.addView(timePicker);
		}
		new AlertDialog.Builder(activity).setTitle(withTime ? "选择日期和时间" : "选择日期").setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// getInstance starts at now, and set leaves its seconds and milliseconds
						// as they are; the given patterns do not print those fields.
						Calendar c = Calendar.getInstance();
						c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker == null ? 0 : timePicker.getCurrentHour(),
								timePicker == null ? 0 : timePicker.getCurrentMinute());
						textView.setText(new SimpleDateFormat(pattern).format(c.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
