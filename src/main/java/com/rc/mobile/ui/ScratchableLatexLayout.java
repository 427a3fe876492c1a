/*
 * Shows a grid of ScratchableLatex items and reports taps to a ViewListListener. Each cell is
 * built from the scratchable_latex_list_item layout and has a title, an optional logo and an
 * unread-count badge. Callers pass a list and two resource classes to addData, then call loadData
 * so the inner adapter redraws. The adapter and the click handler both index the same dataList
 * field, so the list given to addData sets both what is drawn and what a tap reports. Icon and
 * text color names become resource ids through MobileUtil.getDrawable, looked up against the
 * stored classes.
 */
package com.rc.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.ixiyi.R;
import com.rc.mobile.model.ScratchableLatex;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

//自定义GridView
public class ScratchableLatexLayout extends GridView implements AdapterView.OnItemClickListener  {  
	/**
	 * Resource classes that MobileUtil.getDrawable searches by name: drawable for item icons and
	 * color for title colors. Both stay null until addData receives non-null values.
	 */
	private Class drawable;
	private Class color;
	private Context context;
	private DataAdapter dataAdapter;//适配器
	private List<ScratchableLatex> dataList;
    public ScratchableLatexLayout(Context context)  
    {  
        super(context);  
		this.context = context;
		Log.i("context", context.toString());
		init();
    }     
    public ScratchableLatexLayout(Context context, AttributeSet attrs  )  
    {  
        super(context,attrs);  
        this.context = context;
		Log.i("context", context.toString());
		init();
    }      
    public ScratchableLatexLayout(Context context, AttributeSet attrs, int defStyle)  
    {  
        super(context,attrs,defStyle);  
        this.context = context;
		Log.i("context", context.toString());
		init();
    }   
    
	private void init(){
		this.setPadding(0, 0, 0, 0);
		dataList = new ArrayList<ScratchableLatex>();
		dataAdapter = new DataAdapter(context,R.layout.scratchable_latex_list_item);
		this.setAdapter(dataAdapter);
		setOnItemClickListener(this);
	}
	/**
	 * Keeps the caller's list object itself, so later changes to that list or a call to onClear
	 * affect both sides. Null arguments leave the previous list or class in place. The grid is not
	 * redrawn until loadData runs.
	 */
	public void addData(List<ScratchableLatex> data,Class drawable,Class color){
		if (data != null) {dataList = data;	}
		
		if(drawable!=null)
		{
			this.drawable = drawable;
		}
		if(color!=null)
		{
			this.color = color;	
		}
	} 
	public void loadData(){
		dataAdapter.notifyDataSetChanged();
	}
	/**
	 * Empties the current list in place; the grid shows the change after the next loadData.
	 */
	public void onClear(){
		dataList.clear();
	}
	public List<ScratchableLatex> getOneData(){
		return dataList;
	}
	class RecentViewHolder{
		TextView text;
		ImageView logo;
		TextView newsnum;
	}
	
	public class DataAdapter extends BaseAdapter {
		private int resourceId;
		public DataAdapter(Context context,int textViewResourceId) {
			resourceId = textViewResourceId;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are reused: the three child views are looked up once per inflated view and kept
			// in its tag.
			RecentViewHolder holder =null;
			if(convertView==null){
				holder = new RecentViewHolder();
				convertView = LayoutInflater.from(context).inflate(resourceId,null);
				holder.text = (TextView) convertView.findViewById(R.id.txtvi_title);
				holder.logo = (ImageView)convertView.findViewById(R.id.img_logo);
				holder.newsnum =(TextView) convertView.findViewById(R.id.scratchable_item_newnum);
				convertView.setTag(holder);
		 	}else{
			 	holder = (RecentViewHolder) convertView.getTag();
			}
			// The logo and the unread badge are shown only for items with a non-empty icon name. A
			// result of -1 from MobileUtil.getDrawable means no resource was found, so the
			// background is left unchanged.
			if(dataList.get(position).getIcon()!=null && dataList.get(position).getIcon().length()>0){
				if(MobileUtil.getDrawable(dataList.get(position).getIcon(), drawable)!=-1)
				holder.logo.setBackgroundDrawable(context.getResources().getDrawable(MobileUtil.getDrawable(dataList.get(position).getIcon(), drawable)));
				
				// The badge is hidden only when the count string is exactly "0"; for example "3"
				// shows a visible badge reading 3.
				if(!dataList.get(position).getNewmsgcount().equals("0")){
					holder.newsnum.setText(dataList.get(position).getNewmsgcount());
					holder.newsnum.setVisibility(View.VISIBLE);
				}
				else{
					holder.newsnum.setText("");
					holder.newsnum.setVisibility(View.GONE);
				}
			}else{
				holder.logo.setBackgroundDrawable(null);
				holder.newsnum.setVisibility(View.GONE);
			}
			// A title color is applied only when its name resolves through the color class.
			// Otherwise no color is set here, and a reused row keeps the color it already had.
			if(dataList.get(position).getTxtColor()!=null && dataList.get(position).getTxtColor().length()>0){				
				if(MobileUtil.getDrawable(dataList.get(position).getTxtColor(), color)!=-1)
					holder.text.setTextColor(context.getResources().getColor(MobileUtil.getDrawable(dataList.get(position).getTxtColor(), color)));
				Log.i("color", dataList.get(position).getTxtColor());
			}	
			holder.text.setText(dataList.get(position).getTitle());
			return convertView;
		}
		 @Override
		    public int getCount() {
			 	return dataList.size();
		    }
	
		    @Override
		    public Object getItem(int position) {
		        return dataList.get(position);
		    }
	
		    @Override
		    public long getItemId(int position) {
		        return position;
		    }
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		if(viewListListener!=null)
		{
			// position indexes dataList directly, matching the adapter's row order.
			viewListListener.onClick(dataList.get(position));
		}
	}
	
	 public ViewListListener viewListListener = null;
	 public interface ViewListListener{
		  void onClick(ScratchableLatex bean);
	}
}
