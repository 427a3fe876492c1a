package com.rc.mobile.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dialog to pick a moment: showDialog(0) asks date and time, 1 the date only, 2 the time only.
 * OK hands the moment to the listener, cancel calls onCancel.
 */
public class DateTimePickerNormal {
	public interface ICustomDateTimeListener {
		public void onSet(Calendar calendarSelected, Date dateSelected, int year, String monthFullName,
				String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName,
				int hour24, int hour12, int min, int sec, String AM_PM);

		public void onCancel();
	}

	private Context context;
	private ICustomDateTimeListener listener;
	private Calendar calendar = Calendar.getInstance();
	private boolean is24Hour;

	public DateTimePickerNormal(Context context, ICustomDateTimeListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void set24HourFormat(boolean is24Hour) {
		this.is24Hour = is24Hour;
	}

	public void setDate(Date date) {
		calendar.setTime(date);
	}

	@SuppressWarnings("deprecation")
	public void showDialog(final int selecttype) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(context);
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		final TimePicker timePicker = new TimePicker(context);
		timePicker.setIs24HourView(is24Hour);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		if (selecttype != 2) {
			layout.addView(datePicker);
		}
		if (selecttype != 1) {
			layout.addView(timePicker);
		}
		new AlertDialog.Builder(context).setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (selecttype != 2) {
							calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
						}
						if (selecttype != 1) {
							calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
							calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
						}
						calendar.set(Calendar.SECOND, 0);
						onSet();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				}).show();
	}

	private void onSet() {
		Date date = calendar.getTime();
		int hour24 = calendar.get(Calendar.HOUR_OF_DAY);
		listener.onSet(calendar, date, calendar.get(Calendar.YEAR), new SimpleDateFormat("MMMM").format(date),
				new SimpleDateFormat("MMM").format(date), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH), new SimpleDateFormat("EEEE").format(date),
				new SimpleDateFormat("EEE").format(date), hour24, (hour24 + 11) % 12 + 1, calendar.get(Calendar.MINUTE),
				calendar.get(Calendar.SECOND), hour24 < 12 ? "AM" : "PM");
	}
}
