/*
 * Shows coupons in four tabs, each a pull-to-refresh list page inside a ViewPager, and claims a
 * coupon when its claim button is pressed. Tapping a tab moves the pager. A page change picks that
 * tab's list, clears paging and reloads it through settingBo.youhuiquanList using the tab index.
 * currentTabIndex, youhuiquanListView and pageSearch are shared by the tab, refresh and load-more
 * paths, and each reply is written into whichever list is current.
 */
package com.rc.mobile.ixiyi;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.TabViewpagerAdapter;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.model.YouhuiquanmingxiOut;
import com.rc.mobile.ixiyi.ui.YouhuiquanListView;
import com.rc.mobile.model.Page;
import com.rc.mobile.ui.HorizontalScrollTab;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceYouhuiquanActivity extends BaseActivity implements HorizontalScrollTab.HorizontalScrollTabListener, ViewPager.OnPageChangeListener {
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	/**
	 * Starts with a value that is not one of the tab titles, and becomes the selected tab's title
	 * after each page change.
	 */
	public String currentTitle = "待服务";
	/**
	 * Sent to the server as the coupon type, and compared in load callbacks to drop replies for a
	 * tab no longer shown.
	 */
	private int currentTabIndex = 0;
	@InjectView(id = R.id.activity_youhuiquan_tab)
	private HorizontalScrollTab horizontalScrollTab;
	@InjectView(id = R.id.vp_activity_content)
	private ViewPager viewPager;
	/**
	 * Pager pages are the pull-to-refresh wrappers, added in the same order as the lists in
	 * viewListList, so page i shows list i.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();
	/**
	 * Null asks for the first page; otherwise it holds the page from the last reply, which
	 * load-more continues from.
	 */
	private Page pageSearch;
	private ArrayList<YouhuiquanListView> viewListList = new ArrayList<YouhuiquanListView>();
	private YouhuiquanListView youhuiquanListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youhuiquan);
		txtTitle.setText("优惠券");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ServiceYouhuiquanActivity.this);
				finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);

		horizontalScrollTab.tabtype = 1;
		horizontalScrollTab.horizontalScrollTabListener = this;

		List<String> listTitles = new ArrayList<String>();
		listTitles.add("未领取");
		listTitles.add("未使用");
		listTitles.add("已失效");
		listTitles.add("已使用");
		horizontalScrollTab.initTabs(this, listTitles);

		// 对于listview使用到PulltorefreshListView
		for (int i = 0; i < 4; i++) {
			// One list is made per tab title; onPageSelected indexes viewListList by pager
			// position, so the count must match listTitles.
			final YouhuiquanListView listview = new YouhuiquanListView(this);
			createPushRefresh(listview);
			// The listener field is set by its initializer when the activity is constructed, so it
			// is already non-null here even though it is declared further down.
			listview.youhuiquanListViewListener = youhuiquanListViewListener;
			viewListList.add(listview);
		}
		youhuiquanListView = viewListList.get(0);

		// adapter很简单
		TabViewpagerAdapter adapter = new TabViewpagerAdapter(viewList);
		// viewList was filled by createPushRefresh in the loop above, so the adapter gets four
		// pages.
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		// Loads tab 0 from its first page, since pageSearch is still null.
		loadYouhuiquan(true);
	}

	private YouhuiquanListView.YouhuiquanListViewListener youhuiquanListViewListener = new YouhuiquanListView.YouhuiquanListViewListener() {
		@Override
		public void onYouhuiquanListViewItemClick(YouhuiquanmingxiOut youhuiquanmingxiOut) {
		}

		@Override
		public void onYouhuiquaLingquClick(YouhuiquanmingxiOut youhuiquanmingxiOut) {
			onLingqu(youhuiquanmingxiOut);
		}

		@Override
		public void onItemClickDeleteButton(YouhuiquanmingxiOut youhuiquanmingxiOut) {
		}
	};

	private void onLingqu(YouhuiquanmingxiOut youhuiquanmingxiOut) {
		// Claims the coupon by its objid; the callback leaves the shown list as it is.
		settingBo.youhuiquanGet(youhuiquanmingxiOut.getObjid(), new CallbackMethod("callback") {
			public void callback(boolean result) {
			}

		});
	}

	private void createPushRefresh(final ListView listView) {
		// normalListener is static, so each call overwrites it; it is set just before the wrapper
		// is created so that, at that moment, it returns this call's list.
		PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {
			@Override
			public ListView onGetDataListViewWithRefresh() {
				return listView;
			}
		};

		PullToRefreshListViewNormal pullToRefreshListViewNormal = new PullToRefreshListViewNormal(this);
		pullToRefreshListViewNormal.setPullRefreshEnabled(true);
		// 设置可以上拉
		pullToRefreshListViewNormal.setPullLoadEnabled(true);
		// 设置无法滚动加载
		pullToRefreshListViewNormal.setScrollLoadEnabled(false);
		pullToRefreshListViewNormal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefresh();
				refreshView.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoadMore();
				refreshView.onPullUpRefreshComplete();
			}
		});
		viewList.add(pullToRefreshListViewNormal);
	}

	private void onRefresh() {
		// Dropping the page makes the next request start again from the first page, and refresh
		// mode replaces the list.
		pageSearch = null;
		loadYouhuiquan(true);
	}

	private void onLoadMore() {
		// Keeps pageSearch, so the request continues from the page of the last reply and appends.
		loadYouhuiquan(false);
	}

	/**
	 * The tab index is sent as text, e.g. tab 2 sends "2". With refresh set, the current list is
	 * replaced; otherwise results are appended. The returned page is kept even when the data is
	 * null, and null data leaves the list unchanged. A reply that comes back after another tab was
	 * selected is dropped.
	 */
	private void loadYouhuiquan(final boolean refresh) {
		// Captured at call time; comparing it with currentTabIndex in the callback shows whether
		// the user has since moved to another tab.
		final int tab = currentTabIndex;
		settingBo.youhuiquanList(currentTabIndex + "", null, pageSearch, new CallbackMethod("callback") {
			public void callback(List<YouhuiquanmingxiOut> listData, Page page) {
				if (tab != currentTabIndex)
					return;
				pageSearch = page;
				if (listData != null) {
					if (refresh)
						youhuiquanListView.loadAllData(listData);
					else
						youhuiquanListView.addData(listData);
				}
			}
		});
	}

	@Override
	public void onSelectHorizontalScrollTab(int tabIndex) {
		// Loading is left to onPageSelected, which the pager calls when the item changes; choosing
		// the tab already shown does not reload.
		viewPager.setCurrentItem(tabIndex);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0)
			this.enableMoveCloseListener(true);
		else
			this.enableMoveCloseListener(false);

		// Keeps the tab strip in step when the page was changed by a swipe rather than a tab tap.
		horizontalScrollTab.selectIndex(position);
		currentTabIndex = position;
		// Switched before loading because the callback writes into the current list.
		youhuiquanListView = viewListList.get(currentTabIndex);
		// Paging from the previous tab does not apply to the new one, so the new tab starts from
		// its first page.
		pageSearch = null;
		loadYouhuiquan(true);
		currentTitle = horizontalScrollTab.getItemTitle(currentTabIndex);
	}

}
