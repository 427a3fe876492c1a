/*
 * Lists key/value rows, each shown with its text and a check image, and tracks which rows are
 * selected in one of three modes set by selecttype. Callers add rows with add, set the mode,
 * optionally set a preset key string with setSeletedKey, and then call loadAllData to apply the
 * preset and redraw. A tap in onItemClick toggles a row and enforces radio exclusivity and the
 * at-least-one rule. It then updates the tapped row's image and notifies
 * singleSplitListViewListener. The adapter reads singleSplitDataList directly, so every method
 * that changes selection works on the same list the drawing code uses.
 */
package com.rc.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.ixiyi.R;

import java.util.ArrayList;
import java.util.List;

public class SingleSplitListView extends ListView implements AdapterView.OnItemClickListener {
 
	private Context context;
	private List<SingleSplitDataModel> singleSplitDataList = new ArrayList<SingleSplitDataModel>();
	private SingleSplitListViewAdapter  singleSplitListViewAdapter= null;
	/**
	 * Preset selection: a single key in radio mode, or keys joined by "、" in checkbox mode, such
	 * as "a、b".
	 */
	private String seletedKey = "";
	private int selecttype = -1;// 0=radio,1=checkbox,-1=不可进行选择
	private boolean showCheck;
	private boolean issendevent = true;
	public boolean singleOneSelectMust = true;//至少选择一项
	public SingleSplitListView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public SingleSplitListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public SingleSplitListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	/**
	 * Unlike getCheckedKeys, returns the selected keys as a list in row order, whatever the mode.
	 */
	public List<String> getSelectKeys(){
		List<String> selectDeptKeys = new ArrayList<String>();
		for (SingleSplitDataModel dept : singleSplitDataList) {
			if(dept.isselected)
				selectDeptKeys.add(dept.deptid);
		}
		return selectDeptKeys;
	}
	/**
	 * Radio mode returns the first selected key alone. Other modes join every selected key with
	 * "、" and drop the trailing separator, so selecting rows a and c gives "a、c". With nothing
	 * selected the result is an empty string.
	 */
	public String getCheckedKeys() {
		StringBuffer sb = new StringBuffer();
		for (SingleSplitDataModel dept : singleSplitDataList) {
			if (selecttype != 0) {
				if (dept.isselected)
				{
					sb.append(dept.deptid);
					sb.append("、");
				}
			} else {
				if (dept.isselected) {
					return dept.deptid;
				}
			}
		}
		if (sb.toString().endsWith("、")) {
			return sb.substring(0, sb.length() - 1);
		} else
			return sb.toString();
	}

	/**
	 * Same rules as getCheckedKeys, applied to names.
	 */
	public String getCheckedValues() {
		StringBuffer sb = new StringBuffer();
		for (SingleSplitDataModel dept : singleSplitDataList) {
			if (selecttype != 0) {
				if (dept.isselected)
				{
					sb.append(dept.deptname);
					sb.append("、");
				}
			} else {
				if (dept.isselected) {
					return dept.deptname;
				}
			}
		}
		if (sb.toString().endsWith("、")) {
			return sb.substring(0, sb.length() - 1);
		} else
			return sb.toString();
	}

	/**
	 * Splits the preset on "、" and matches whole keys only, so the preset "a、bc" selects "bc" but
	 * not "b".
	 */
	private boolean isSelectedKey(String deptid) {
		if (selecttype == 1
				&& (seletedKey == null || seletedKey.length() == 0))
			return false;
		String []keys = seletedKey.split("、");
		for(String d:keys)
		{
			if(d.equals(deptid))
				return true;
		}
		return false;
	}

	public void cleanAll() {
		singleSplitDataList.clear();
	}

	public void add(String key, String value) {
		SingleSplitDataModel dept = new SingleSplitDataModel();
		dept.deptid = key;
		dept.deptname = value;
		dept.isselected = false;
		singleSplitDataList.add(dept);
	}

	public void add(String key, String value, boolean isselected) {
		SingleSplitDataModel dept = new SingleSplitDataModel();
		dept.deptid = key;
		dept.deptname = value;
		dept.isselected = isselected;
		singleSplitDataList.add(dept);
	}

	
	/**
	 * Marks every row and redraws; no listener event is sent for these changes.
	 */
	public void selectAllDept() {
		for (SingleSplitDataModel dept : singleSplitDataList) {
			dept.isselected = true;
		}
		issendevent = false;
		singleSplitListViewAdapter.notifyDataSetChanged();
		issendevent = true;
	}

	public void cancelAllDept() {
		for (SingleSplitDataModel dept : singleSplitDataList) {
			dept.isselected = false;
		}
		issendevent = false;
		singleSplitListViewAdapter.notifyDataSetChanged();
		issendevent = true;
	}

	/**
	 * In radio mode the preset only sets the first row whose key matches and leaves other flags as
	 * they were. In checkbox mode every row's flag is recomputed from the preset, and an empty
	 * preset clears them all. With no mode set, flags are untouched and only the redraw happens.
	 */
	public void loadAllData() {
		if (seletedKey != null && seletedKey.length() > 0) {
			if (selecttype == 0) {
				for (SingleSplitDataModel dept : singleSplitDataList) {
					if (seletedKey.equals(dept.deptid)) {
						dept.isselected = true;
						break;
					}
				}
			} else if (selecttype == 1) {
				for (SingleSplitDataModel dept : singleSplitDataList) {
					dept.isselected = isSelectedKey(dept.deptid);
				}
			}
		} else {
			if (selecttype == 1) {
				for (SingleSplitDataModel dept : singleSplitDataList) {
					dept.isselected = false;
				}
			}
		}
		System.out.println("机构总数量：" + singleSplitDataList.size());
		issendevent = false;
		singleSplitListViewAdapter.notifyDataSetChanged();
		issendevent = true;
	}

	public void setShowCheck(boolean show) {
		showCheck = show;
	}

	private void unselectall() {
		for (SingleSplitDataModel dept : singleSplitDataList) {
			dept.isselected = false;
		}
	}

	private boolean isAllNullSelect() {
		for (SingleSplitDataModel dept : singleSplitDataList) {
			if (dept.isselected) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Holds a row's name text and check image so reused rows skip findViewById.
	 */
	class RecentViewHolder {
		TextView txtviName;
		ImageView cbSelect;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		// With selecttype -1, taps change nothing and no event is sent.
		if (selecttype != -1) {
			SingleSplitDataModel dept = singleSplitDataList.get(position);
			dept.isselected = !dept.isselected;
			// A radio keeps only the newly selected row, and the other rows are redrawn unchecked.
			if (selecttype == 0 && dept.isselected) {
				unselectall();
				dept.isselected = true;
				singleSplitListViewAdapter.notifyDataSetChanged();
			}
			// When the at-least-one rule is on and the toggle left no row selected, the tapped row
			// is turned back on. For example, tapping the only checked row leaves it checked, and
			// the listener still reports true.
			if(singleOneSelectMust){
				if(isAllNullSelect())
					dept.isselected = true;
			}
			// The clicked row's image changes at once.
			ImageView cbBox = (ImageView) v.findViewById(R.id.CB_deptlist_select);
			if (dept.isselected) {
				cbBox.setImageResource(R.drawable.list_checked);
			} else {
				cbBox.setImageResource(R.drawable.list_unchecked);
			}
			if (singleSplitListViewListener != null) {
				singleSplitListViewListener.onSingleSplitListViewCheckChanged(dept.deptid,dept.deptname,dept.isselected);
			}
		}
	}

	
	private void init() {
		this.setOnItemClickListener(this);
		singleSplitListViewAdapter = new SingleSplitListViewAdapter(context,singleSplitDataList );
		this.setAdapter(singleSplitListViewAdapter);
	}

	/**
	 * key must be non-null because equals is called on it. An unmatched key yields an empty string
	 * here, while getModelByKey below yields null.
	 */
	public String getValueByKey(String key) {
		for (SingleSplitDataModel d : singleSplitDataList) {
			if (key.equals(d.deptid))
				return d.deptname;
		}
		return "";
	}

	public SingleSplitDataModel getModelByKey(String key) {
		for (SingleSplitDataModel d : singleSplitDataList) {
			if (key.equals(d.deptid))
				return d;
		}
		return null;
	}

	class SingleSplitDataModel {
		public String deptid;
		public String deptname;
		public boolean isselected;
	 
	}

	public interface SingleSplitListViewListener {
		void onSingleSplitListViewCheckChanged(String id, String value,
				boolean isselected);
	}

	public SingleSplitListViewListener singleSplitListViewListener = null;

	public class SingleSplitListViewAdapter extends BaseAdapter {

		/**
		 * The arguments are not kept; every method reads the enclosing view's singleSplitDataList
		 * and context.
		 */
		public SingleSplitListViewAdapter(Context mContext,
				List<SingleSplitDataModel> list) {
		}
		

		@Override
		public int getCount() {
			return singleSplitDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return singleSplitDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SingleSplitDataModel dept = singleSplitDataList.get(position);

			RecentViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.single_split_list_item, null);
				TextView txtviName = (TextView) convertView.findViewById(R.id.txtvi_deptlist_name);
				ImageView cbSelect = (ImageView) convertView.findViewById(R.id.CB_deptlist_select);
				holder = new RecentViewHolder();
				holder.txtviName = txtviName;
				holder.cbSelect = cbSelect;
				convertView.setTag(holder);
			} else {
				holder = (RecentViewHolder) convertView.getTag();
			}
			holder.cbSelect.setTag(dept.deptid);
			// Text, check image and visibility are all set on every call because a reused row
			// still carries the previous row's values.
			holder.txtviName.setText(dept.deptname);
			if (dept.isselected) {
				holder.cbSelect.setImageResource(R.drawable.list_checked);
			} else {
				holder.cbSelect.setImageResource(R.drawable.list_unchecked);
			}
			// showCheck hides or shows the image only; selection flags and taps work the same
			// either way.
			if (showCheck) {
				holder.cbSelect.setVisibility(View.VISIBLE);
			} else {
				holder.cbSelect.setVisibility(View.GONE);
			}

			return convertView;
		}

 
	}

	public String getSeletedKey() {
		return seletedKey;
	}

	public void setSeletedKey(String seletedKey) {
		this.seletedKey = seletedKey;
	}

	public int getSelecttype() {
		return selecttype;
	}

	public void setSelecttype(int selecttype) {
		this.selecttype = selecttype;
	}

	public boolean isShowCheck() {
		return showCheck;
	}
 
}
