/*
 * Shows a three-page introduction pager of full-screen images stretched with FIT_XY, all sharing
 * one click listener. onPageSelected records the current page, and a tap closes the activity only
 * while that page is the last one.
 */
package com.rc.mobile.ixiyi;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.TabViewpagerAdapter;
import com.rc.mobile.annotation.InjectView;

import java.util.ArrayList;

public class FirstInstallActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	@InjectView(id = R.id.vp_activity_content)
	private ViewPager viewPager;
	//分页
	private ArrayList<View> viewList = new ArrayList<View>();
	//分页索引
	private int pageindex = 0;

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firstinstall);
		
		ImageView imageview = new ImageView(this);
		imageview.setOnClickListener(this);
		imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		imageview.setImageResource(R.drawable.firstinstall1);
		viewList.add(imageview);

		imageview = new ImageView(this);
		imageview.setOnClickListener(this);
		imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		imageview.setImageResource(R.drawable.firstinstall2);
		viewList.add(imageview);
		
		imageview = new ImageView(this);
		imageview.setOnClickListener(this);
		imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		imageview.setImageResource(R.drawable.firstinstall3);
		viewList.add(imageview);

		viewPager.setAdapter(new TabViewpagerAdapter(viewList));
		viewPager.setOnPageChangeListener(this);
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int arg0) {
		// Holds the zero-based index of the page now shown; the field starts at 0 to match the
		// first page.
		pageindex = arg0;
	}

	@Override
	public void onClick(View arg0) {
		// With three pages the last index is 2, so taps on pages 0 and 1 are ignored.
		if (pageindex == viewList.size() - 1) {
			finish();
		}
	}
}
