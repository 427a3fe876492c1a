/*
 * A swipe-enabled list that shows two lines of text per row: a top title and a bottom detail, both
 * backed by an in-memory list of records. Callers append rows with addData and then call loadData
 * to refresh; onClear and addData change the list without refreshing. The adapter reads the outer
 * view's style fields on every getView, so setter changes apply at the next refresh. Row clicks
 * highlight the row and report its id to viewListListener, while each row's right-hand panel
 * reports a delete for that same id.
 */
package com.rc.mobile.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rc.mobile.ixiyi.R;

import java.util.ArrayList;
import java.util.List;

public class CommonDoubleLineUpOneDownOneLayout extends SwipeListView implements AdapterView.OnItemClickListener
{
	private Context context;
	/**
	 * Divisor for the right panel width in getView: 1 / 4.444… is about 22.5%, so a 720-pixel
	 * screen gives a panel of roughly 162 pixels.
	 */
	private static double widthPersent = 4.444444444444445;
	/**
	 * Divisor for the swipe reveal width; it matches widthPersent so the swipe distance equals the
	 * panel width.
	 */
	private static double delWidthPersent = 4.444444444444445;

	/**
	 * Stays 0 until openRightMoveDelete runs, so before then getView gives the right panel zero
	 * width.
	 */
	private int screenWidth = 0;

	private DoubleDataAdapter dataAdapter;
	private List<BusinessData> dataList;

	/**
	 * Colour resource ids rather than colour values; getView resolves them through
	 * getResources().getColor.
	 */
	private int topTextClolor = R.color.black_color;
	private int bottomTextColor = R.color.normal_text_graycolor;

	private int topTextGravity = Gravity.LEFT;
	private int bottomTextGravity = Gravity.LEFT;

	/**
	 * Passed to TextView.setTextSize(float), which interprets them as sp.
	 */
	private int topTextTextSize = 15;
	private int bottomTextTextSize = 13;

	private int bottomTextLins = 2;

	private boolean showimage = false;
	private int Imageid = R.drawable.arrow_listpage;
	/**
	 * A row position, not a record id; -1 means no row is highlighted.
	 */
	private int selectedId = -1;
	private int normalColor = R.color.transparent_color;
	private int highlightedColor = R.color.transparent_color;
	private int ImageidImportent = R.drawable.importent;
	/**
	 * When false, the marker is GONE for every row. When true, rows that are not flagged get
	 * INVISIBLE, so they keep the marker's space and the text stays aligned.
	 */
	public boolean showimportent = false;

	public ViewListListenerCommonDoubleLineUpOneDownOneLayout viewListListener = null;

	public CommonDoubleLineUpOneDownOneLayout(Context context)
	{
		super(context);
		this.context = context;
		init();
	}

	public CommonDoubleLineUpOneDownOneLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init();
	}

	public CommonDoubleLineUpOneDownOneLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init()
	{
		// Swiping stays off until openRightMoveDelete turns it on.
		enableSwipeMove = false;
		// A colour resource loaded as a drawable serves as the 1-pixel divider.
		setDivider(context.getResources().getDrawable(R.color.tab_split_line_color));
		setDividerHeight(1);
		dataList = new ArrayList<BusinessData>();
		dataAdapter = new DoubleDataAdapter(context, R.layout.common_double_line_upone_downone_layout);
		setAdapter(dataAdapter);
		setOnItemClickListener(this);
	}

	/**
	 * Removes only the first record whose id matches and refreshes at once; if nothing matches,
	 * nothing changes. Breaking right after remove keeps the for-each iterator from advancing over
	 * the changed list.
	 */
	public void delFromArray(String storeId)
	{
		int index = 0;
		for (BusinessData news : dataList)
		{
			if (news.getId().equals(storeId))
			{
				dataList.remove(index);
				dataAdapter.notifyDataSetChanged();
				break;
			}
			index++;
		}

	}

	/**
	 * Stores the width for getView's panel sizing, then sets the reveal distance and enables
	 * swiping. It needs a refresh before rows already shown pick up the new panel width.
	 */
	public void openRightMoveDelete(int screenWidth)
	{
		this.screenWidth = screenWidth;
		int width = (int) (screenWidth / delWidthPersent);
		setRightViewWidth(width);
		enableSwipeMove = true;
	}

	/**
	 * Only stores the position; the colours change on the next getView, which onItemClick triggers
	 * through loadData.
	 */
	public void setHighlighted(int selectedId)
	{
		this.selectedId = selectedId;
	}

	public void setHighlightedColor(int normalColor, int highlightedColor)
	{
		this.normalColor = normalColor;
		this.highlightedColor = highlightedColor;
	}

	public void setTextColor(int topClolor, int bottomColor)
	{
		this.bottomTextColor = bottomColor;
		this.topTextClolor = topClolor;
	}

	public void setTextGravity(int topGravity, int bottomGravity)
	{
		topTextGravity = topGravity;
		bottomTextGravity = bottomGravity;
	}

	public void setTextSize(int toptextsize, int bottomtextsize)
	{
		topTextTextSize = toptextsize;
		bottomTextTextSize = bottomtextsize;
	}

	public void setTextLins(int lins)
	{
		bottomTextLins = lins;
	}

	public void setTextImage(int id)
	{
		showimage = true;
		Imageid = id;
	}

	/**
	 * Appends without notifying the adapter, so a batch of adds needs one loadData afterwards.
	 */
	public void addData(String id, String top, String bottom, boolean isImportent)
	{
		BusinessData bd = new BusinessData();
		bd.setId(id);
		bd.setTop(top);
		bd.setBottom(bottom);
		bd.setImportent(isImportent);
		dataList.add(bd);
	}

	public void loadData()
	{
		dataAdapter.notifyDataSetChanged();
	}

	/**
	 * Empties the list without notifying; follow it with loadData or new rows and loadData.
	 */
	public void onClear()
	{
		dataList.clear();
	}

	/**
	 * Returns the live list that the adapter reads, so changes made through it show after
	 * loadData.
	 */
	public List<BusinessData> getData()
	{
		return dataList;
	}

	/**
	 * Highlights the tapped position, redraws, then hands the listener the id of the record at
	 * that position.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		setHighlighted(position);
		loadData();
		if (viewListListener != null)
		{
			viewListListener.onItemClickCommonDoubleLineUpOneDownOneLayout(dataList.get(position).getId());
		}
	}

	class BusinessData
	{
		private String id;
		private String top;
		private String bottom;
		private boolean isImportent;

		public String getId()
		{
			return id;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public void setTop(String top)
		{
			this.top = top;
		}

		public String getTop()
		{
			return this.top;
		}

		public String getBottom()
		{
			return this.bottom;
		}

		public void setBottom(String bottom)
		{
			this.bottom = bottom;
		}

		public boolean isImportent()
		{
			return isImportent;
		}

		public void setImportent(boolean isImportent)
		{
			this.isImportent = isImportent;
		}
	}

	/**
	 * Binds each record and the outer view's current style fields to a row layout on every call.
	 */
	public class DoubleDataAdapter extends BaseAdapter
	{
		private int resourceId;

		public DoubleDataAdapter(Context context, int textViewResourceId)
		{
			resourceId = textViewResourceId;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			RecentViewHolder holder = null;
			// The holder is created once per inflated row and kept in its tag; recycled rows reuse
			// it. Every text, visibility, size and background is set on each call so that values
			// from the row's previous record do not carry over.
			if (convertView == null)
			{
				LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				holder = new RecentViewHolder();
				convertView = mInflater.inflate(resourceId, null);
				convertView.setTag(holder);

				holder.img = (ImageView) convertView.findViewById(R.id.img_common_double_line_upone_downone);
				holder.imgImportent = (ImageView) convertView.findViewById(R.id.img_common_double_line_upone_downone_importent);
				holder.topText = (TextView) convertView.findViewById(R.id.txtvi_common_double_line_upone_downone_top_text);
				holder.bottomText = (TextView) convertView.findViewById(R.id.txtvi_common_double_line_upone_downone_bottom_text);
				holder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
				holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);

			}
			else
			{
				holder = (RecentViewHolder) convertView.getTag();
			}
			holder.topText.setTextColor(getResources().getColor(topTextClolor));
			holder.bottomText.setTextColor(getResources().getColor(bottomTextColor));

			holder.topText.setText(dataList.get(position).getTop());
			holder.bottomText.setText(dataList.get(position).getBottom());

			holder.topText.setGravity(topTextGravity);
			holder.bottomText.setGravity(bottomTextGravity);

			holder.topText.setTextSize(topTextTextSize);
			holder.bottomText.setTextSize(bottomTextTextSize);
			holder.bottomText.setMaxLines(bottomTextLins);
			holder.bottomText.setEllipsize(TextUtils.TruncateAt.END);
			// When showimage is false, the icon keeps whatever the layout or an earlier bind gave
			// it.
			if (showimage)
			{
				holder.img.setBackgroundResource(Imageid);
			}
			if (showimportent)
			{
				if (dataList.get(position).isImportent)
				{
					holder.imgImportent.setVisibility(android.view.View.VISIBLE);
					holder.imgImportent.setBackgroundResource(ImageidImportent);
				}
				else
				{
					holder.imgImportent.setVisibility(android.view.View.INVISIBLE);
				}
			}
			else
			{
				holder.imgImportent.setVisibility(android.view.View.GONE);
			}

			// The left part fills the row, and the right part has a fixed width taken from
			// screenWidth.
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			holder.item_left.setLayoutParams(lp1);

			int width = (int) (screenWidth / widthPersent);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
			holder.item_right.setLayoutParams(lp2);
			// The record id travels in the panel's tag, so the click handler reports the id of the
			// row as it was last bound.
			holder.item_right.setTag(dataList.get(position).getId());
			holder.item_right.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Notifies the listener first, then closes the revealed panel.
					if (viewListListener != null)
					{
						viewListListener.onItemClickDeleteButton(v.getTag().toString());
					}
					hideShowRight();
				}
			});

			// For example, with selectedId 2, row 2 gets highlightedColor and every other row gets
			// normalColor.
			if (selectedId != -1)
			{
				if (selectedId == position)
				{
					convertView.setBackgroundResource(highlightedColor);
				}
				else
				{
					convertView.setBackgroundResource(normalColor);
				}
			}
			else
			{
				convertView.setBackgroundResource(normalColor);
			}
			return convertView;
		}

		class RecentViewHolder
		{
			ImageView img;
			ImageView imgImportent;
			TextView topText;
			TextView bottomText;
			RelativeLayout item_left;
			RelativeLayout item_right;
		}

		@Override
		public int getCount()
		{
			return dataList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Ids are positions, so they shift when a record is removed.
			return position;
		}
	}

	/**
	 * Both callbacks receive the record id given to addData.
	 */
	public interface ViewListListenerCommonDoubleLineUpOneDownOneLayout
	{
		public void onItemClickCommonDoubleLineUpOneDownOneLayout(String id);

		public void onItemClickDeleteButton(String id);
	}
}
