/*
 * Shows a list of service orders. Each row has the order number, amount, creation time, a detail
 * button and a status text worked out from the order's flags. Rows come from a private list that
 * loadAllData replaces and addData appends to, and the inner adapter reads that list on every
 * redraw after notifyDataSetChanged. Row taps and detail-button taps look the order up by position
 * in the same list and pass it to the single public listener. createPushRefresh wraps the list in
 * a pull-to-refresh container whose pull-down and pull-up gestures are forwarded to the listener's
 * refresh and load-more callbacks.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.ixiyi.R;
import com.rc.mobile.ixiyi.model.ServiceDingdanOut;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.ui.SwipeListView;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServiceDingdanListView extends SwipeListView implements AdapterView.OnItemClickListener {

    private Context context;
    private List<ServiceDingdanOut> listData = new ArrayList<ServiceDingdanOut>();
    private ServiceDingdanListViewDataAdapter dataAdapter;
    /**
     * Optional. Each call made on it is guarded by a null check, so leaving it unset just drops
     * taps and pull gestures.
     */
    public ServiceDingdanListViewListener serviceListViewListener = null;
    public int screenWidth = 0;
    /**
     * Stays null until createPushRefresh runs; updateRefreshDate checks it, so data loaded before
     * the wrapper exists skips the time label.
     */
    private PullToRefreshListViewNormal pullToRefreshListViewNormal;

    private ImageDownloadUtil imageUtil = new ImageDownloadUtil();

    /**
     * Implemented by the screen that owns the list; the view calls these from its row, button and
     * pull handlers with the order found at the touched position.
     */
    public interface ServiceDingdanListViewListener {

        /**
         * 点击列表项
         */
        public void onServiceDingdanListViewItemClick(ServiceDingdanOut item);

        /**
         * 右边按钮事件处理
         */
        public void onItemClickDeleteButton(ServiceDingdanOut item);

        /**
         * 刷新
         */
        public void onServiceDingdanListViewRefresh();

        /**
         * 向下滚动刷新
         */
        public void onServiceDingdanListViewLoadMore();
        /**
         * 详情按钮点击
         */
        public void onClickServiceDingdanListViewDetail(ServiceDingdanOut item);

    }

    /**
     * All three constructors end with initViews, so the adapter and click handling are in place
     * whether the view is built in code or inflated from a layout.
     */
    public ServiceDingdanListView(Context context) {
        super(context);
        initViews(context);
    }

    public ServiceDingdanListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @SuppressLint("NewApi")
    public ServiceDingdanListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Builds and returns the pull-to-refresh wrapper, and the caller must add it to a layout. The
     * list-supplying callback is assigned on the class itself, not on the new instance, just
     * before the wrapper is created, and it hands back this view.
     */
    public PullToRefreshListViewNormal createPushRefresh() {
        PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {
            @Override
            public ListView onGetDataListViewWithRefresh() {
                return ServiceDingdanListView.this;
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
                    serviceListViewListener.onServiceDingdanListViewRefresh();
                }
                // The header is closed as soon as the listener returns, without waiting for
                // loadAllData to be called with new rows.
                refreshView.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (serviceListViewListener != null) {
                    serviceListViewListener.onServiceDingdanListViewLoadMore();
                }
                // The footer is likewise closed right after the listener returns, independent of
                // any later addData call.
                refreshView.onPullUpRefreshComplete();
            }
        });
        return pullToRefreshListViewNormal;
    }

    /**
     * Stamps the wrapper's last-updated label with the current time, e.g. 14:05:09 becomes
     * 14点05分09秒.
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
        // Rows are separated by a 1-pixel line drawn from the border_normal colour resource.
        setDivider(context.getResources().getDrawable(R.color.border_normal));
        setDividerHeight(1);
        // The adapter gets only a layout id; it reads listData of the enclosing view directly, so
        // data changes need only notifyDataSetChanged.
        dataAdapter = new ServiceDingdanListViewDataAdapter(context, R.layout.common_servicedingdan_item);
        setAdapter(dataAdapter);
        setOnItemClickListener(this);
    }

    /**
     * 取得当前列表项目总数量
     * 
     * @return
     */
    public int dataCount() {
        return listData.size();
    }

    /**
     * 加入全部数据
     */
    public void loadAllData(List<ServiceDingdanOut> listData) {
        // Clearing first makes this a replacement rather than an append; the caller's elements are
        // copied into the view's own list, and a null argument makes addAll throw.
        this.listData.clear();
        this.listData.addAll(listData);
        dataAdapter.notifyDataSetChanged();
        // The label is refreshed on every load, including an empty one.
        updateRefreshDate();
    }

    /**
     * 加入全部数据
     */
    public void addData(List<ServiceDingdanOut> listData) {
        // Appends without checking for duplicates, so orders passed again appear twice.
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
        if (serviceListViewListener != null) {
            // position indexes listData directly, e.g. tapping the third row passes
            // listData.get(2) to the listener.
            serviceListViewListener.onServiceDingdanListViewItemClick(listData.get(position));
        }
    }

    /**
     * 详情按钮事件
     */
    private void onClickServiceDingdanListViewDetail(int position) {
        // Reached from a row's detail button with the position parsed from its tag, and looks the
        // order up the same way a row tap does.
        if (serviceListViewListener != null) {
            serviceListViewListener.onClickServiceDingdanListViewDetail(listData.get(position));
        }
    }

    /**
     * 列表项数据适配器
     */
    public class ServiceDingdanListViewDataAdapter extends BaseAdapter {
        private int resourceId;

        /**
         * Constructor
         * 
         * @param context
         * @param textViewResourceId
         */
        public ServiceDingdanListViewDataAdapter(Context context, int textViewResourceId) {
            // Only the layout id is kept; the context argument is not stored, and inflation uses
            // the enclosing list view's context.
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
            // A row view is inflated only when no recycled one is offered; the holder is stored as
            // the view's tag so later binds skip findViewById.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new RecentViewHolder();
                convertView = mInflater.inflate(resourceId, null);
                convertView.setTag(holder);
                holder.txtviNumber = (TextView) convertView.findViewById(R.id.txtvi_dingdannumber);
                holder.txtviPrice=(TextView) convertView.findViewById(R.id.txtvi_dingdanprice);
                holder.txtviStatusDetail = (TextView) convertView.findViewById(R.id.txtvi_dingdanstatus_detail);
                holder.txtviTime=(TextView) convertView.findViewById(R.id.txtvi_dingdan_time);
                holder.btnServicedetail=(Button) convertView.findViewById(R.id.btn_servicedetail);
                
                // Attached once per inflated row, not per bind. It finds its order through the
                // button tag, which every bind rewrites with the current position, so a recycled
                // row reports the position it now shows.
                holder.btnServicedetail.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        onClickServiceDingdanListViewDetail(Integer.parseInt(v.getTag().toString()));
                    }});
            } else {
                holder = (RecentViewHolder) convertView.getTag();
            }
            ServiceDingdanOut dingdan=listData.get(position);
            // The status is picked by testing, in order, getShifouyiwancheng(),
            // getShifouyishouhuo(), getShifouyizhifu(), getShifouyifenjian() and
            // getShifouyiqingxi() against 0. Example: 0, 1, then getShifouyifenjian() 1 and
            // getShifouyiqingxi() 0 gives 已分拣待清洗; 0, 0, 0 with a payment type other than moneypay
            // gives 待支付.
            if(dingdan.getShifouyiwancheng()==0){
                if(dingdan.getShifouyishouhuo()==0){
                    if(dingdan.getShifouyizhifu()==0){
                        // getZhifuleixing() must be non-null here, since equals is called on it.
                        if(!dingdan.getZhifuleixing().equals("moneypay")){
                            holder.txtviStatusDetail.setText("待支付");
                        }else{
                            holder.txtviStatusDetail.setText("已下单待取衣");
                        }
                    }else{
                        holder.txtviStatusDetail.setText("已下单待取衣");
                    }
                }else{
                    if(dingdan.getShifouyifenjian()==0){
                        holder.txtviStatusDetail.setText("已取衣待分拣");
                    }else{
                        if(dingdan.getShifouyiqingxi()==0){
                            holder.txtviStatusDetail.setText("已分拣待清洗");
                        }else{
                            holder.txtviStatusDetail.setText("已清洗待送货");
                        }
                    }
                }
            }else{
                // Once getShifouyiwancheng() is non-zero the text is 已结束 whatever
                // getShifouyipingjia() returns.
                if(dingdan.getShifouyipingjia()==0){
                    holder.txtviStatusDetail.setText("已结束");
                }else{
                    holder.txtviStatusDetail.setText("已结束");
                }
            }
            
            holder.txtviNumber.setText("订单号:"+dingdan.getDingdannumber());
            // getZhehoujine() is shown as returned between ￥ and 元, with no number formatting.
            holder.txtviPrice.setText("￥"+dingdan.getZhehoujine()+"元");
            holder.txtviTime.setText(dingdan.getCreatetime());
            // set property
            holder.btnServicedetail.setTag(position+"");

            return convertView;
        }

        /**
         * Caches one row's child views; one instance lives in each inflated row's tag.
         */
        class RecentViewHolder {
            TextView txtviNumber, txtviPrice,txtviTime;
            TextView txtviStatusDetail;
            Button btnServicedetail;
            }
    }
}
