/*
 * Shows a paged, pull-to-refresh list of consumption records fetched through settingBo. onCreate
 * builds the list view, links it to the listener below and starts a first load. Refreshes
 * (pull-down, or request 101 returning RESULT_OK) clear pageSearch and replace the rows. Load-more
 * keeps pageSearch, so each request continues from the Page returned by the previous callback.
 */
package com.rc.mobile.ixiyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.model.XiaofeimingxiOut;
import com.rc.mobile.ixiyi.ui.XiaofeimingxiListView;
import com.rc.mobile.model.Page;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.MobileUtil;

import java.util.List;

public class XiaofeimingxiActivity extends BaseActivity{
	
	@InjectView(id=R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	
	@InjectView(id=R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	
	@InjectView(id=R.id.listview_container)
	private LinearLayout layoutContainer;

	private XiaofeimingxiListView xiaofeimingxiListView;
	
	private int currentTabIndex = 0;
	
	/**
	 * Paging state of the last load; null starts from the first page.
	 */
	private Page pageSearch = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaofeimingxi);
		
		this.txtTitle.setText("消费明细");
		this.imgviBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(XiaofeimingxiActivity.this);
				XiaofeimingxiActivity.this.finish();
			}
		});
		
		this.startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		
		this.xiaofeimingxiListView = new XiaofeimingxiListView(this);
		this.xiaofeimingxiListView.screenWidth = MobileUtil.getWindowWeight(this);
		// The listener field is set when the object is constructed, so it is already non-null when
		// handed over here in onCreate.
		this.xiaofeimingxiListView.xiaofeimingxiListViewListener = xiaofeimingxiListViewListener;
		PullToRefreshListViewNormal pullToRefreshListViewNormal = this.xiaofeimingxiListView.createPushRefresh();
		this.layoutContainer.addView(pullToRefreshListViewNormal, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		loadXiaofeimingxi(true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 101 && resultCode == Activity.RESULT_OK){
			this.pageSearch = null;
			loadXiaofeimingxi(true);
		}
	}
	
	/**
	 * The flag only chooses between replacing the rows (loadAllData) and appending them (addData).
	 * Callers decide whether pageSearch is cleared first, which controls the page actually
	 * requested.
	 */
	private void loadXiaofeimingxi(final boolean refresh){
		// The name given to CallbackMethod matches the callback method declared inside it.
		this.settingBo.xiaofeimingxiList(this.pageSearch, new CallbackMethod("callback") {
			
			public void callback(List<XiaofeimingxiOut> listData, Page page) {
				// The returned Page is stored before the null check, so the next load-more uses it
				// even when no rows came back; with null rows the visible list is left unchanged.
				XiaofeimingxiActivity.this.pageSearch = page;
				
				if(listData != null){
					if(refresh){
						XiaofeimingxiActivity.this.xiaofeimingxiListView.loadAllData(listData);
					}else{
						XiaofeimingxiActivity.this.xiaofeimingxiListView.addData(listData);
					}
				}
			}
		});
	}
	
	private XiaofeimingxiListView.XiaofeimingxiListViewListener xiaofeimingxiListViewListener = new XiaofeimingxiListView.XiaofeimingxiListViewListener() {
		
		@Override
		public void onXiaofeimingxinListViewItemClick(XiaofeimingxiOut xiaofeimingxiOut) {
			
		}

		@Override
		public void onItemClickDeleteButton(XiaofeimingxiOut xiaofeimingxiOut) {
			
		}

		@Override
		public void onXiaofeimingxiListViewRefresh() {
			// Clearing pageSearch first makes the request start again from the first page.
			XiaofeimingxiActivity.this.pageSearch = null;
			loadXiaofeimingxi(true);
		}

		@Override
		public void onXiaofeimingxiListViewLoadMore() {
			// pageSearch is kept, so the stored Page from the last load selects what comes next,
			// and those rows are appended after the current ones.
			loadXiaofeimingxi(false);
		}
	};
}
