/*
 * Builds a row of up to four tappable sort tabs from one inflated layout. Each tab shows a name
 * and a right-hand arrow for descending or ascending order. loadDatas copies the entries, sizes
 * the arrow offset from the window, styles one tab per entry, hides the rest and selects tab 0.
 * setSelectIndex keeps each entry's isSelected and sorttype in step with the tab colors and
 * arrows, and tapping the current tab again flips its direction. onClick maps a tapped view back
 * to its index through its tag and passes the matching entry to callbackMethod.
 */
package com.rc.mobile.ixiyi.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.R;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

public class SortTabLinearLayout extends LinearLayout implements View.OnClickListener{

	/**
	 * Must be set before loadDatas, which reads the window size through it.
	 */
	public Activity activity;
	public CallbackMethod callbackMethod;
	private Context context;	

	private LinearLayout mainLinearLayout;

	/**
	 * Index of the last selected tab; -1 means none, so the first selection after new data is
	 * never taken as a repeat tap.
	 */
	private int selectIndex = -1;

	/**
	 * Entry i drives tab view i, so this must never hold more entries than there are tab views
	 * (four).
	 */
	private List<SortTabEntity> listData = new ArrayList<SortTabEntity>();
	private List<TextView> listTxtView = new ArrayList<TextView>();
	
	public int drawableIdNormalDesc = R.drawable.sort_desc_normal;
	public int drawableIdSelectDesc = R.drawable.sort_desc_select;
	
	public int drawableIdNormalAsc = R.drawable.sort_asc_normal;
	public int drawableIdSelectAsc = R.drawable.sort_asc_select;

	/**
	 * Pixels each arrow is pulled left toward its text; recomputed on every loadDatas.
	 */
	private int offsetwidth = 20;

	public SortTabLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public SortTabLinearLayout(Context context) {
		super(context);
		initViews(context);
	}

	@SuppressLint("NewApi")
	public SortTabLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;

		mainLinearLayout = (LinearLayout)((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.common_sorttab_layoutmain, null);
		mainLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		addView(mainLinearLayout);

		listTxtView.add((TextView) mainLinearLayout.findViewById(R.id.sorttab_button_1));
		listTxtView.add((TextView) mainLinearLayout.findViewById(R.id.sorttab_button_2));
		listTxtView.add((TextView) mainLinearLayout.findViewById(R.id.sorttab_button_3));
		listTxtView.add((TextView) mainLinearLayout.findViewById(R.id.sorttab_button_4));

		int i = 0;
		for(TextView txtVi: listTxtView){
			txtVi.setOnClickListener(this);
			// Stored as a string such as "2"; onClick parses it back to find the tab index.
			txtVi.setTag(i+"");
			i++;
		}
	}

	public void loadDatas(List<SortTabEntity> listData){

		this.listData.clear();
		this.listData.addAll(listData);

		// Integer math: a reading of 1080 with 3 entries gives 1080/3=360, 360/4=90, minus 5 = 85,
		// so each arrow's bounds run from -85 to its width minus 85.
		offsetwidth = (MobileUtil.getWindowWeight(activity)/this.listData.size()/4)-5;

		int i;
		for(i=0; i<listData.size() ; i++){
			listTxtView.get(i).setVisibility(View.VISIBLE);
			listTxtView.get(i).setText(listData.get(i).name);

			// Unselected styling: sorttype 0 gets the descending arrow, any other value the
			// ascending one.
			if(listData.get(i).sorttype == 0){
				Drawable imgtop = context.getResources().getDrawable(drawableIdNormalDesc);
				imgtop.setBounds(-offsetwidth, 0, imgtop.getMinimumWidth()-offsetwidth, imgtop.getMinimumHeight());
				listTxtView.get(i).setCompoundDrawables(null, null, imgtop, null);
			}
			else{
				Drawable imgtop = context.getResources().getDrawable(drawableIdNormalAsc);
				imgtop.setBounds(-offsetwidth, 0, imgtop.getMinimumWidth()-offsetwidth, imgtop.getMinimumHeight());
				listTxtView.get(i).setCompoundDrawables(null, null, imgtop, null);
			}

			if(i==listData.size()-1)
				listTxtView.get(i).setBackgroundDrawable(null);
			else
				listTxtView.get(i).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.right_line_rect));
		}

		// Hides tab views beyond the entry count, so a shorter list after a longer one leaves no
		// stale tabs.
		for(i=listData.size(); i<listTxtView.size(); i++){
			listTxtView.get(i).setVisibility(View.GONE);
		}

		// New data starts on tab 0 without counting as a reselect.
		selectIndex = -1;
		setSelectIndex(0);
	}

	/**
	 * Returns false only when index names an existing entry whose showSelectStyle is false; an
	 * index outside the list returns true.
	 */
	private boolean canChangeSelectStyle(int index){
		boolean canChange = true;
		for(int i=0; i<listData.size(); i++){
			if(i==index && listData.get(i).showSelectStyle==false){
				canChange = false;
				break;
			}
		}
		return canChange;
	}
	
	/**
	 * A tab with showSelectStyle false is ignored and the prior selection stays. Example: tab 1 is
	 * selected with sorttype 0; tapping it again with canChangeSort true sets sorttype 1 and shows
	 * the ascending selected arrow.
	 */
	public void setSelectIndex(int index){
		if(canChangeSelectStyle(index)==false){
			return;
		}
		
		for(int i=0 ;i<listData.size() ; i++){
			if(i==index){
				listData.get(i).isSelected = true;
				// selectIndex still holds the previous choice here, which is how a repeat tap on
				// the same tab is detected.
				if(selectIndex == index && listData.get(i).canChangeSort==true){
					if(listData.get(i).sorttype==0){
						listData.get(i).sorttype=1;
					}
					else{
						listData.get(i).sorttype=0;
					}
				}
			}
			else{
				listData.get(i).isSelected = false;
			}


			if(listData.get(i).isSelected == true){
				listTxtView.get(i).setTextColor(context.getResources().getColor(R.color.navbar_header_backgroundcolor));
				if(listData.get(i).sorttype==0){
					Drawable imgtop = context.getResources().getDrawable(drawableIdSelectDesc);
					imgtop.setBounds(-offsetwidth, 0, imgtop.getMinimumWidth()-offsetwidth, imgtop.getMinimumHeight());
					listTxtView.get(i).setCompoundDrawables(null, null, imgtop, null);
				}
				else{
					Drawable imgtop = context.getResources().getDrawable(drawableIdSelectAsc);
					imgtop.setBounds(-offsetwidth, 0, imgtop.getMinimumWidth()-offsetwidth, imgtop.getMinimumHeight());
					listTxtView.get(i).setCompoundDrawables(null, null, imgtop, null);
				}
			}
			else{
				listTxtView.get(i).setTextColor(context.getResources().getColor(R.color.tab_text_color));
				if(listData.get(i).sorttype==0){
					Drawable imgtop = context.getResources().getDrawable(drawableIdNormalDesc);
					imgtop.setBounds(-offsetwidth, 0, imgtop.getMinimumWidth()-offsetwidth, imgtop.getMinimumHeight());
					listTxtView.get(i).setCompoundDrawables(null, null, imgtop, null);
				}
				else{
					Drawable imgtop = context.getResources().getDrawable(drawableIdNormalAsc);
					imgtop.setBounds(-offsetwidth, 0, imgtop.getMinimumWidth()-offsetwidth, imgtop.getMinimumHeight());
					listTxtView.get(i).setCompoundDrawables(null, null, imgtop, null);
				}
			}
			
			// Runs after the arrow is set, clearing it for entries with showicon false.
			if(listData.get(i).showicon==false){
				listTxtView.get(i).setCompoundDrawables(null, null, null, null);
			}
		}

		// Updated only after the loop so the repeat check above compares against the old value.
		selectIndex = index;


	}
	
	

	@Override
	public void onClick(View v) {
		// Selection runs first, so the callback sees the updated isSelected and sorttype; the
		// callback still fires when the tab ignored the selection.
		setSelectIndex(Integer.parseInt(v.getTag().toString()));

		// Exceptions from the callback are printed and swallowed, so they never leave onClick.
		try{
			if(this.callbackMethod!=null){
				this.callbackMethod.invoke(listData.get(Integer.parseInt(v.getTag().toString())));
			}	
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
