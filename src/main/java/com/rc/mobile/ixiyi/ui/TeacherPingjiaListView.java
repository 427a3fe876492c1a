/*
 * Displays a list of ServicePingjiaOut records, one inflated row each, and can wrap itself in a
 * pull-to-refresh container. loadAllData replaces the backing list and addData appends to it. Both
 * then redraw through the adapter and stamp the container's last-updated label with the current
 * time. Each row shows up to three scores at one decimal, the creation time, phone and description
 * text, an optional image fetched through ImageDownloadUtil, and an optional reply block. Pull
 * gestures and row taps go to teacherPingjiaListViewListener when it is set.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rc.mobile.ixiyi.R;
import com.rc.mobile.ixiyi.model.teacher.ServicePingjiaOut;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.ui.SwipeListView;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.Md5Util;
import com.rc.mobile.util.UIUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeacherPingjiaListView extends SwipeListView implements AdapterView.OnItemClickListener{
	
	private Context context;

	private PullToRefreshListViewNormal pullToRefreshListViewNormal;

	private TeacherPingjiaListViewDataAdapter dataAdapter;

	/**
	 * Read directly by the adapter; loadAllData and addData copy the caller's element references
	 * into it, then notify the adapter.
	 */
	private List<ServicePingjiaOut> listData = new ArrayList<ServicePingjiaOut>();
	
	public TeacherPingjiaListViewListener teacherPingjiaListViewListener = null;

	public int screenWidth = 0;

	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();	

	/**
	 * One digit after the point, e.g. 4 becomes "4.0" and 4.56 becomes "4.6".
	 */
	DecimalFormat fmtOneMoney = new DecimalFormat("0.0");

	/**
	 * Callbacks for row taps and for the container's pull-down and pull-up gestures.
	 */
	public interface TeacherPingjiaListViewListener{
		void onTeacherPingjiaListViewItemClick(ServicePingjiaOut pingjiaInfo);
		void onServicePingjiaListViewRefresh();
		void onServicePingjiaListViewLoadMore();
		void onItemClickDeleteButton(ServicePingjiaOut pingjiaInfo);
	}

	public TeacherPingjiaListView(Context context) {
		super(context);
		initViews(context);
	}

	public TeacherPingjiaListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	@SuppressLint("NewApi")
	public TeacherPingjiaListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Until this is called, pullToRefreshListViewNormal stays null and updateRefreshDate does
	 * nothing.
	 */
	public PullToRefreshListViewNormal createPushRefresh(){
		// normalListener is static, so it is shared by every container and the latest assignment
		// wins; here it is set before the container is constructed and hands back this list view.
		PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {
			@Override
			public ListView onGetDataListViewWithRefresh() {
				return TeacherPingjiaListView.this;
			}
		};	

		pullToRefreshListViewNormal = new PullToRefreshListViewNormal(context);		
		pullToRefreshListViewNormal.setPullRefreshEnabled(true);
		pullToRefreshListViewNormal.setPullLoadEnabled(true);		
		pullToRefreshListViewNormal.setScrollLoadEnabled(false);

		pullToRefreshListViewNormal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The listener is called and the refresh is marked complete at once, without
				// waiting for any data the listener loads.
				if(teacherPingjiaListViewListener!=null){
					teacherPingjiaListViewListener.onServicePingjiaListViewRefresh();
				}
				refreshView.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(teacherPingjiaListViewListener!=null){
					teacherPingjiaListViewListener.onServicePingjiaListViewLoadMore();
				}
				refreshView.onPullUpRefreshComplete();
			}
		});	

		return pullToRefreshListViewNormal;
	}

	private void updateRefreshDate(){
		if(pullToRefreshListViewNormal!=null){
			// Time of day in hours, minutes and seconds, each followed by a unit character.
			SimpleDateFormat fdLzmm = new SimpleDateFormat("HH点mm分ss秒");
			pullToRefreshListViewNormal.setLastUpdatedLabel(fdLzmm.format(new Date()));
		}	
	}

	private void initViews(Context context) {
		this.context = context;	
		// Turns off the inherited swipe movement and draws no dividers between rows.
		enableSwipeMove = false;		
		setDividerHeight(0);

		// One adapter for the view's lifetime; it reads listData directly, so each list change
		// must be followed by notifyDataSetChanged.
		dataAdapter = new TeacherPingjiaListViewDataAdapter(context, R.layout.common_teacher_pingjia_item);
		setAdapter(dataAdapter);
		setOnItemClickListener(this);
	}	

	public void loadAllData(List<ServicePingjiaOut> listData){
		this.listData.clear();
		this.listData.addAll(listData);
		dataAdapter.notifyDataSetChanged();
		updateRefreshDate();
	}

	/**
	 * Keeps the current rows and appends after them, unlike loadAllData which clears first; then
	 * passes this view and 10 to UIUtil.sendScroll.
	 */
	public void addData(List<ServicePingjiaOut> listData){
		this.listData.addAll(listData);
		dataAdapter.notifyDataSetChanged();
		updateRefreshDate();
		UIUtil.sendScroll(this,10);
	}

	/**
	 * Cached child views of one row, stored as the row's tag so recycled rows skip findViewById.
	 */
	class RecentViewHolder{
		TextView txtviFirstLeft;
		TextView txtviFirstRight;
		TextView txtviThirdLeft;
		ImageView imgviService;
		TextView txtviBackText;
		RelativeLayout layoutService;
		RelativeLayout layoutBackLayout;
	}

	public class TeacherPingjiaListViewDataAdapter extends BaseAdapter{
		private int resourceId;

		/**
		 * The context argument is not kept; rows are inflated with the list view's own context.
		 */
		public TeacherPingjiaListViewDataAdapter(Context context,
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

			// Inflates only when no recycled row is offered; otherwise the row and its holder are
			// reused.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) TeacherPingjiaListView.this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// layout 就是 具体的 ListItem
				holder = new RecentViewHolder();

				convertView = mInflater.inflate(resourceId, null);
				convertView.setTag(holder);

				holder.txtviFirstLeft = (TextView) convertView.findViewById(R.id.txtvi_pingjia_firstleft);
				holder.txtviFirstRight = (TextView) convertView.findViewById(R.id.txtvi_pingjia_firstright);
				holder.txtviThirdLeft = (TextView) convertView.findViewById(R.id.txtvi_pingjia_thirdleft);
				holder.imgviService = (ImageView) convertView.findViewById(R.id.imgvi_pingjia_image);
				holder.layoutService = (RelativeLayout) convertView.findViewById(R.id.layout_serviceimage);

				
				holder.layoutBackLayout =(RelativeLayout) convertView.findViewById(R.id.pingjia_back_layout);
				holder.txtviBackText = (TextView) convertView.findViewById(R.id.txtvi_pingjia_back);
				
			} else {
				holder = (RecentViewHolder) convertView.getTag();
			}

			ServicePingjiaOut servicePingjiaOut = listData.get(position);
			
			StringBuffer sb = new StringBuffer();
			// Each score is added only when non-empty and must parse as a float; later labels
			// start with a space, so scores "5" and "4" in the first two fields show as 5.0 and
			// 4.0 separated by a space.
			if(servicePingjiaOut.getZhuanyepingfen()!=null && servicePingjiaOut.getZhuanyepingfen().length()>0){
				sb.append("专业:"+fmtOneMoney.format(Float.parseFloat(servicePingjiaOut.getZhuanyepingfen())));
			}
			if(servicePingjiaOut.getGoutongpingfen()!=null && servicePingjiaOut.getGoutongpingfen().length()>0){
				sb.append(" 沟通:"+fmtOneMoney.format(Float.parseFloat(servicePingjiaOut.getGoutongpingfen())));
			}
			if(servicePingjiaOut.getShoushipingfen()!=null && servicePingjiaOut.getShoushipingfen().length()>0){
				sb.append(" 守时:"+fmtOneMoney.format(Float.parseFloat(servicePingjiaOut.getShoushipingfen())));
			}
			
			holder.txtviFirstLeft.setText(sb.toString());
			holder.txtviFirstRight.setText(servicePingjiaOut.getCreatetime());
			holder.txtviThirdLeft.setText(servicePingjiaOut.getPingjiapersonphone()+"：" + servicePingjiaOut.getMiaoshu());

			// The image view is tagged with the MD5 of the URL, and the same key is passed to
			// downloadImage.
			if(servicePingjiaOut.getFuwutupian()!=null && servicePingjiaOut.getFuwutupian().length()>0){
				String md5key = Md5Util.getMD5(servicePingjiaOut.getFuwutupian());
				holder.imgviService.setTag(md5key);
				imageUtil.downloadImage(holder.imgviService, md5key, servicePingjiaOut.getFuwutupian());
				holder.layoutService.setVisibility(View.VISIBLE);
			}
			else{
				// Both branches set visibility because a recycled row may still carry the other
				// state from an earlier item.
				holder.layoutService.setVisibility(View.GONE);
			}
			
			// The reply block follows the same rule: shown with a label prefix when text is
			// present, hidden otherwise.
			if(servicePingjiaOut.getOurhuifu()!=null && servicePingjiaOut.getOurhuifu().length()>0){
				holder.layoutBackLayout.setVisibility(View.VISIBLE);								
				holder.txtviBackText.setText("爱洗衣回复："+servicePingjiaOut.getOurhuifu());
			}
			else{
				holder.layoutBackLayout.setVisibility(View.GONE);
			}

			return convertView;
		}	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes listData directly.
		if(teacherPingjiaListViewListener!=null){
			teacherPingjiaListViewListener.onTeacherPingjiaListViewItemClick(listData.get(position));
		}
	}
}
