/*
 * Shows four categories of washing services as swipeable pages, each a ServiceListView, kept in
 * step with a ScrollTab strip above them. Picking a tab moves the pager, and a page change does
 * the rest: it selects the tab, points serviceListView at that page's list and reloads it from the
 * first page. Each load fills serviceItemIn with a type code (tab index plus one) and the resolved
 * city name, and keeps the returned Page in pageService for load-more. Selection counts and prices
 * live in Global; onServiceSelectCountChange reads them to redraw the badge, totals, submit label
 * and per-tab numbers.
 */
package com.rc.mobile.ixiyi;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.TabViewpagerAdapter;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.ixiyi.model.CityOut;
import com.rc.mobile.ixiyi.model.ServiceItemIn;
import com.rc.mobile.ixiyi.model.ServiceItemOut;
import com.rc.mobile.ixiyi.ui.ServiceListView;
import com.rc.mobile.model.Page;
import com.rc.mobile.ui.ScrollTab;
import com.rc.mobile.util.MobileUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MeirongMainActivity extends BaseActivity implements View.OnClickListener, ServiceListView.ServiceListViewListener, ScrollTab.ScrollTabListener, ViewPager.OnPageChangeListener {
	@InjectView(id=R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id=R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id=R.id.imgvi_main_header_back_rightbutton)
	private ImageView imgviRightButton;
	@InjectView(id=R.id.btn_main_header_back_rightbutton)
	private TextView txtviSelectCount;
	@InjectView(id=R.id.txtvi_oldprice)
	private TextView txtviOldPrice;
	@InjectView(id=R.id.txtvi_allprice)
	private TextView txtviAllPrice;
	@InjectView(id=R.id.btn_submit)
	private Button btnSubmit;
	
	@InjectView(id=R.id.vp_activity_content)
	private ViewPager viewPager;
	
	private ServiceListView serviceListView;
	
	@InjectView(id=R.id.horizontalScrollTab)
	private LinearLayout tagLinearLayout;
	/**
	 * Created here but bound to tagLinearLayout only in onCreate, through init, which must run
	 * before initTabs.
	 */
	private ScrollTab horizontalScrollTab = new ScrollTab();
	
	/**
	 * Paging cursor of the last load, where null means start from the first page; a single cursor
	 * serves all tabs, so it is reset on every refresh and tab change.
	 */
	private Page pageService = null;
	/**
	 * Reused for every request; its types and city are overwritten before each load.
	 */
	private ServiceItemIn serviceItemIn = new ServiceItemIn();
	
	public String currentTitle = "日常洗衣";			/* 当前显示的服务名称 */
	
	private int currentTabIndex = 0;										/* 当前页 */
	/**
	 * viewList feeds the pager adapter, while viewListList holds the same four objects typed as
	 * ServiceListView so list methods can be called without casting.
	 */
	private ArrayList<View> 				viewList = new ArrayList<View>();	/* viewpager控件 */
	private ArrayList<ServiceListView> 		viewListList = new ArrayList<ServiceListView>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meirong_main);
		
		txtTitle.setText("@爱洗衣");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(MeirongMainActivity.this);
				MeirongMainActivity.this.finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		
		this.horizontalScrollTab.init(this,tagLinearLayout);
		this.imgviRightButton.setOnClickListener(this);
		this.btnSubmit.setOnClickListener(this);
		this.txtviOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		this.horizontalScrollTab.horizontalScrollTabListener = this;
        /* 先初始化 */
        List<String> listTitles = new ArrayList<String>();
        listTitles.add("日常洗衣");
        listTitles.add("鞋靴皮革");
        listTitles.add("家纺家居");
        listTitles.add("奢护保养");
        horizontalScrollTab.initTabs(this, listTitles);
        // The count of 4 must match listTitles, because currentTabIndex indexes the tab strip and
        // viewListList alike.
        for(int index=0; index<4; index++) {
        	/* 保存几个分类数据容器 */
            ServiceListView listview = new ServiceListView(this);
            listview.screenWidth = MobileUtil.getWindowWeight(this);
            listview.serviceListViewListener = this;
            viewListList.add(listview);
            viewList.add(listview);
        }
        viewPager.setAdapter(new TabViewpagerAdapter(viewList));
        viewPager.setOnPageChangeListener(this);
        // The caller can open a given category through the dataDisplayType extra; it is used
        // directly as an index, so it must lie in 0..3 or viewListList.get fails.
        currentTabIndex = getIntent().getIntExtra("dataDisplayType", 0);
        horizontalScrollTab.selectIndex(currentTabIndex);
        serviceListView = viewListList.get(currentTabIndex);
        viewPager.setCurrentItem(currentTabIndex);
	}

	/**
	 * Runs on every resume, so the current tab's list and all totals are rebuilt each time the
	 * screen returns to the front.
	 */
	private void reloadDisplayData() {
		pageService = null;
		loadServiceData(true);
		onServiceSelectCountChange();
	}
	/**
	 * 加载服务数据 
	 * @param refresh
	 */
	private void loadServiceData(boolean refresh) {
		/* 设置服务洗涤类型 */
		List<String> types = new ArrayList<String>();
		// The type code is the 1-based tab index: tab 2 (家纺家居) sends "3". The same codes are read
		// back in onServiceSelectCountChange.
		types.add(""+(currentTabIndex+1));
		serviceItemIn.setTypes(types);
		serviceItemIn.setCityname(this.parseSelectCityName());
		// Only a refresh starts again from the first page; a load-more continues from the last one.
		if (refresh) {
			pageService = null;
		}
		// On refresh the result replaces the list; otherwise it is appended. A null result leaves
		// the list untouched. Only non-empty results are passed to saveServiceList.
		meirongServiceBo.loadServicelist(serviceItemIn,pageService, new CallbackMethod("callback"){
			// The serviceListView field is read when the callback runs, not when the request was
			// made, so a result that arrives after a tab switch fills the newly selected tab's
			// list.
			public void callback(List<ServiceItemOut> listData, Page page){
				// The page is stored even when listData is null, so the next load-more continues
				// from it.
				pageService = page;
				if (listData!=null){
					if (refresh) {
						serviceListView.loadAllData(listData);
					} else {
						serviceListView.addData(listData);
					}
					if (listData.size()>0) {
						meirongServiceBo.saveServiceList(listData);
					}
				}
			}
		});
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        this.reloadDisplayData();
    }
	
	/**
	 * Starts from Global.locationcity and replaces it with the name of the stored city whose objid
	 * equals the "cityposition" config value; if that value is null or empty, or matches no city,
	 * the located city is returned.
	 */
	private String parseSelectCityName() {
		String cityname = Global.locationcity;
		String cityid = commonBo.getConfigValue("cityposition");
		if (cityid!=null&&cityid.length()>0) {
			List<CityOut> listout = (List<CityOut>)settingBo.search(CityOut.class);
			if (listout!=null&&listout.size()>0) {
				for (CityOut city:listout) {
					if (city.getObjid().equals(cityid)) {
						cityname = city.getName();
						break;
					}
				}
			}
		}
		return cityname;
	}
	
	@Override
	public void onClick(View v) {
		// Both buttons check Global.calAllCount first, so an empty selection only shows a toast
		// and opens nothing.
		if (v.getId()==R.id.imgvi_main_header_back_rightbutton) {
			if (Global.calAllCount()==0) {
				MobileUtil.showToastText(this, "您还没有选择洗护服务");
			} else {
				scaleOutSnap = MobileUtil.getScreenShot(this);
				Intent intent = new Intent(this,YilanActivity.class);
				startActivityForResult(intent,105);
			}
		}
		if (v.getId()==R.id.btn_submit) {
			if (Global.calAllCount()==0) {
				MobileUtil.showToastText(this, "您还没有选择洗护服务");
			} else {
				// Without a login the user is sent to LoginActivity instead of the order
				// submission screen.
				if (!Global.hasLogin()) {
					scaleOutSnap = MobileUtil.getScreenShot(this);
					Intent intent = new Intent(this,LoginActivity.class);
					startActivity(intent);
				} else {
					scaleOutSnap = MobileUtil.getScreenShot(this);
					Intent intent = new Intent(this,ServiceSubmitDingdanActivity.class);
					startActivity(intent);
				}
			}
		}
	}

    @Override
    public void onServiceSelectCountChange() {
        // When nothing is selected the badge is hidden, and its text is still reset to "0".
        int selectcount = Global.calAllCount();
        if(selectcount>0){
            this.txtviSelectCount.setText(""+selectcount);
            this.txtviSelectCount.setVisibility(View.VISIBLE);
        }else{
            this.txtviSelectCount.setText("0");
            this.txtviSelectCount.setVisibility(View.GONE);
        }
        
        // Two fixed decimals, so a total of 12.5 shows as "12.50".
        DecimalFormat fmtMoney = new DecimalFormat("0.00");
        float price = Global.parseAllSelectPrice(meirongServiceBo);
        float priceOld = Global.parseAllSelectOldPrice(meirongServiceBo);
        this.txtviAllPrice.setText("总计：￥"+fmtMoney.format(price)+"元");
        this.txtviOldPrice.setText("原价：￥"+fmtMoney.format(priceOld)+"元");
        this.btnSubmit.setText("去结算("+selectcount+")");
		// Tab i shows the count for type code i+1, matching the codes sent in loadServiceData.
		if (this.horizontalScrollTab!=null) {
			this.horizontalScrollTab.updateItemDisplayNumber(0, Global.getTypeSelectCount("1"));
			this.horizontalScrollTab.updateItemDisplayNumber(1, Global.getTypeSelectCount("2"));
			this.horizontalScrollTab.updateItemDisplayNumber(2, Global.getTypeSelectCount("3"));
			this.horizontalScrollTab.updateItemDisplayNumber(3, Global.getTypeSelectCount("4"));
		}
    }

    @Override
    public void onServiceListViewItemClick(ServiceItemOut serviceItemOut) {}

    @Override
    public void onItemClickServiceDeleteButton(ServiceItemOut serviceItemOut) {}
    
	/* 返回处理 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes the visible tab's list after any returning activity, whatever the request or
		// result code.
		ServiceListView serviceControl = viewListList.get(currentTabIndex);
		serviceControl.refreshData();
	}

    @Override
    public void onServiceListViewRefresh() {
    	// loadServiceData(true) clears pageService as well, so a pull-to-refresh always restarts
    	// from the first page.
    	this.pageService = null;
    	this.loadServiceData(true);
    }

    @Override
    public void onServiceListViewLoadMore() {
    	// Continues from the pageService stored by the previous callback; the type and city are
    	// still recomputed.
    	this.loadServiceData(false);
    }

	@Override
	public void onSelectHorizontalScrollTab(int tabIndex) {
		// Only moves the pager; selecting the tab, switching serviceListView and loading happen in
		// onPageSelected when the page actually changes.
		viewPager.setCurrentItem(tabIndex);
        this.currentTabIndex = tabIndex;
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int arg0) {
		// Swipe-to-close is enabled only on the first page, so horizontal swipes on later pages
		// move between tabs.
		if (arg0==0) {
			this.enableMoveCloseListener(true);
		} else {
			this.enableMoveCloseListener(false);
		}
        /* ScrollTab 选中某一个 */
        horizontalScrollTab.selectIndex(arg0);
        this.currentTabIndex = arg0;
        serviceListView = viewListList.get(currentTabIndex);
        /* 加载数据 */
        pageService = null;
        this.loadServiceData(true);
        /* 取到当前分类的名称 */
        this.currentTitle = horizontalScrollTab.getItemTitle(currentTabIndex);
	}
}
