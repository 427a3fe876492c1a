/*
 * Shows YouhuiquanmingxiOut records in a SwipeListView using the common_youhuiquan_item_layout row
 * layout. The caller pushes records in through loadAllData or addData. Both fill the private
 * listData that the inner adapter reads from, then notify it to redraw. Two events reach the
 * public youhuiquanListViewListener. A row click is passed on by onItemClick. A press on a row's
 * get button is passed on by onClickLingqu, which the adapter's button listener calls. Both are
 * skipped while the listener field is null.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.ixiyi.R;
import com.rc.mobile.ixiyi.model.YouhuiquanmingxiOut;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.ui.SwipeListView;

import java.util.ArrayList;
import java.util.List;

// 优惠券列表
public class YouhuiquanListView extends SwipeListView implements AdapterView.OnItemClickListener{
	// 数据适配器
	private YouhuiquanListViewDataAdapter dataAdapter;
	// 数据
	private List<YouhuiquanmingxiOut> listData = new ArrayList<YouhuiquanmingxiOut>();
	// 上下文
	private Context context;
	// 点击或删除的回调接口
	public YouhuiquanListViewListener youhuiquanListViewListener = null;
	// 屏幕的宽度
	public int screenWidth = 0;
	// 图片下载器
	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();
	// 是否显示选择按钮
	public boolean showSelectButton = false;

	public YouhuiquanListView(Context context) {
		super(context);
		initViews(context);
	}

	public YouhuiquanListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	@SuppressLint("NewApi")
	public YouhuiquanListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	// 初始化
	private void initViews(Context context) {
		this.context = context;
		this.enableSwipeMove=false;
		this.setDividerHeight(0);
		dataAdapter = new YouhuiquanListViewDataAdapter(context,
				R.layout.common_youhuiquan_item_layout);
		this.setAdapter(dataAdapter);
		this.setOnItemClickListener(this);
	}

	// 装入所有优惠券数据
	public void loadAllData(List<YouhuiquanmingxiOut> listData) {
		// The list is cleared and refilled in place, because the adapter holds no copy and reads
		// this field directly. For example, loading 3 records after 8 leaves getCount at 3. A null
		// argument throws from addAll.
		this.listData.clear();
		this.listData.addAll(listData);
		dataAdapter.notifyDataSetChanged();
	}
	
	// 添加数据
	public void addData(List<YouhuiquanmingxiOut> listData) {
		// New records go after the existing ones, and duplicates are kept.
		this.listData.addAll(listData);
		dataAdapter.notifyDataSetChanged();
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used as a listData index as is, matching the order getView binds rows
		// in.
		if (youhuiquanListViewListener != null) {
			youhuiquanListViewListener.onYouhuiquanListViewItemClick(listData
					.get(position));
		}
	}

	// 一键领取事件
	private void onClickLingqu(int position) {
		YouhuiquanmingxiOut youhuiquanmingxiOut = listData.get(position);
		if (youhuiquanListViewListener != null) {
			youhuiquanListViewListener.onYouhuiquaLingquClick(youhuiquanmingxiOut);
		}
	}
	public class YouhuiquanListViewDataAdapter extends BaseAdapter {
		private int resourceId;

		public YouhuiquanListViewDataAdapter(Context context, int textViewResourceId) {
			resourceId = textViewResourceId;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			RecentViewHolder holder = null;
			// Rows are inflated only when the list has none to recycle. The looked-up child views
			// are cached in a holder stored as the row's tag, so findViewById does not run again
			// on reuse.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				holder = new RecentViewHolder();
				convertView = mInflater.inflate(resourceId, null);
				convertView.setTag(holder);

				holder.imgviGet = (ImageButton) convertView.findViewById(R.id.imgvi_button);
				holder.imgviTimeOver = (ImageView) convertView.findViewById(R.id.imgvi_time_over);
				holder.txtviName = (TextView) convertView.findViewById(R.id.txtvi_name);
				holder.txtviPriceLimit = (TextView) convertView.findViewById(R.id.txtvi_xianzhi);
				holder.txtviTimeLimit = (TextView) convertView.findViewById(R.id.txtvi_qixian);
				holder.txtviCityName = (TextView) convertView.findViewById(R.id.txtvi_city);
			} else {
				holder = (RecentViewHolder) convertView.getTag();
			}
			// All fields are set on every bind, because a recycled row would otherwise keep the
			// previous record's text.
			YouhuiquanmingxiOut youhuiquanmingxiOut = listData.get(position);
			holder.txtviName.setText(youhuiquanmingxiOut.getYouhuiquanjine()+"元优惠券");
			holder.txtviPriceLimit.setText("最低消费"+youhuiquanmingxiOut.getZuidixiaofeijine()+"元");
			holder.txtviTimeLimit.setText("有效期"+youhuiquanmingxiOut.getQishishijian()+"至"+youhuiquanmingxiOut.getJieshushijian());
			holder.txtviCityName.setText(youhuiquanmingxiOut.getCityname());
			
			// The get button is visible only for type "0", and the expired marker only for type
			// "2". Type "1" or any other value, including null, shows neither.
			if ("0".equals(youhuiquanmingxiOut.getYouhuiquantype())) {
				holder.imgviGet.setVisibility(View.VISIBLE);
			}else {
				holder.imgviGet.setVisibility(View.GONE);
			}
			// The button belongs to a recycled row, so its row index is stored as a string tag and
			// read back on click. The tag and the listener are both reset on each bind, so a click
			// reports the row now shown. For example, a button moved from row 2 to row 7 reports
			// 7.
			holder.imgviGet.setTag(position+"");
			holder.imgviGet.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tag is parsed back to an int. onClickLingqu then hands the record at
					// that listData index to onYouhuiquaLingquClick.
					int position = Integer.parseInt(v.getTag().toString());
					onClickLingqu(position);
				}
			});
		
			
			if ("2".equals(youhuiquanmingxiOut.getYouhuiquantype())) {
				holder.imgviTimeOver.setVisibility(View.VISIBLE);
			}else {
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
			// Ids equal positions, so they shift whenever the list content is replaced.
			return position;
		}

		class RecentViewHolder {
			ImageButton imgviGet;
			TextView txtviName;
			TextView txtviPriceLimit;
			TextView txtviTimeLimit;
			TextView txtviCityName;
			ImageView imgviTimeOver;
		}

	}
	/**
	 * Callbacks implemented by the owner of the list. The item click and the get-button press are
	 * raised from this class.
	 */
	public interface YouhuiquanListViewListener {
		// 一键领取事件
		public void onYouhuiquaLingquClick(YouhuiquanmingxiOut youhuiquanmingxiOut);

		// 列表项点击事件
		public void onYouhuiquanListViewItemClick(YouhuiquanmingxiOut youhuiquanmingxiOut);

		// 删除列表项
		public void onItemClickDeleteButton(YouhuiquanmingxiOut youhuiquanmingxiOut);
	}

	
}
