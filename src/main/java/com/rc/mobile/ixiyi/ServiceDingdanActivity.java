/*
 * Lists service orders in two tabs, in progress and finished, and each tab is a
 * ServiceDingdanListView inside its own pull-to-refresh view hosted by a ViewPager. Three fields
 * are shared: currentTabIndex, serviceDingdanListView (the list of that tab) and pageSearch (its
 * paging). A tab click or a swipe reaches onPageSelected, which updates all three, resets paging
 * and reloads. Pull-to-refresh, load-more and a RESULT_OK return from the detail screen reload or
 * extend the current tab. Tapping an order or its detail control opens ServicDingdanDetailActivity
 * for request 112.
 */
package com.rc.mobile.ixiyi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.TabViewpagerAdapter;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.model.ServiceDingdanOut;
import com.rc.mobile.ixiyi.ui.ServiceDingdanListView;
import com.rc.mobile.model.Page;
import com.rc.mobile.ui.HorizontalScrollTab;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务订单
 * 
 *
 */
public class ServiceDingdanActivity extends BaseActivity implements HorizontalScrollTab.HorizontalScrollTabListener,ViewPager.OnPageChangeListener {

	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	
	@InjectView(id = R.id.activity_servicedingdan_tab)
	private HorizontalScrollTab horizontalScrollTab;

	@InjectView(id = R.id.vp_activity_content)
	private ViewPager viewPager;
	
	/**
	 * Title of the shown tab; it starts as the first tab title and is reset in onPageSelected.
	 */
	public String currentTitle = "进行中";
	
	private int currentTabIndex = 0;
	/**
	 * One paging state serves both tabs, which is why every tab switch clears it before loading.
	 */
	private Page pageSearch = null;
	private ServiceDingdanListView serviceDingdanListView;
	private ArrayList<View> viewList = new ArrayList<View>();
	/**
	 * Parallel lists: index i holds tab i's list view in viewListList and its pull-to-refresh
	 * wrapper in viewList.
	 */
	private ArrayList<ServiceDingdanListView> viewListList = new ArrayList<ServiceDingdanListView>();

	
	private ServiceDingdanListView.ServiceDingdanListViewListener serviceListViewListener = new ServiceDingdanListView.ServiceDingdanListViewListener(){
		@Override
		public void onServiceDingdanListViewItemClick(ServiceDingdanOut serviceDingdanOut) {
		
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(ServiceDingdanActivity.this);
			Intent intent = new Intent(ServiceDingdanActivity.this, ServicDingdanDetailActivity.class);
			intent.putExtra("dingdanid", serviceDingdanOut.getObjid());
			intent.putExtra("isselfdingdan", false);
			// Request 112 is matched in onActivityResult, where an OK result reloads the current
			// tab from the first page.
			startActivityForResult(intent,112);
		}

		@Override
		public void onItemClickDeleteButton(ServiceDingdanOut order) {
			
		}

		@Override
		public void onServiceDingdanListViewRefresh() {
			// Refresh clears paging so the reply replaces the list from the first page.
			pageSearch = null;
			loadServiceDingdan(true);
		}

		@Override
		public void onServiceDingdanListViewLoadMore() {
			loadServiceDingdan(false);
		}

		@Override
		public void onClickServiceDingdanListViewDetail(
				ServiceDingdanOut serviceDingdanOut) {
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(ServiceDingdanActivity.this);
			Intent intent = new Intent(ServiceDingdanActivity.this, ServicDingdanDetailActivity.class);
			intent.putExtra("dingdanid", serviceDingdanOut.getObjid());
			intent.putExtra("isselfdingdan", false);
			startActivityForResult(intent,112);
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_dingdan);
		txtTitle.setText("查询订单");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ServiceDingdanActivity.this);
				finish();
			}
		});
		
		
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		
		horizontalScrollTab.tabtype = 1;
		horizontalScrollTab.horizontalScrollTabListener = this;
		List<String> listTitles = new ArrayList<String>();
		listTitles.add("进行中");
		listTitles.add("已完成");
		horizontalScrollTab.initTabs(this, listTitles);
		
		// The count 2 must stay equal to the number of tab titles above, because tab indexes pick
		// pages and lists by position.
		for (int i = 0; i < 2; i++) {
			ServiceDingdanListView listview = new ServiceDingdanListView(this);
			listview.screenWidth = MobileUtil.getWindowWeight(this);
			listview.serviceListViewListener = serviceListViewListener;
			// The pager receives the refresh wrapper, while the inner list is kept separately for
			// loading data into.
			PullToRefreshListViewNormal pullToRefreshListViewNormal = listview.createPushRefresh();
			
			viewListList.add(listview);
			viewList.add(pullToRefreshListViewNormal);
		}
		
		// The first tab's list receives data until another page is selected.
		serviceDingdanListView =  viewListList.get(0);
		
		viewPager.setAdapter(new TabViewpagerAdapter(viewList));
		viewPager.setOnPageChangeListener(this);
		
		loadServiceDingdan(true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK return for request 101 or 112 restarts paging and reloads the current tab.
		if (requestCode == 101 
			&& resultCode == RESULT_OK){
			pageSearch = null;
			loadServiceDingdan(true);
		}
		if (requestCode == 112 
			&& resultCode == RESULT_OK){
			pageSearch = null;
			loadServiceDingdan(true);
		}
	}
	
	private void loadServiceDingdan(boolean refresh) {
		
		
		// currentTabIndex goes to the search as is: 0 for the in-progress tab, 1 for the finished
		// tab. A reply that comes back after another tab was selected is dropped.
		final int tab = currentTabIndex;
		meirongServiceBo.searchDingdanList(currentTabIndex, pageSearch,new CallbackMethod("callback"){

			public void callback(List<ServiceDingdanOut> listData, Page page) {
				if (tab != currentTabIndex) {
					return;
				}
				// Paging advances even when listData is null.
				pageSearch = page;
				if (listData != null){
					if (refresh){
						serviceDingdanListView.loadAllData(listData);
					} else {
						serviceDingdanListView.addData(listData);
					}
				}
			}});
	}
	
	@Override
	public void onSelectHorizontalScrollTab(int tabIndex) {
		// Moving the pager triggers onPageSelected, which does the highlighting and reloading.
		viewPager.setCurrentItem(tabIndex);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Slide-to-close is enabled only while the first page is shown.
		if (arg0 == 0){
			enableMoveCloseListener(true);
		} else {
			enableMoveCloseListener(false);
		}
		horizontalScrollTab.selectIndex(arg0);
		// The index and the list must be updated before loadServiceDingdan, which reads both, and
		// paging is cleared so the new tab starts from its first page.
		currentTabIndex = arg0;
		serviceDingdanListView =  viewListList.get(currentTabIndex);
		pageSearch = null;
		loadServiceDingdan(true);
		
		// The title is read after the index update, so it names the newly selected tab.
		currentTitle = horizontalScrollTab.getItemTitle(currentTabIndex);
	}


}
