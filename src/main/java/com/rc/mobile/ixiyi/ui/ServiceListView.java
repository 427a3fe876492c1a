/*
 * Shows a catalogue of services. Each row has a picture, name, note, discounted price,
 * struck-through market price, a discount figure and minus/plus buttons around a selection count.
 * Counts are not held in the view: the buttons call methods on Global keyed by item id and service
 * type, rows read their count back through Global.parseSelect, and the two price methods total
 * Global.selectItems against the loaded rows. After each button press the list redraws and the
 * listener's onServiceSelectCountChange lets the owning screen update. loadAllData replaces the
 * rows, addData appends them, and createPushRefresh places a pull-to-refresh wrapper whose
 * gestures reach the listener.
 */
package com.rc.mobile.ixiyi.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.ixiyi.R;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.ixiyi.model.ServiceItemOut;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.ui.SwipeListView;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ServiceListView extends SwipeListView implements AdapterView.OnItemClickListener, View.OnClickListener {

    private Context context;
    private List<ServiceItemOut> listData = new ArrayList<ServiceItemOut>();
    private ServiceListViewDataAdapter dataAdapter;
    /**
     * Optional. Each call on it is null-checked, so with none set, button presses and pulls only
     * redraw or close the list.
     */
    public ServiceListViewListener serviceListViewListener = null;
    public int screenWidth = 0;
    /**
     * Null until createPushRefresh has run; updateRefreshDate checks it before stamping the time.
     */
    private PullToRefreshListViewNormal pullToRefreshListViewNormal;

    private ImageDownloadUtil imageUtil = new ImageDownloadUtil();

    public interface ServiceListViewListener {

        /**
         * 点击列表项
         */
        public void onServiceListViewItemClick(ServiceItemOut item);

        /**
         * 右边按钮事件处理
         */
        public void onItemClickServiceDeleteButton(ServiceItemOut item);

        /**
         * 刷新
         */
        public void onServiceListViewRefresh();

        /**
         * 向下滚动刷新
         */
        public void onServiceListViewLoadMore();

        /**
         * 选中数量变化
         */
        public void onServiceSelectCountChange();

    }

    /**
     * Every constructor finishes with initViews, so the adapter is in place whether the view is
     * built in code or from a layout.
     */
    public ServiceListView(Context context) {
        super(context);
        initViews(context);
    }

    public ServiceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @SuppressLint("NewApi")
    public ServiceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Adds the wrapper to parentLayout, filling it in both directions. The class-level
     * normalListener, set just before the wrapper is built, returns this list.
     */
    public void createPushRefresh(LinearLayout parentLayout) {
        PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {
            @Override
            public ListView onGetDataListViewWithRefresh() {
                return ServiceListView.this;
            }
        };
        pullToRefreshListViewNormal = new PullToRefreshListViewNormal(context);

        pullToRefreshListViewNormal.setPullRefreshEnabled(true);// 设置isHeaderEnable=false使Head不可用
        pullToRefreshListViewNormal.setPullLoadEnabled(true);// 设置isFooterEnable=false使Foot不可用;
        pullToRefreshListViewNormal.setScrollLoadEnabled(false);// 设置isAutoScrollEnable=false让Foot默认点击或上拉才触发加载更多,=true表示滚动到底部自动触发加入更多;
        pullToRefreshListViewNormal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (serviceListViewListener != null) {
                    serviceListViewListener.onServiceListViewRefresh();
                }
                // The header is closed as soon as the listener returns, not when new rows arrive.
                refreshView.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (serviceListViewListener != null) {
                    serviceListViewListener.onServiceListViewLoadMore();
                }
                // The footer is closed right after the load-more callback returns, independent of
                // any addData call.
                refreshView.onPullUpRefreshComplete();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        pullToRefreshListViewNormal.setLayoutParams(params);
        parentLayout.addView(pullToRefreshListViewNormal);
    }

    /**
     * Writes the current time into the wrapper's label, e.g. 09:30:00 becomes 09点30分00秒; skipped
     * while there is no wrapper.
     */
    private void updateRefreshDate() {
        if (pullToRefreshListViewNormal != null) {
            // 为列表动态的更新刷新事件
            SimpleDateFormat format = new SimpleDateFormat("HH点mm分ss秒");
            pullToRefreshListViewNormal.setLastUpdatedLabel(format.format(new Date()));
        }
    }

    /**
     * 初始化列表
     */
    private void initViews(Context context) {
        this.context = context;
        enableSwipeMove = false; // 是否能够滑动
        // A 1-pixel divider drawn from the tab_split_line_color resource separates rows.
        setDivider(context.getResources().getDrawable(R.color.tab_split_line_color));
        setDividerHeight(1);
        dataAdapter = new ServiceListViewDataAdapter(context, R.layout.common_service_item_layout);
        setAdapter(dataAdapter);
        setOnItemClickListener(this);
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Useful after Global's selection changes outside this view, so each row re-reads its
        // count through Global.parseSelect.
        dataAdapter.notifyDataSetChanged();
    }

    /**
     * 算选中的所有东西的金额
     * 
     * @return
     */
    public float parseAllSelectPrice() {
        // Sums getDianmianjiage() times the selected count for each loaded item whose id is a key
        // in Global.selectItems. Example: "12.5" with count 2 and "8" with count 1 give 25 + 8 =
        // 33. Selected ids not among the loaded rows add nothing, an empty list gives 0, and a
        // non-numeric price makes Float.parseFloat throw NumberFormatException.
        float allprice = 0;
        for (ServiceItemOut service : listData) {
            if (Global.selectItems.containsKey(service.getObjid())) {
                float pp = Float.parseFloat(service.getDianmianjiage())
                        * Global.selectItems.get(service.getObjid());
                allprice = allprice + pp;
            }
        }
        return allprice;
    }

    /**
     * 算选中的所有东西的市场价总金额
     * 
     * @return
     */
    public float parseAllSelectPriceOther() {
        // Same loop using getShichangjiage(), e.g. market prices "15" with count 2 and "10" with
        // count 1 give 40.
        float allprice = 0;
        for (ServiceItemOut service : listData) {
            if (Global.selectItems.containsKey(service.getObjid())) {
                float pp = Float.parseFloat(service.getShichangjiage())
                        * Global.selectItems.get(service.getObjid());
                allprice = allprice + pp;
            }
        }
        return allprice;
    }

    /**
     * 加入全部数据
     */
    public void loadAllData(List<ServiceItemOut> listData) {
        // Clearing first makes this a replacement; the caller's elements are copied into the
        // view's own list.
        this.listData.clear();
        this.listData.addAll(listData);
        dataAdapter.notifyDataSetChanged();
        updateRefreshDate();
    }

    /**
     * 加入全部数据
     */
    public void addData(List<ServiceItemOut> listData) {
        // Appends with no duplicate check, so items passed again are listed twice.
        this.listData.addAll(listData);
        dataAdapter.notifyDataSetChanged();
        updateRefreshDate();
        UIUtil.sendScroll(this, 10);

    }

    /**
     * 条目点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Shared by every row's minus button. The tag holds the row position as a string, written by
     * getView on each bind, and picks the item. The item id goes to Global.downSelect and its
     * service type to Global.downAllSelect. The list then redraws so rows re-read their counts,
     * and the listener is told last.
     */
    private View.OnClickListener onClickLeftButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {// 左边按钮事件，这里是减少一个
            ServiceItemOut service = listData.get(Integer.parseInt(v.getTag().toString()));
            String id = service.getObjid();
            Global.downSelect(id);
            Global.downAllSelect(service.getServicetype());
            dataAdapter.notifyDataSetChanged();
            if (serviceListViewListener != null) {
                serviceListViewListener.onServiceSelectCountChange();
            }
        }
    };

    /**
     * Linear scan of the loaded rows, returning the first whose id equals the argument, or null if
     * none does; equals is called on each scanned row's getObjid().
     */
    private ServiceItemOut findEntityById(String id) {
        ServiceItemOut service;
        for (Iterator<ServiceItemOut> it = listData.iterator(); it.hasNext();) {
            service = it.next();
            if (service.getObjid().equals(id)) {
                return service;
            }
        }
        return null;
    }

    /**
     * Mirror of the minus handler for the plus button: the same position tag and the same redraw,
     * with the id going to Global.upSelect and the service type to Global.upAllSelect.
     */
    private View.OnClickListener onClickRightButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ServiceItemOut service = listData.get(Integer.parseInt(v.getTag().toString()));
            // 点击增加则从选择里面拿到商品id，然后缓存选择的商品
            String id = service.getObjid();
            // Counts live in Global keyed by id, not in the row, so a recycled row shows the count
            // of the item it is currently bound to.
            Global.upSelect(id);
            Global.upAllSelect(service.getServicetype());
            dataAdapter.notifyDataSetChanged();
            if (serviceListViewListener != null) {
                serviceListViewListener.onServiceSelectCountChange();
            }
        }
    };

    @Override
    public void onClick(View arg0) {
    }

    /**
     * 列表项数据适配器
     */
    public class ServiceListViewDataAdapter extends BaseAdapter {
        private int resourceId;

        /**
         * Constructor
         * 
         * @param context
         * @param textViewResourceId
         */
        public ServiceListViewDataAdapter(Context context, int textViewResourceId) {
            // Only the layout id is kept; inflation uses the enclosing list view's context instead
            // of this argument.
            this.resourceId = textViewResourceId;
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            return listData.size();
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            // The row id is the position itself, so ids shift when rows are inserted ahead of it.
            return position;
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final RecentViewHolder holder;
            // Inflation and findViewById run only for a new row view; recycled views bring their
            // holder back through the tag.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new RecentViewHolder();
                convertView = mInflater.inflate(resourceId, null);
                convertView.setTag(holder);
                holder.imgviService = (ImageView) convertView.findViewById(R.id.imgvi_left);
                holder.imgviLeft = (ImageButton) convertView.findViewById(R.id.info_cutId);
                holder.imgviRight = (ImageButton) convertView.findViewById(R.id.info_addNumId);
                holder.txtviName = (TextView) convertView.findViewById(R.id.txtvi_left_1);
                holder.txtviNote = (TextView) convertView.findViewById(R.id.txtvi_left_2);
                holder.txtviPrice = (TextView) convertView.findViewById(R.id.txtvi_jiage);
                holder.txtviZhekou = (TextView) convertView.findViewById(R.id.txtvi_zhekou);
                holder.txtviOldPrice = (TextView) convertView.findViewById(R.id.txtvi_oldprice);
                holder.txtviNumber = (TextView) convertView.findViewById(R.id.info_numId);
                // Set once when the row is created, because the paint stays with the TextView
                // across recycling. setFlags replaces the paint's whole flag set with this one
                // flag.
                holder.txtviOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            } else {
                holder = (RecentViewHolder) convertView.getTag();
            }
            ServiceItemOut serviceItemOut = listData.get(position);
            // add click event
            holder.imgviLeft.setOnClickListener(onClickLeftButtonListener);// 减号
            holder.imgviRight.setOnClickListener(onClickRightButtonListener);// 加号

            // set data
            holder.imgviLeft.setTag(position + "");
            holder.imgviRight.setTag(position + "");
            holder.imgviService.setTag(serviceItemOut.getObjid());
            imageUtil.downloadImage(holder.imgviService, serviceItemOut.getObjid(),
                    serviceItemOut.getFuwutupian());
            // The count comes from Global.parseSelect for this item's id. With 0 the text is "0",
            // and the minus button and count are made visible in both branches.
            int number = Global.parseSelect(serviceItemOut.getObjid());
            if (number == 0) {
                holder.txtviNumber.setText("0");
                holder.imgviLeft.setVisibility(View.VISIBLE);
                holder.txtviNumber.setVisibility(View.VISIBLE);
            } else {
                holder.txtviNumber.setText(number + "");
                holder.imgviLeft.setVisibility(View.VISIBLE);
                holder.txtviNumber.setVisibility(View.VISIBLE);
            }

            holder.txtviName.setText(serviceItemOut.getServicename());
            holder.txtviNote.setText(serviceItemOut.getFuwujianjie());
            // Prices and discount are shown as the raw strings, e.g. "12.5" becomes ￥12.5元 and "8"
            // becomes 8折.
            holder.txtviPrice.setText("￥" + serviceItemOut.getDianmianjiage() + "元");
            holder.txtviZhekou.setText(serviceItemOut.getZhekou() + "折");
            holder.txtviOldPrice.setText("原价￥" + serviceItemOut.getShichangjiage() + "元");
            return convertView;
        }

        /**
         * Caches one row's child views; one instance is stored in each inflated row's tag.
         */
        class RecentViewHolder {
            ImageView imgviService;
            ImageButton imgviLeft, imgviRight;
            TextView txtviName, txtviZhekou, txtviNote, txtviPrice, txtviNumber, txtviOldPrice;
        }

    }
}
