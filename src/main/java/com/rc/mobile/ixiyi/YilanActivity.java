/*
 * Basket screen that builds its list from the service ids and counts in Global.selectItems and
 * shows the total and the struck-through original price. It then sends the user either to login or
 * to order submission. Everything is rebuilt in onResume, so selections changed on other screens
 * show up on return, and the screen closes itself when nothing is selected.
 */
package com.rc.mobile.ixiyi;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.ixiyi.model.ServiceItemOut;
import com.rc.mobile.ixiyi.ui.ServiceListView;
import com.rc.mobile.util.MobileUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class YilanActivity extends BaseActivity implements View.OnClickListener,ServiceListView.ServiceListViewListener{
	
	@InjectView(id=R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;

	@InjectView(id=R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	
	@InjectView(id=R.id.service_listview)
	private ServiceListView serviceListView;

	
	@InjectView(id=R.id.btn_submit)
	private Button btnSubmit;
	
	@InjectView(id=R.id.txtvi_allprice)
	private TextView txtviAllPrice;
	
	@InjectView(id=R.id.txtvi_oldprice)
	private TextView txtviOldPrice;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yilan);
		
		this.txtTitle.setText("我的衣篮");
		this.imgviBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(YilanActivity.this);
				YilanActivity.this.finish();
			}
		});
		this.startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		
		this.serviceListView.serviceListViewListener = this;
		this.btnSubmit.setOnClickListener(this);
		
		// setFlags replaces the paint's flags with the strike-through flag alone, so the original
		// price is drawn crossed out.
		this.txtviOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The list is rebuilt before the totals are recomputed, so both reflect the same Global
		// state. The empty check runs last.
		loadServiceData();
		onServiceSelectCountChange();
		
		// For example, if every item was removed on another screen, the count is 0 and the basket
		// closes instead of showing an empty list.
		if(Global.calAllCount() == 0){
			this.finish();
		}
	}
	
	/**
	 * Each key in Global.selectItems is resolved to its service through
	 * meirongServiceBo.searchService and given its selected count. Rows follow the key set's
	 * iteration order.
	 */
	private void loadServiceData(){
		List<ServiceItemOut> listData = new ArrayList<ServiceItemOut>();
		
		Set<String> set = Global.selectItems.keySet();
		for (String key: set) {
			ServiceItemOut serviceItemOut = this.meirongServiceBo.searchService(key);
			serviceItemOut.setSelectcount(Global.selectItems.get(key));
			listData.add(serviceItemOut);
		}
		this.serviceListView.loadAllData(listData);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_submit){
			if(Global.calAllCount() == 0){
				MobileUtil.showToastText(this, "您还没有选择洗护服务");
			}else{
				if(Global.hasLogin() == false){
					// Both branches store a screenshot in the shared static scaleOutSnap before
					// starting the next activity.
					BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}else{
					BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
					Intent intent = new Intent(this, ServiceSubmitDingdanActivity.class);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onServiceListViewRefresh() {
		
	}

	@Override
	public void onServiceListViewLoadMore() {
		
	}

	@Override
	public void onServiceListViewItemClick(
			ServiceItemOut serviceItemOut) {
		
	}

	/**
	 * Called by the list view when a count changes and directly from onResume; it recomputes both
	 * prices and the button count from Global each time.
	 */
	@Override
	public void onServiceSelectCountChange() {
		// The "0.00" pattern always gives two decimals, for example 12.5 becomes "12.50" and 3
		// becomes "3.00".
		DecimalFormat fmtMoney = new DecimalFormat("0.00");
		float price = Global.parseAllSelectPrice(this.meirongServiceBo);
		float priceOld = Global.parseAllSelectOldPrice(this.meirongServiceBo);
		this.txtviAllPrice.setText("总计：￥" + fmtMoney.format(price) + "元");
		this.txtviOldPrice.setText("原价：￥" + fmtMoney.format(priceOld) + "元");
		
		// The button label carries the total selected count, for example three items give a label
		// ending in "(3)".
		this.btnSubmit.setText("去结算(" + Global.calAllCount() + ")");
	}

	@Override
	public void onItemClickServiceDeleteButton(ServiceItemOut serviceItemOut) {
		
	}
}
