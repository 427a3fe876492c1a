/*
 * Presents a two-wheel picker for a booking date and a time slot inside an inflated
 * common_yuyue_time_layout. weelScroolData holds the model: an ordered list of date entries for
 * the left wheel, and a map from each date key to that date's slot entries for the right wheel.
 * refreshData builds the model from the current clock, loads both wheels and picks the first date
 * and slot as dateSelect and timeSelect. Turning a wheel updates those fields, and the OK button
 * hides the layout and reports them. The constructors only build the views, so the wheels stay
 * empty until refreshData or cleanAllData runs.
 */
package com.rc.mobile.ixiyi.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rc.mobile.ixiyi.R;
import com.rc.mobile.ixiyi.model.ServiceDingdanOut;
import com.rc.mobile.ui.WheelView;
import com.rc.mobile.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YuyueTimeLayout extends LinearLayout implements View.OnClickListener {
	private Context context;

	private LinearLayout mainLinearLayout;

	private Button btnOk, btnCancel;
	// 左边的滚轮
	private WheelView wheelLeft;
	// 右边的滚轮
	private WheelView wheelRight;
	/**
	 * The model shared by the add methods, refreshData and both wheel listeners. The list index of
	 * an entry equals its wheel index.
	 */
	private WheelScroolData weelScroolData = new WheelScroolData();
	// 日期的可变字符
	public String dateSelect;
	// 时间的可变字符
	public String timeSelect;
	// 预约时间的回调接口
	public YuyueTimeLayoutListener yuyueTimeLayoutListener = null;

	public YuyueTimeLayout(Context context) {
		super(context);
		initViews(context);
	}

	public YuyueTimeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	@SuppressLint("NewApi")
	public YuyueTimeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	// 添加左边的数据
	public void addFirstData(String key, String value) {
		// Also registers a new empty slot list under the key, replacing any list already stored
		// for that key. This must run before addSecondData uses the same key.
		weelScroolData.getFirstColData().add(new WheelScroolDataItem(key, value));
		List<WheelScroolDataItem> childList = new ArrayList<WheelScroolDataItem>();
		weelScroolData.getSecondColData().put(key, childList);
	}

	// 添加右边的数据
	public void addSecondData(String firstkey, String key, String value) {
		// The first key must already be registered through addFirstData. Otherwise get returns
		// null and add throws NullPointerException.
		List<WheelScroolDataItem> childList = weelScroolData.getSecondColData().get(firstkey);
		childList.add(new WheelScroolDataItem(key, value));
	}

	// 获得第一行的缺省值
	public String getDefaultFirstKey() {
		// Returns the key of the first date, or "" when no dates are loaded.
		return (weelScroolData.getFirstColData().size() > 0) ? weelScroolData.getFirstColData().get(0).key : "";
	}

	// 获得第二行的缺省值
	public String getDefaultSecondKey(String firstkey) {
		// Expects a registered key, because an unknown key gives a null list and size() throws.
		List<WheelScroolDataItem> childList = weelScroolData.getSecondColData().get(firstkey);
		return (childList.size() > 0) ? childList.get(0).key : "";
	}

	public void cleanAllData() {
		// Empties both columns and then rebuilds them through refreshData. The model ends up
		// holding a fresh set of dates, not an empty one.
		weelScroolData.getFirstColData().clear();
		weelScroolData.getSecondColData().clear();
		refreshData();
	}

	// 载入所有日期数据
	private void loadAllTimeData() {
		SimpleDateFormat sdfuse = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfshow = new SimpleDateFormat("M月d日");
		// 当天预约情况
		Date datetoday = new Date();
		int i;
		// Today is offered only up to hour 19 in local time, as Date.getHours returns 0 to 23.
		// From 20:00 the list starts with tomorrow.
		if (datetoday.getHours() <= 19) {
			String firstkey = DateUtils.getDateFormatString(datetoday, sdfuse);
			String firstvalue = DateUtils.getDateFormatString(datetoday, sdfshow);
			addFirstData(firstkey, firstvalue);
			int startworktime = 9;
			// The workday starts at hour 9 and each slot is two hours, numbered 1 to 6. For
			// example, at 14:00 the first slot is (14-9)/2+1 = 3, so slots 3 to 6 are offered.
			// Before 9:00 it is 1, and at 19:00 only slot 6 remains.
			int starttime = (Math.max(startworktime, datetoday.getHours()) - startworktime) / 2 + 1;
			for (i = starttime; i <= 6; i++) {
				addSecondData(firstkey, i + "", ServiceDingdanOut.getTimeShow(i + ""));
			}
		}
		// 其它天预约情况
		for (i = 1; i < 7; i++) {
			Date date = new Date();
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			calendar.add(Calendar.DATE, i);
			date = calendar.getTime();
			String firstkey = DateUtils.getDateFormatString(date, sdfuse);
			String firstvalue = DateUtils.getDateFormatString(date, sdfshow);
			addFirstData(firstkey, firstvalue);
			for (int j = 1; j <= 6; j++) {
				addSecondData(firstkey, j + "", ServiceDingdanOut.getTimeShow(j + ""));
			}
		}
	}

	// 刷新数据表
	public void refreshData() {
		// 装载所有日期数据
		loadAllTimeData();
		// Each wheel gets the display values in list order, so a wheel index maps straight to the
		// model list index. The right wheel starts with the first date's slots.
		parseScroolDataShow(wheelLeft, weelScroolData.getFirstColData());
		if (weelScroolData.getFirstColData().size() > 0) {
			parseScroolDataShow(wheelRight,
					weelScroolData.getSecondColData().get(weelScroolData.getFirstColData().get(0).key));
		} else {
			parseScroolDataShow(wheelRight, new ArrayList<WheelScroolDataItem>());
		}
		// 刷新默认的选择数据
		if (weelScroolData.getFirstColData().size() > 0) {
			this.dateSelect = weelScroolData.getFirstColData().get(0).key;
			List<WheelScroolDataItem> childList = weelScroolData.getSecondColData()
					.get(weelScroolData.getFirstColData().get(0).key);
			// timeSelect is only set when the first date has slots. Otherwise it keeps its earlier
			// value.
			if (childList != null && childList.size() > 0) {
				this.timeSelect = childList.get(0).key;
			}
		}
	}

	// 装载滚轮的数据
	private void parseScroolDataShow(WheelView wheelview, List<WheelScroolDataItem> childList) {
		// Only the display values go to the wheel. The keys stay in the model and are looked up by
		// index in the change listeners.
		List<String> values = new ArrayList<String>();
		for (WheelScroolDataItem item : childList) {
			values.add(item.value);
		}
		String[] strarray = new String[values.size()];
		values.toArray(strarray);
		// 装入新数据
		wheelview.setData(context, strarray);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cancel) {
			// Cancel only hides the layout and does not notify the listener.
			this.setVisibility(View.GONE);
		}
		if (v.getId() == R.id.btn_ok) {
			this.setVisibility(View.GONE);
			// OK always hides the layout, but it reports only when both a date key and a slot key
			// are non-empty. The keys are passed together with each wheel's current value.
			if (dateSelect != null && dateSelect.length() != 0 && timeSelect != null && timeSelect.length() != 0) {
				// 确定事件
				if (yuyueTimeLayoutListener != null) {
					yuyueTimeLayoutListener.onYuyueTimeSelectOver(dateSelect, timeSelect, wheelLeft.getCurrentValue(),
							wheelRight.getCurrentValue());
				}
			}
		}
	}

	private void initViews(Context context) {
		this.context = context;
		mainLinearLayout = (LinearLayout) ((LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.common_yuyue_time_layout, null);
		// The inflated layout fills the width and wraps its height before being added as this
		// layout's only child.
		mainLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.addView(mainLinearLayout);
		
		wheelLeft = (WheelView) mainLinearLayout.findViewById(R.id.wheel_left);
		wheelRight = (WheelView) mainLinearLayout.findViewById(R.id.wheel_right);
		btnCancel = (Button) mainLinearLayout.findViewById(R.id.btn_cancel);
		btnOk = (Button) mainLinearLayout.findViewById(R.id.btn_ok);

		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);

		wheelLeft.addChangingListener(new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The new left index selects a date in firstColData. That date's slot list is then
				// loaded into the right wheel, so the right wheel always shows the chosen date's
				// slots.
				String key = weelScroolData.getFirstColData().get(newValue).key;
				dateSelect = key;
				parseScroolDataShow(wheelRight, weelScroolData.getSecondColData().get(key));
			}

			@Override
			public void onChanged(WheelView wheel, String oldValue, String newValue) {
			}
		});
		wheelRight.addChangingListener(new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				List<WheelScroolDataItem> dataList = weelScroolData.getSecondColData().get(dateSelect);
				// The new right index is read against the slot list of the date held in
				// dateSelect, the same list the left listener loaded into this wheel.
				timeSelect = dataList.get(newValue).key;
			}

			@Override
			public void onChanged(WheelView wheel, String oldValue, String newValue) {
			}
		});
	}

	/**
	 * firstColData gives the left wheel's order. secondColData maps a date key to the slot entries
	 * shown on the right when that date is chosen.
	 */
	public class WheelScroolData {
		// 第一栏的数据
		private List<WheelScroolDataItem> firstColData = new ArrayList<WheelScroolDataItem>();
		// 根据第一栏的数据分层装入每个栏目的数据
		private Map<String, List<WheelScroolDataItem>> secondColData = new HashMap<String, List<WheelScroolDataItem>>();

		public List<WheelScroolDataItem> getFirstColData() {
			return firstColData;
		}

		public void setFirstColData(List<WheelScroolDataItem> firstColData) {
			this.firstColData = firstColData;
		}

		public Map<String, List<WheelScroolDataItem>> getSecondColData() {
			return secondColData;
		}

		public void setSecondColData(Map<String, List<WheelScroolDataItem>> secondColData) {
			this.secondColData = secondColData;
		}

	}

	/**
	 * key is what gets stored in dateSelect or timeSelect and reported, and value is the text
	 * shown on the wheel.
	 */
	public class WheelScroolDataItem {
		public String key;
		public String value;

		public WheelScroolDataItem(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	// //////////////////////////////////预约时间回调接口////////////////////////////////
	public interface YuyueTimeLayoutListener {
		// 确认选择
		public void onYuyueTimeSelectOver(String date, String time, String dateshow, String timeshow);
	}
}
