/*
 * Runs an order management screen with four status tabs, each a ServiceDingdanListView wrapped for
 * pull-to-refresh and paged in a ViewPager. The ScrollTab header and the pager drive each other: a
 * tab tap moves the pager. onPageSelected then updates the header, switches currentTabIndex,
 * serviceDingdanListView and pageSearch, and reloads. loadServiceDingdan asks wuliuBo for one page
 * of the current status, then searchCount updates the per-tab numbers. The header's right button
 * scans a QR code through ReadQRCodeActivity, looks the order up by code and opens
 * ServicDingdanDetailActivity, as row taps do.
 */
package com.rc.mobile.ixiyi.wuliu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.ReadQRCodeActivity;
import com.rc.mobile.TabViewpagerAdapter;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.R;
import com.rc.mobile.ixiyi.ServicDingdanDetailActivity;
import com.rc.mobile.ixiyi.model.ServiceDingdanOut;
import com.rc.mobile.ixiyi.ui.ServiceDingdanListView;
import com.rc.mobile.model.Page;
import com.rc.mobile.ui.ScrollTab;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WuliuMainActivity extends BaseActivity implements ScrollTab.ScrollTabListener,ViewPager.OnPageChangeListener,View.OnClickListener {
	@InjectView(id=R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id=R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	
	@InjectView(id=R.id.imgvi_main_header_back_rightbutton)
	private ImageView imgviRightButton;
	
	@InjectView(id = R.id.horizontalScrollTab)
	private LinearLayout tagLinearLayout;
	private ScrollTab horizontalScrollTab = new ScrollTab();
	@InjectView(id = R.id.vp_activity_content)
	private ViewPager viewPager;
	private ServiceDingdanListView serviceDingdanListView;
	/**
	 * Starts as the first tab's title and is replaced by the selected tab's title in
	 * onPageSelected.
	 */
	public String currentTitle="待收货";
	private int currentTabIndex=0;
	/**
	 * Paging cursor for the current tab: null asks for the first page, each reply stores the page
	 * it returned, and a refresh or a tab change resets it to null.
	 */
	private Page pageSearch=null;
	private ArrayList<View> viewList = new ArrayList<View>();
	/**
	 * Filled in the same order as viewList, so index i in either list belongs to tab i and status
	 * i.
	 */
	private ArrayList<ServiceDingdanListView> viewListList = new ArrayList<ServiceDingdanListView>();
    /**
     * One listener is shared by all four lists; its refresh and load-more callbacks act on
     * serviceDingdanListView and currentTabIndex, that is, on the selected tab.
     */
    private ServiceDingdanListView.ServiceDingdanListViewListener serviceListViewListener=new ServiceDingdanListView.ServiceDingdanListViewListener()
    {

		@Override
		public void onServiceDingdanListViewItemClick(
				ServiceDingdanOut serviceDingdanOut) {
			scaleOutSnap=MobileUtil.getScreenShot(WuliuMainActivity.this);
			Intent intent=new Intent(WuliuMainActivity.this, ServicDingdanDetailActivity.class);
			intent.putExtra("dingdanid", serviceDingdanOut.getObjid());
			intent.putExtra("isselfdingdan", true);
			startActivity(intent);
		}

		@Override
		public void onItemClickDeleteButton(ServiceDingdanOut serviceDingdanOut) {
		}

		@Override
		public void onServiceDingdanListViewRefresh() {
			pageSearch=null;
			loadServiceDingdan(true);
		}

		@Override
		public void onServiceDingdanListViewLoadMore() {
			// Keeps pageSearch so the next request continues from the last page returned.
			loadServiceDingdan(false);
		}

		@Override
		public void onClickServiceDingdanListViewDetail(
				ServiceDingdanOut serviceDingdanOut) {
			// A screenshot is stored in scaleOutSnap before the detail screen is opened, as on a
			// row tap.
			scaleOutSnap=MobileUtil.getScreenShot(WuliuMainActivity.this);
			Intent intent=new Intent(WuliuMainActivity.this, ServicDingdanDetailActivity.class);
			intent.putExtra("dingdanid", serviceDingdanOut.getObjid());
			intent.putExtra("isselfdingdan", true);
			startActivity(intent);
		}
    	
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuliu_main);
        txtTitle.setText("订单管理");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(WuliuMainActivity.this);
				finish();
			}
		});
        startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
        
        imgviRightButton.setVisibility(View.VISIBLE);
        imgviRightButton.setOnClickListener(this);
        imgviRightButton.setImageResource(R.drawable.main_header_qrcode);
		horizontalScrollTab.init(this, tagLinearLayout);
		horizontalScrollTab.horizontalScrollTabListener = this;
		List<String> listTitles=new ArrayList<String>();
		listTitles.add("待收货");
		listTitles.add("已收货");
		listTitles.add("待送货");
		listTitles.add("已送货");
		
		
		horizontalScrollTab.initTabs(this, listTitles);
		// Four lists to match the four titles above and the four counts searchCount expects.
		for(int i=0;i<4;i++)
		{
			ServiceDingdanListView listview=new ServiceDingdanListView(this);
			listview.screenWidth=MobileUtil.getWindowWeight(this);
			listview.serviceListViewListener=serviceListViewListener;
			PullToRefreshListViewNormal pullToRefreshListViewNormal=listview.createPushRefresh();

			viewListList.add(listview);
			viewList.add(pullToRefreshListViewNormal);
			
		}
		// Tab 0 is current before the first load, and onCreate loads it directly because the pager
		// does not report a page selection for its initial page.
		serviceDingdanListView=viewListList.get(0);
		viewPager.setAdapter(new TabViewpagerAdapter(viewList));
		viewPager.setOnPageChangeListener(this);
		
		pageSearch=null;
		loadServiceDingdan(true);
	}
	private void searchByCode(String code)
	{
		wuliuBo.searchWuliuDingdanByCode(code, new CallbackMethod("callback") {
			public void callback(ServiceDingdanOut itemout)
			{
				scaleOutSnap=MobileUtil.getScreenShot(WuliuMainActivity.this);
				Intent intent=new Intent(WuliuMainActivity.this, ServicDingdanDetailActivity.class);
				intent.putExtra("dingdanid", itemout.getObjid());
				intent.putExtra("isselfdingdan", true);
				startActivity(intent);
			};
		});	
	}
	private void searchCount()
	{
		wuliuBo.searchWuliuDingdanListCount(new CallbackMethod("callback") {
			public void callback(Map<String, String> listData)
			{
				// Counts are applied only when exactly four entries arrive; keys are tab indices
				// as strings, e.g. {"0":"3","1":"0","2":"5","3":"1"} puts 5 on the third tab. A
				// missing key or a non-numeric value makes parseInt throw.
				if(listData!=null&&listData.size()==4){
					horizontalScrollTab.updateItemDisplayNumber(0, Integer.parseInt(listData.get("0")));
					horizontalScrollTab.updateItemDisplayNumber(1, Integer.parseInt(listData.get("1")));
					horizontalScrollTab.updateItemDisplayNumber(2, Integer.parseInt(listData.get("2")));
					horizontalScrollTab.updateItemDisplayNumber(3, Integer.parseInt(listData.get("3")));
				}
			};
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void showReadQRCodeActivity(){
		
		Intent intent=new Intent(this, ReadQRCodeActivity.class);
		// Request code 111 is the one onActivityResult matches to read the scanned code.
		startActivityForResult(intent, 111);
	}	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 111:
	          if (resultCode == RESULT_OK) {
	              String qrcodestr = data.getStringExtra("qrcode");
	              // An absent or empty scan result skips the lookup.
	              if(qrcodestr!=null&&!"".equals(qrcodestr))
	              {
	            	  searchByCode(qrcodestr);
	              }
	          }
			break;

		default:
			break;
		}
		
	}
	private void loadServiceDingdan(final boolean refresh)
	{
		// currentTabIndex selects which order status is listed. A reply that comes back after
		// another tab was selected is dropped.
		final int tab=currentTabIndex;
		wuliuBo.searchWuliuDingdanListUrl(currentTabIndex,pageSearch, new CallbackMethod("callback") {
			public void callback(List<ServiceDingdanOut> listData,Page page)
			{
				if(tab!=currentTabIndex)
				{
					return;
				}
				// The cursor is stored before the null check, so a reply with no list still moves
				// pageSearch on.
				pageSearch=page;
				if(listData!=null)
				{
				
					if(refresh)
					{
						// A refresh replaces the rows, while a load-more appends them to the
						// selected tab's list.
						serviceDingdanListView.loadAllData(listData);
					}
					else
					{
						serviceDingdanListView.addData(listData);
					}
					
					// Tab counts are refetched after each load that returns a list.
					searchCount();
				}
			};
		});
	}

	@Override
	public void onSelectHorizontalScrollTab(int tabIndex) {
		// Only moves the pager; loading happens in onPageSelected, which the pager calls when the
		// page changes.
		viewPager.setCurrentItem(tabIndex);
	}
	@Override
	public void onPageScrollStateChanged(int index) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
		if(position==0)
		{
			// The move-close gesture is enabled only while the first page is shown.
			enableMoveCloseListener(true);
		}
		else
		{
			enableMoveCloseListener(false);
		}
		horizontalScrollTab.selectIndex(position);
		// Index and target list are switched before the load so the request and its stale-reply
		// check use the new tab; each selection reloads that tab from its first page.
		currentTabIndex=position;
		serviceDingdanListView=viewListList.get(currentTabIndex);
		pageSearch=null;
		loadServiceDingdan(true);
		currentTitle=horizontalScrollTab.getItemTitle(currentTabIndex);
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.imgvi_main_header_back_rightbutton)
		{
			showReadQRCodeActivity();
		}
	}
}
