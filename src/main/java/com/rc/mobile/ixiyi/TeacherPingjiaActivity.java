/*
 * Shows a pull-to-refresh list of service reviews. The list view builds its own pull-to-refresh
 * wrapper, which is placed in the container, and reports pulls back through the listener methods
 * here. Refresh clears pageSearch and replaces the list, while load-more keeps it and appends. The
 * page from each reply is stored for the next load-more.
 */
package com.rc.mobile.ixiyi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.model.teacher.ServicePingjiaOut;
import com.rc.mobile.ixiyi.ui.TeacherPingjiaListView;
import com.rc.mobile.model.Page;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.MobileUtil;

import java.util.List;

public class TeacherPingjiaActivity extends BaseActivity implements TeacherPingjiaListView.TeacherPingjiaListViewListener {
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.layout_pingjiacontainer)
	private LinearLayout layoutContainer;
	private TeacherPingjiaListView teacherPingjiaListView;
	/**
	 * Null asks for the first page.
	 */
	private Page pageSearch = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meirongteacher_pingjia);
		txtTitle.setText("爱点评");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(TeacherPingjiaActivity.this);
				finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);

		teacherPingjiaListView = new TeacherPingjiaListView(this);
		// The list gets the width reported by MobileUtil.getWindowWeight before its wrapper is
		// created.
		teacherPingjiaListView.screenWidth = MobileUtil.getWindowWeight(this);
		teacherPingjiaListView.teacherPingjiaListViewListener = this;
		// The wrapper returned here, not the list itself, goes into the container and fills it.
		PullToRefreshListViewNormal pullToRefreshListViewNormal = teacherPingjiaListView.createPushRefresh();
		layoutContainer.addView(pullToRefreshListViewNormal, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		loadPingjiaData(true);
	}

	private void loadPingjiaData(final boolean refresh) {
		meirongServiceBo.searchTeacherPingjiaList(pageSearch, new CallbackMethod("callback") {
			public void callback(List<ServicePingjiaOut> listData, Page page) {
				// The page is kept even when listData is null, and null data leaves the list
				// unchanged.
				TeacherPingjiaActivity.this.pageSearch = page;
				if (listData != null) {
					if (refresh)
						teacherPingjiaListView.loadAllData(listData);
					else
						teacherPingjiaListView.addData(listData);
				}
			}
		});
	}

	@Override
	public void onServicePingjiaListViewRefresh() {
		// Clearing the page restarts from the first page, and refresh mode replaces the shown
		// items.
		pageSearch = null;
		loadPingjiaData(true);
	}

	@Override
	public void onServicePingjiaListViewLoadMore() {
		loadPingjiaData(false);
	}

	@Override
	public void onTeacherPingjiaListViewItemClick(ServicePingjiaOut servicePingjiaOut) {
	}

	@Override
	public void onItemClickDeleteButton(ServicePingjiaOut servicePingjiaOut) {
	}

}
