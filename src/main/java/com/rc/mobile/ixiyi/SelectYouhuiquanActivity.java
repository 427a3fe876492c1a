/*
 * Lets the user pick a coupon from a paged list and hands its id, number and amount back to the
 * calling activity. onCreate reads the caller's current price, wraps a YouhuiquanListView in a
 * pull-to-refresh view and loads the first page. Pull down clears paging and reloads, and pull up
 * appends the next page using the Page returned by the previous load. Tapping a coupon or its
 * select button goes to onLingqu, which either rejects the coupon with a toast or sets RESULT_OK
 * and finishes.
 */
package com.rc.mobile.ixiyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.model.YouhuiquanmingxiOut;
import com.rc.mobile.ixiyi.ui.YouhuiquanListView;
import com.rc.mobile.model.Page;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.MobileUtil;

import java.util.List;

/**
 * 优惠券号选择页面
 * 
 *
 */
public class SelectYouhuiquanActivity extends BaseActivity {
	

	
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	
	@InjectView(id = R.id.layout_container)
	private LinearLayout layoutContainer;
	
	/**
	 * Paging state from the last load reply; null asks the search for the first page.
	 */
	private Page pageSearch;
	private YouhuiquanListView youhuiquanListView;

	private String youhuiquanid;
	/**
	 * Amount of the coupon being tried, and the caller's price it is checked against; the price is
	 * 0 until onCreate parses the extra.
	 */
	private float youhuiquanprice = 0;
	private float currentprice = 0;
	
	
	
	/**
	 * Item taps and select-button taps both lead to the same choice logic in onLingqu, while the
	 * delete callback does nothing on this screen.
	 */
	private YouhuiquanListView.YouhuiquanListViewListener youhuiquanListViewListener = new YouhuiquanListView.YouhuiquanListViewListener(){
		@Override
		public void onYouhuiquanListViewItemClick(YouhuiquanmingxiOut youhuiquanmingxiOut) {
			onLingqu(youhuiquanmingxiOut);
		}

		@Override
		public void onItemClickDeleteButton(YouhuiquanmingxiOut youhuiquanmingxiOut) {
			
		}

		@Override
		public void onYouhuiquaLingquClick(YouhuiquanmingxiOut youhuiquanmingxiOut) {
			onLingqu(youhuiquanmingxiOut);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_select_youhuiquan);
		
		txtTitle.setText("选择优惠券");
		
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(SelectYouhuiquanActivity.this);
				finish();
			}
		});
		
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		

		
		Intent intent = getIntent();
		String currentPriceStr = intent.getStringExtra("currentprice");
		// The caller must pass "currentprice" as a numeric string, because Float.parseFloat throws
		// on null or non-numeric text.
		currentprice = Float.parseFloat(currentPriceStr);
		
		
		
		youhuiquanListView = new YouhuiquanListView(this);
		youhuiquanListView.showSelectButton = true;
		
		createPushRefresh(youhuiquanListView);
		// The listener is attached before the first load, so taps on the first page already reach
		// onLingqu.
		youhuiquanListView.youhuiquanListViewListener = youhuiquanListViewListener;
		

		
		loadYouhuiquan(true);
		
	}
	
	private void onLingqu(YouhuiquanmingxiOut youhuiquanmmingxiOut) {
		
		youhuiquanid = youhuiquanmmingxiOut.getObjid();
		// The coupon amount string must also parse as a float, or Float.parseFloat throws here.
		youhuiquanprice = Float.parseFloat(youhuiquanmmingxiOut.getYouhuiquanjine());
		// A coupon may be at most half the current price. With price 30, a coupon of 20 gives 30 <
		// 40 and is rejected, and a coupon of 15 gives 30 < 30, false, so it is accepted. A price
		// of 0 or less skips the check, so any coupon passes.
		if (currentprice > 0 && currentprice < youhuiquanprice*2) {
			// Clears the tried values so a rejected coupon is not kept as the selection; the
			// screen stays open for another choice.
			youhuiquanid = null;
			youhuiquanprice = 0;
			MobileUtil.showToastText(this, "您好，优惠券金额不能大于洗护费用的二分之一");
		}else {
			Intent intent = new Intent();
			
			Bundle bundle = new Bundle();
			bundle.putString("youhuiquanid", youhuiquanmmingxiOut.getObjid());
			bundle.putString("youhuiquannumber", youhuiquanmmingxiOut.getYouhuiquanbianhao());
			// The amount is returned as float text, so 15 comes back as "15.0".
			bundle.putString("youhuiquanprice", String.valueOf(youhuiquanprice));
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
		
		
	}

	private void createPushRefresh(ListView listView){
		final ListView tempListView = listView;
		// The static listener is assigned before the refresh view is constructed, and as a static
		// field it is shared by every user of PullToRefreshListViewNormal, so it now hands over
		// this activity's list view.
		PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener(){
			@Override
			public ListView onGetDataListViewWithRefresh() {
				return tempListView;
			}};
		
		final PullToRefreshListViewNormal pullToRefreshListViewNormal = new PullToRefreshListViewNormal(this);
		pullToRefreshListViewNormal.setPullRefreshEnabled(true);
		pullToRefreshListViewNormal.setPullLoadEnabled(true);
		pullToRefreshListViewNormal.setScrollLoadEnabled(false);
		pullToRefreshListViewNormal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefresh();
				refreshView.onPullDownRefreshComplete();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoadMore();
				refreshView.onPullUpRefreshComplete();
			}});
		
		// MATCH_PARENT both ways, so the refresh view fills the container.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutContainer.addView(pullToRefreshListViewNormal, params);
		
	}
	
	private void onRefresh() {
		// A null page plus refresh=true makes the next reply replace the whole list, starting from
		// the first page.
		pageSearch = null;
		loadYouhuiquan(true);
	}
	private void onLoadMore() {
		loadYouhuiquan(false);
	}
	
	private void loadYouhuiquan(boolean refresh) {
		// The city stored under "cityposition" in the config is sent with the search, together
		// with the fixed value "1".
		String citydefault = commonBo.getConfigValue("cityposition");

		settingBo.youhuiquanList("1",citydefault, pageSearch, new CallbackMethod("callback"){

			public void callback(List<YouhuiquanmingxiOut> listData, Page page) {
				// Paging advances to the returned page even when listData is null, so the next
				// load-more asks for the page after it.
				pageSearch = page;
				if (listData != null){
					// A refresh replaces the shown coupons, and a load-more appends to them.
					if (refresh){
						youhuiquanListView.loadAllData(listData);
					} else {
						youhuiquanListView.addData(listData);
					}
				}
			}});
	}
	
	
}
