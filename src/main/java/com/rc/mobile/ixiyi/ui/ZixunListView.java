/*
 * Shows a list of LiuyanSubmit entries, each row pairing the submitted content with its reply
 * text, or a fallback when there is no reply. Callers push data through loadAllData or addData
 * into the view's own listData. The inner adapter reads that same list for counts, items and row
 * text, so every change must be followed by notifyDataSetChanged, as both methods do. Row taps are
 * forwarded with the tapped entry to zixunListViewListener when one is set.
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
import android.widget.TextView;

import com.rc.mobile.ixiyi.R;
import com.rc.mobile.model.LiuyanSubmit;
import com.rc.mobile.ui.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class ZixunListView extends SwipeListView implements AdapterView.OnItemClickListener{
	private Context context;
	/**
	 * Owned copy of the rows; the adapter and onItemClick both index into it, so positions stay
	 * aligned only while it changes through the two load methods.
	 */
	private List<LiuyanSubmit> listData=new ArrayList<LiuyanSubmit>();
	private ZixunListViewDataAdapter dataAdapter;
	public interface ZixunListViewListener
	{
		public void onItemClickDeleteButton(LiuyanSubmit liuyansubmit);
		public void onZixunListViewItemClick(LiuyanSubmit liuyansubmit);
	}
	public ZixunListViewListener zixunListViewListener=null;	
	
	public int screenWidth=0;
	public ZixunListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	public ZixunListView(Context context) {
		super(context);
		initViews(context);
	}
	
    @SuppressLint("NewApi")
    public ZixunListView(Context context, AttributeSet attrs,int defStyle) {
    	super(context, attrs,defStyle);
    	initViews(context);
    }
     private void initViews(Context context) {
    	 this.context=context;
 		// Clears the inherited enableSwipeMove flag before the adapter is attached.
 		enableSwipeMove=false;
 		this.setDivider(context.getResources().getDrawable(R.color.border_normal));
 		this.setDividerHeight(1);
 		dataAdapter=new ZixunListViewDataAdapter(context,R.layout.common_zixun_item);
 		this.setAdapter(dataAdapter);
 		this.setOnItemClickListener(this);
	 }
	 public void loadAllData(List<LiuyanSubmit> listData)
	 {
		 // Copies the entries rather than keeping the caller's list, so later edits to the
		 // argument do not reach the adapter; a null argument makes addAll throw.
		 this.listData.clear();
		 this.listData.addAll(listData);
		 
		 dataAdapter.notifyDataSetChanged();
		
	 }
	 public void addData(List<LiuyanSubmit> listData)
	 {
		 // Appends after the existing rows, e.g. 10 loaded plus 10 added gives a getCount of 20.
		 this.listData.addAll(listData);
		 
		 dataAdapter.notifyDataSetChanged();
	 }
	 class RecentViewHolder {
	 	   TextView txtviFirst;
	 	   TextView txtviSecond;
	 }
	 
	 public class ZixunListViewDataAdapter extends BaseAdapter{

		private int resourceId;

		 public ZixunListViewDataAdapter(Context context, int textViewResourceId) {
	   		resourceId=textViewResourceId;
	   	
	   }
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecentViewHolder holder;
			// Each row is inflated once and its RecentViewHolder kept in the tag, so recycled
			// views skip the findViewById lookups.
			if(convertView==null){
				LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
				holder=new RecentViewHolder();  
				convertView =  mInflater.inflate(resourceId, null);
				convertView.setTag(holder);
				holder.txtviFirst=(TextView)convertView.findViewById(R.id.txtvi_first);
				holder.txtviSecond=(TextView)convertView.findViewById(R.id.txtvi_second);
			}
			else
			{
				holder=(RecentViewHolder)convertView.getTag();
			}
			LiuyanSubmit liuyanSubmit=listData.get(position);
			holder.txtviFirst.setText("咨询:"+liuyanSubmit.getContent());
			// A null reply and an empty reply both fall through to the fixed no-reply text, so a
			// row never shows a bare reply prefix.
			if(liuyanSubmit.getSendcontent()!=null&&liuyanSubmit.getSendcontent().length()>0)
			{
				holder.txtviSecond.setText("回复:"+liuyanSubmit.getSendcontent());
			}
			else
			{
				holder.txtviSecond.setText("暂无回复");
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
			return position;
		}
	
	 }


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(zixunListViewListener!=null)
		{
			// The click position maps straight into listData because the adapter serves rows from
			// that list in order.
			zixunListViewListener.onZixunListViewItemClick(listData.get(position));
		}
	}
}
