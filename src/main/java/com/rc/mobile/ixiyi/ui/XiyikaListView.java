/*
 * Shows a list of XiyikaOut records in a SwipeListView, one row per record, built from
 * common_xiyika_item_layout. The caller fills the list through loadAllData or addData. Both write
 * into the private listData list and then notify the inner adapter, which reads that same list for
 * its count, items and row views. A row click goes through onItemClick to the public
 * xiyikaListViewListener, but only once the caller has set that field.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.ixiyi.R;
import com.rc.mobile.ixiyi.model.XiyikaOut;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.ui.SwipeListView;

import java.util.ArrayList;
import java.util.List;

// 洗衣卡列表
public class XiyikaListView extends SwipeListView implements AdapterView.OnItemClickListener {
	// 数据适配器
	private XiyikanListViewDataAdapter dataAdapter;
	// 数据
	private List<XiyikaOut> listData = new ArrayList<XiyikaOut>();
	// 上下文
	private Context context;
	// 点击或删除的回调接口
	public XiyikaListViewListener xiyikaListViewListener = null;
	// 屏幕的宽度
	public int screenWidth = 0;
	// 图片下载器
	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();
	// 是否显示选择按钮
	public boolean showSelectButton = false;

	/**
	 * Each constructor calls initViews after the superclass constructor, so the adapter and the
	 * click listener are in place whether the view is built in code or from a layout.
	 */
	public XiyikaListView(Context context) {
		super(context);
		initViews(context);
	}

	public XiyikaListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	@SuppressLint("NewApi")
	public XiyikaListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	// 初始化
	private void initViews(Context context) {
		this.context = context;
		this.enableSwipeMove=false;
		this.setDividerHeight(0);
		dataAdapter = new XiyikanListViewDataAdapter(context,
				R.layout.common_xiyika_item_layout);
		this.setAdapter(dataAdapter);
		this.setOnItemClickListener(this);
	}

	// 装入所有洗衣卡数据
	public void loadAllData(List<XiyikaOut> listData) {
		// The contents are replaced rather than the list object, because the adapter reads this
		// same field. The caller's list is copied in, so later changes to it are not shown until
		// the next load. A null argument makes addAll throw NullPointerException.
		this.listData.clear();
		this.listData.addAll(listData);
		dataAdapter.notifyDataSetChanged();
	}

	// 添加数据
	public void addData(List<XiyikaOut> listData) {
		this.listData.addAll(listData);
		dataAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position indexes listData directly, so the listener receives the record
		// getView drew for that row. Nothing happens while no listener is set.
		if (xiyikaListViewListener != null) {
			xiyikaListViewListener.onXiyikanListViewItemClick(listData
					.get(position));
		}
	}

	// 一键领取事件
	private void onClickLingqu(int position) {
		XiyikaOut xiyikaOut = listData.get(position);
		if (xiyikaListViewListener != null) {
			xiyikaListViewListener.onXiyikaLingquClick(xiyikaOut);
		}
	}

	public class XiyikanListViewDataAdapter extends BaseAdapter {
		private int resourceId;

		public XiyikanListViewDataAdapter(Context context, int textViewResourceId) {
			resourceId = textViewResourceId;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			RecentViewHolder holder = null;
			// A null convertView means there is no recycled row, so a row is inflated and its
			// child views are looked up once into a holder kept as the view's tag. A recycled row
			// takes its holder back from the tag.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				holder = new RecentViewHolder();
				convertView = mInflater.inflate(resourceId, null);
				convertView.setTag(holder);

				holder.txtviYue = (TextView) convertView.findViewById(R.id.txtvi_yue);
				holder.txtviName = (TextView) convertView.findViewById(R.id.txtvi_name);
				holder.txtviPriceLimit = (TextView) convertView.findViewById(R.id.txtvi_xianzhi);
				holder.txtviTimeLimit = (TextView) convertView.findViewById(R.id.txtvi_qixian);
				holder.txtviCityName = (TextView) convertView.findViewById(R.id.txtvi_city);
				holder.imgviTimeOver = (ImageView) convertView.findViewById(R.id.imgvi_time_over);
				
			} else {
				holder = (RecentViewHolder) convertView.getTag();
			}
			XiyikaOut xiyikaOut = listData.get(position);
			
			// Every bind rewrites each shown field, because a recycled row still carries the text
			// of its previous record. For example, an amount of 50 gives a name of "50元洗衣卡".
			holder.txtviName.setText(xiyikaOut.getXiyikajine()+"元洗衣卡");
			holder.txtviTimeLimit.setText("有效期" + xiyikaOut.getQishishijian() + "至"
					+ xiyikaOut.getGuoqishijian());
			
			holder.txtviYue.setText("余额\n"+xiyikaOut.getXianyouyue()+"元");
			holder.txtviCityName.setText(xiyikaOut.getCityname());
			// Only a type of exactly "1" shows imgviTimeOver, and any other value hides it.
			// Calling equals on the literal keeps a null type from throwing.
			if ("1".equals(xiyikaOut.getType())) {
				holder.imgviTimeOver.setVisibility(View.VISIBLE);
			} else {
				holder.imgviTimeOver.setVisibility(View.GONE);
			}

			return convertView;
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
			// The id is just the position, so it is not tied to a record and changes when
			// loadAllData replaces the rows.
			return position;
		}

		class RecentViewHolder {
			TextView txtviYue;
			TextView txtviName;
			TextView txtviPriceLimit;
			TextView txtviTimeLimit;
			TextView txtviCityName;
			ImageView imgviTimeOver;
		}

	}

	public interface XiyikaListViewListener {
		// 一键领取事件
		public void onXiyikaLingquClick(XiyikaOut xiyikaOut);

		// 列表项点击事件
		public void onXiyikanListViewItemClick(XiyikaOut xiyikaOut);

		// 删除列表项
		public void onItemClickDeleteButton(XiyikaOut xiyikaOut);
	}

}
