/*
 * Two-page screen: the first page is a message form, the second is the message history. The header
 * tabs and the ViewPager are kept in step: tapping a tab moves the pager, and each page change
 * selects the matching tab, updates currentTitle and toggles slide-to-close. History is fetched
 * from settingBo each time the second page is selected. The form sends a LiuyanSubmit through
 * settingBo.submitLiuyanzixun and closes the screen on success.
 */
package com.rc.mobile.ixiyi;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.TabViewpagerAdapter;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.ixiyi.ui.ZixunListView;
import com.rc.mobile.model.LiuyanSubmit;
import com.rc.mobile.ui.HorizontalScrollTab;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

public class ZixunActivity extends BaseActivity implements HorizontalScrollTab.HorizontalScrollTabListener, View.OnClickListener , ViewPager.OnPageChangeListener{

	@InjectView(id=R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	
	@InjectView(id=R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	
	private EditText edtTxtUsername;
	
	private EditText edtTxtPhone;
	
	private EditText edtTxtZixunContent;
	
	private Button btnSubmit;
	
	private ZixunListView zixunListView;
	
	/**
	 * Tracks the title of the selected tab through onPageSelected; it starts out equal to the
	 * header title.
	 */
	public String currentTitle = "留言咨询";

	@InjectView(id=R.id.vp_activity_content)
    private ViewPager viewPager;
	
	@InjectView(id=R.id.activity_zixun_tab)
	private HorizontalScrollTab horizontalScrollTab;

	private int currentTabIndex = 0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zixun);

		this.txtTitle.setText("留言咨询");
		this.imgviBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ZixunActivity.this);
				ZixunActivity.this.finish();
			}
		});
		this.startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		
		this.horizontalScrollTab.tabtype=1;
		this.horizontalScrollTab.horizontalScrollTabListener = this;
		// Tab order must match the order pages are added below: index 0 is the form, index 1 is
		// the history list.
		List<String> listTitles = new ArrayList<String>();
		listTitles.add("留言");
		listTitles.add("咨询历史");
		this.horizontalScrollTab.initTabs(this, listTitles);
		
		// First page: message input form
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewInput = inflater
				.inflate(R.layout.common_zixun_scrollview, null);
		// Each page goes into both lists: mviewList feeds the pager adapter, and mviewListList is
		// used to fetch pages back by index.
		this.mviewListList.add(viewInput);
		
		this.scrollView = (ScrollView)viewInput.findViewById(R.id.zixunInput_layout);
		
		this.edtTxtUsername = (EditText)viewInput.findViewById(R.id.edittext_username);
		this.edtTxtPhone = (EditText)viewInput.findViewById(R.id.edittext_phone);
		this.edtTxtZixunContent = (EditText)viewInput.findViewById(R.id.edittext_zixuncontent);
		this.btnSubmit = (Button)viewInput.findViewById(R.id.btn_submit);
		this.btnSubmit.setOnClickListener(this);

		this.mviewList.add(viewInput);
		
		// The form is pre-filled from Global: the name field from cnname and the phone field from
		// username.
		this.edtTxtUsername.setText(Global.cnname);
		this.edtTxtPhone.setText(Global.username);
		
		// Second page: message history list
        ZixunListView listview = new ZixunListView(this);
        listview.zixunListViewListener = zixunListViewListener;
        this.mviewListList.add(listview);
        this.mviewList.add(listview);
		// Index 1 is the history list only because the form view was added first. Changing the add
		// order would make this cast fail.
		this.zixunListView = (ZixunListView) this.mviewListList.get(1);
		this.viewPager.setAdapter(new TabViewpagerAdapter(this.mviewList));
		// The listener is attached after the adapter; onPageSelected drives tab syncing and
		// history loading.
		this.viewPager.setOnPageChangeListener(this);
	}
	
	
	/**
	 * A null or empty result leaves the previously shown rows in place instead of clearing the
	 * list.
	 */
	private void loadZixunListData(){
		this.settingBo.searchLiuyanzixun(new CallbackMethod("callback") {
			
			public void callback(List<LiuyanSubmit> listData) {
				if(listData != null && listData.size() != 0){
					ZixunActivity.this.zixunListView.loadAllData(listData);
				}
			}
		});
	}
	
	@Override
	public void onSelectHorizontalScrollTab(int tabIndex) {
		// When the page actually changes, the ViewPager reports it to onPageSelected, which
		// finishes the tab and title update.
		this.viewPager.setCurrentItem(tabIndex);
	}
	
	/**
	 * Fields are checked in the order name, phone, content; only the first empty one gets a toast,
	 * and the check is for length zero only.
	 */
	private void onClickSubmit(){
		MobileUtil.hideInputWindow(this);
		
		if(this.edtTxtUsername.getText().toString().length() == 0){
			MobileUtil.showToastText(this, "请输入姓名");
		}else if(this.edtTxtPhone.getText().toString().length() == 0){
			MobileUtil.showToastText(this, "请输入手机号");
		}else if(this.edtTxtZixunContent.getText().toString().length() == 0){
			MobileUtil.showToastText(this, "请输入咨询内容");
		}else{
			LiuyanSubmit liuyanzixunSubmit = new LiuyanSubmit();
			liuyanzixunSubmit.setContent(this.edtTxtZixunContent.getText().toString());
			liuyanzixunSubmit.setUsername(this.edtTxtUsername.getText().toString());
			liuyanzixunSubmit.setTelphone(this.edtTxtPhone.getText().toString());
			this.settingBo.submitLiuyanzixun(liuyanzixunSubmit, new CallbackMethod("callback") {
				
				public void callback(boolean result) {
					// On a false result the screen stays open with the form contents kept.
					if(result){
						ZixunActivity.this.finish();
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_submit){
			onClickSubmit();
		}
	}
	
	private ZixunListView.ZixunListViewListener zixunListViewListener = new ZixunListView.ZixunListViewListener() {
		
		@Override
		public void onZixunListViewItemClick(LiuyanSubmit liuyanSubmit) {
			
		}

		@Override
		public void onItemClickDeleteButton(LiuyanSubmit liuyanSubmit) {
			
		}
	};
    
	/**
	 * Both lists are created when the object is constructed, so they already exist when onCreate
	 * fills them, even though they are declared below it.
	 */
	private ArrayList<View> mviewList = new ArrayList<View>();
	
	private ArrayList<View> mviewListList = new ArrayList<View>();
	
	private ScrollView scrollView;

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	@Override
	public void onPageSelected(int index) {
		// Slide-to-close is enabled only on the form page, so on the history page horizontal
		// swipes are left to the pager.
		if(index == 0){
			this.enableMoveCloseListener(true);
		}else{
			this.enableMoveCloseListener(false);
		}
		
		this.horizontalScrollTab.selectIndex(index);
		this.currentTabIndex = index;
		// History is requested again on every visit to page 1 rather than cached, so a reply or
		// new entry shows up when the tab is reopened.
		if(this.currentTabIndex == 1){
			loadZixunListData();
		}
		// The title is taken from the tab control for the new index, for example the second tab's
		// text when index is 1.
		this.currentTitle = this.horizontalScrollTab.getItemTitle(this.currentTabIndex);
	}
}
