/*
 * Displays XiaofeimingxiOut records as a divided list, one inflated row each with amount, time and
 * remark, and can wrap itself in a pull-to-refresh container. loadAllData replaces the backing
 * list and addData appends to it. Both redraw through the adapter and stamp the container's
 * last-updated label. Pull gestures and row taps go to xiaofeimingxiListViewListener when it is
 * set.
 */
package com.rc.mobile.ixiyi.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.ixiyi.R;
import com.rc.mobile.ixiyi.model.XiaofeimingxiOut;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.ui.SwipeListView;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XiaofeimingxiListView extends SwipeListView implements AdapterView.OnItemClickListener{
	private Context context;

	private PullToRefreshListViewNormal pullToRefreshListViewNormal;

	private XiaofeimingxinListViewDataAdapter dataAdapter;

	/**
	 * Read directly by the adapter; change it only through loadAllData or addData so that
	 * notifyDataSetChanged follows.
	 */
	private List<XiaofeimingxiOut> listData = new ArrayList<XiaofeimingxiOut>();
	
	public XiaofeimingxiListViewListener xiaofeimingxiListViewListener = null;

	public int screenWidth = 0;

	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();	
	
	public boolean showSelectButton = false;


	/**
	 * Callbacks for row taps and for pull-down refresh and pull-up load.
	 */
	public interface XiaofeimingxiListViewListener{
		void onXiaofeimingxinListViewItemClick(XiaofeimingxiOut xiaofeimingxi);
		void onXiaofeimingxiListViewRefresh();
		void onXiaofeimingxiListViewLoadMore();
		void onItemClickDeleteButton(XiaofeimingxiOut xiaofeimingxi);
	}

	public XiaofeimingxiListView(Context context) {
		super(context);
		initViews(context);
	}

	public XiaofeimingxiListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	@SuppressLint("NewApi")
	public XiaofeimingxiListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public PullToRefreshListViewNormal createPushRefresh(){
		// normalListener is static and shared by every container, so the latest assignment wins;
		// it is set before this container is constructed and returns this list view.
		PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {
			@Override
			public ListView onGetDataListViewWithRefresh() {
				return XiaofeimingxiListView.this;
			}
		};	

		pullToRefreshListViewNormal = new PullToRefreshListViewNormal(context);		
		pullToRefreshListViewNormal.setPullRefreshEnabled(true);
		pullToRefreshListViewNormal.setPullLoadEnabled(true);		
		pullToRefreshListViewNormal.setScrollLoadEnabled(false);

		pullToRefreshListViewNormal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The listener runs first, then the pull is marked complete right away, without
				// waiting for data.
				if(xiaofeimingxiListViewListener!=null){
					xiaofeimingxiListViewListener.onXiaofeimingxiListViewRefresh();
				}
				refreshView.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(xiaofeimingxiListViewListener!=null){
					xiaofeimingxiListViewListener.onXiaofeimingxiListViewLoadMore();
				}
				refreshView.onPullUpRefreshComplete();
			}
		});	

		return pullToRefreshListViewNormal;
	}

	/**
	 * No effect until createPushRefresh has created the container; the label shows the time of day
	 * with unit characters.
	 */
	private void updateRefreshDate(){
		if(pullToRefreshListViewNormal!=null){
			SimpleDateFormat fdLzmm = new SimpleDateFormat("HH点mm分ss秒");
			pullToRefreshListViewNormal.setLastUpdatedLabel(fdLzmm.format(new Date()));
		}	
	}

	private void initViews(Context context) {
		this.context = context;	
		enableSwipeMove = false;		
		// The divider is a color resource drawn one pixel high between rows.
		setDivider(context.getResources().getDrawable(R.color.border_normal));
		setDividerHeight(1);

		dataAdapter = new XiaofeimingxinListViewDataAdapter(context, R.layout.common_xiaofeimingxi_item_layout);
		setAdapter(dataAdapter);
		setOnItemClickListener(this);
	}	

	/**
	 * Clears before copying, so the list shows only the new records.
	 */
	public void loadAllData(List<XiaofeimingxiOut> listData){
		this.listData.clear();
		this.listData.addAll(listData);
		dataAdapter.notifyDataSetChanged();
		updateRefreshDate();
	}

	/**
	 * Keeps the existing rows and appends the new ones, then passes this view and 10 to
	 * UIUtil.sendScroll.
	 */
	public void addData(List<XiaofeimingxiOut> listData){
		this.listData.addAll(listData);
		dataAdapter.notifyDataSetChanged();
		updateRefreshDate();
		UIUtil.sendScroll(this,10);
	}

	/**
	 * Row views cached in the row's tag so a recycled row skips findViewById.
	 */
	class RecentViewHolder{
		TextView txtviPrice;
		TextView txtviTime;
		TextView txtviYuanyin; 
	}

	public class XiaofeimingxinListViewDataAdapter extends BaseAdapter{
		private int resourceId;

		public XiaofeimingxinListViewDataAdapter(Context context,
				int textViewResourceId) {
			resourceId = textViewResourceId;
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecentViewHolder holder = null;

			// Inflates only when no recycled row is offered; otherwise the cached holder is read
			// back from the tag.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater)XiaofeimingxiListView.this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// layout 就是 具体的 ListItem
				holder = new RecentViewHolder();
				convertView = mInflater.inflate(resourceId, null);
				convertView.setTag(holder);

				holder.txtviPrice = (TextView) convertView.findViewById(R.id.txtvi_price);
				holder.txtviTime = (TextView) convertView.findViewById(R.id.txtvi_time);
				holder.txtviYuanyin = (TextView) convertView.findViewById(R.id.txtvi_yuanyin);				
			} else {
				holder = (RecentViewHolder) convertView.getTag();
			}

			XiaofeimingxiOut entity = listData.get(position);
			// The amount from getZhifujine is shown with a currency unit appended.
			holder.txtviPrice.setText(entity.getZhifujine()+"元");
			holder.txtviTime.setText(entity.getXiaofeitime());			
			// Line breaks in the remark become semicolons, e.g. "a\nb" shows as "a;b". A null
			// remark sets empty text so a recycled row keeps no earlier remark.
			if(entity.getXiaofeibeizhu()!=null){
				holder.txtviYuanyin.setText(entity.getXiaofeibeizhu().replace("\n", ";"));
			}
			else{
				holder.txtviYuanyin.setText("");
			}
			
			return convertView;
		}	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes listData directly, the same list the adapter draws from.
		if(xiaofeimingxiListViewListener!=null){
			xiaofeimingxiListViewListener.onXiaofeimingxinListViewItemClick(listData.get(position));
		}
	}
}
