/*
 * Shows Xiyika entries in a pull-to-refresh list and returns the tapped entry's objid, xuliehao
 * and xianyouyue as the activity result. The header button opens ServiceXiyikaActivity. Paging
 * state lives in pageSearch, which holds the Page from the last xiyikaList reply. A refresh sets
 * it to null and replaces the rows, while loading more passes it on and appends rows. onResume
 * reloads from the first page each time the screen is shown, including after returning from the
 * opened screen.
 */
package com.rc.mobile.ixiyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.model.XiyikaOut;
import com.rc.mobile.ixiyi.ui.XiyikaListView;
import com.rc.mobile.model.Page;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.MobileUtil;

import java.util.List;

public class SelectXiyikaActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.btn_main_header_back_rightbutton)
	private TextView txtviRightButton;
	@InjectView(id = R.id.layout_container)
	private LinearLayout layoutContainer;
	private XiyikaListView xiyikaListView;

	private String xiyikaid;
	/**
	 * Holds the last tapped entry's balance, parsed as a float.
	 */
	private float xiyikaprice = 0;
	private float currentprice = 0;

	private Page pageSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_xiyika);
		txtTitle.setText("选择洗衣卡");

		imgviBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(SelectXiyikaActivity.this);
				SelectXiyikaActivity.this.finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		txtviRightButton.setVisibility(View.VISIBLE);
		txtviRightButton.setText("购买");
		txtviRightButton.setOnClickListener(this);

		// The launching Intent must carry "currentprice" as a numeric string, because
		// Float.parseFloat throws on a null or non-numeric value.
		currentprice = Float.parseFloat(getIntent().getStringExtra("currentprice"));

		xiyikaListView = new XiyikaListView(this);
		xiyikaListView.showSelectButton = false;
		// The list is wrapped in the pull-to-refresh container before its item listener is set.
		createPushRefresh(xiyikaListView);
		xiyikaListView.xiyikaListViewListener = xiyikaListViewListener;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears paging so the reload starts again from the first page.
		pageSearch = null;
		loadXiyika(true);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_main_header_back_rightbutton){
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(SelectXiyikaActivity.this,ServiceXiyikaActivity.class);
			intent.putExtra("currentTabIndex",0);
			startActivity(intent);
		}
	}
	private XiyikaListView.XiyikaListViewListener xiyikaListViewListener = new XiyikaListView.XiyikaListViewListener() {
		@Override
		public void onXiyikaLingquClick(XiyikaOut XiyikaOut) {
		}

		@Override
		public void onXiyikanListViewItemClick(XiyikaOut XiyikaOut) {
			onLingqu(XiyikaOut);
		}

		@Override
		public void onItemClickDeleteButton(XiyikaOut XiyikaOut) {
		}
	};

	private void onLingqu(XiyikaOut xiyikaOut){
		xiyikaid = xiyikaOut.getObjid();
		// The balance string goes through float and back to a string, so "12.5" stays "12.5" but
		// "12" comes back as "12.0".
		xiyikaprice = Float.parseFloat(xiyikaOut.getXianyouyue());
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("xiyikaid",xiyikaid);
		bundle.putString("xiyikanumber",xiyikaOut.getXuliehao());
		bundle.putString("xiyikaprice",xiyikaprice+"");
		intent.putExtras(bundle);
		SelectXiyikaActivity.this.setResult(RESULT_OK, intent);
		finish();
	}

	private void createPushRefresh(final ListView listView) {
		// normalListener is a static field, so it is shared by every PullToRefreshListViewNormal.
		// It is set before the constructor runs, and the most recent assignment wins.
		PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {
			@Override
			public ListView onGetDataListViewWithRefresh() {
				return listView;
			}
		};
		PullToRefreshListViewNormal pullToRefreshListViewNormal = new PullToRefreshListViewNormal(this);
		pullToRefreshListViewNormal.setPullRefreshEnabled(true);
		pullToRefreshListViewNormal.setPullLoadEnabled(true);
		// Pull-down refresh and pull-up loading are enabled, and loading on scroll is disabled.
		pullToRefreshListViewNormal.setScrollLoadEnabled(false);
		pullToRefreshListViewNormal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefresh();
				// Completion is signalled right after the load is requested, not from the data
				// callback.
				refreshView.onPullDownRefreshComplete();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoadMore();
				refreshView.onPullUpRefreshComplete();
			}
		});
		layoutContainer.addView(pullToRefreshListViewNormal,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void onRefresh() {
		pageSearch = null;
		loadXiyika(true);
	}

	private void onLoadMore() {
		loadXiyika(false);
	}

	private void loadXiyika(final boolean refresh) {
		// The city id comes from config and is passed as is, even when it is null.
		String citydefault = commonBo.getConfigValue("cityposition");
		settingBo.xiyikaList("0", citydefault,pageSearch, new CallbackMethod("callback") {
			public void callback(List<XiyikaOut> listData, Page page) {
				// The returned page is kept even when listData is null, so the next load-more
				// continues from it.
				pageSearch = page;
				// A refresh replaces all rows and a load-more appends to them. A null list leaves
				// the view unchanged in both cases.
				if (refresh) {
					if (listData != null) {
						xiyikaListView.loadAllData(listData);
					}
				} else {
					if (listData != null) {
						xiyikaListView.addData(listData);
					}
				}
			}
		});
	}
}
