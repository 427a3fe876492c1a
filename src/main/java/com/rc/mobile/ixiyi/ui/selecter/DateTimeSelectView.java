/*
 * Makes a button that opens a date/time picker when tapped and shows the chosen value as its text.
 * onClick picks a SimpleDateFormat from selecttype and hands it to selectPopDateView. That method
 * uses the one format both to preset the picker from the current text and to format the picked
 * date, then tells dateTimeSelectViewListener if one is set. loadData copies defaultvalue into the
 * text, so defaultvalue must be set first.
 */
package com.rc.mobile.ixiyi.ui.selecter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.rc.mobile.ui.DateTimePickerNormal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeSelectView extends Button implements View.OnClickListener{
	private Context context;
	public String defaultvalue;
	public int selecttype=0;//时间选择方式，0为年月日时分，1为年月日，2为时分 
	public interface DateTimeSelectViewListener
	{
		public void onDateTimeSelectViewChange(DateTimeSelectView dateTimeSelectView,String dateTimeString,Date date);
	}
	public DateTimeSelectViewListener dateTimeSelectViewListener=null;	
	/**
	 * The shorter constructors chain here with null attrs and defStyle 0, so context and the click
	 * listener are set however the view is built.
	 */
	public DateTimeSelectView(final Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init();
	}
	public DateTimeSelectView(Context context) {
		this(context,null);
	}

	public DateTimeSelectView(Context context,AttributeSet attrs) {
		this(context,attrs,0);
	}

	private void selectPopDateView(final SimpleDateFormat format)
	{
		DateTimePickerNormal timePicker = new DateTimePickerNormal(context, new DateTimePickerNormal.ICustomDateTimeListener() {

			@Override
			public void onSet(Calendar calendarSelected, Date dateSelected,
					int year, String monthFullName, String monthShortName,
					int monthNumber, int date, String weekDayFullName,
					String weekDayShortName, int hour24, int hour12, int min,
					int sec, String AM_PM) {
				String datestr=format.format(dateSelected);
				setText(datestr);
				if(dateTimeSelectViewListener!=null)
				{
					dateTimeSelectViewListener.onDateTimeSelectViewChange(DateTimeSelectView.this, datestr, dateSelected);
				}
			
			}
			
			@Override
			public void onCancel() {
			}
		});
		// An empty text leaves the picker on its own default; text that doesn't match the format,
		// e.g. a time-only value under yyyy-MM-dd, is logged and ignored.
		if(!"".equals(getText().toString())){
			try {
				timePicker.setDate(format.parse(getText().toString()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		timePicker.set24HourFormat(true);
		// selecttype is passed as the picker's mode alongside the matching format.
		timePicker.showDialog(selecttype);
	}
	@Override
	public void onClick(View v) {
		// Values outside 0 to 2 match no branch, so a tap then does nothing.
		if(selecttype==0){
			selectPopDateView(new SimpleDateFormat("yyyy-MM-dd HH:mm"));
		}
		if(selecttype==1){
			selectPopDateView(new SimpleDateFormat("yyyy-MM-dd"));
		}
		if(selecttype==2){
			selectPopDateView(new SimpleDateFormat("HH:mm"));
		}
	}
	   
	private void init() {
		setGravity(Gravity.LEFT);
	    setOnClickListener(this);
	}

	public void loadData()
	{
		if(defaultvalue!=null)
		{
			setText(defaultvalue);
		}
	}
	
}
