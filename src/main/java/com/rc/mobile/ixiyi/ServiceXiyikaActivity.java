/*
 * Runs a three-page screen for laundry cards. Page 0 lets the user pick one of four card types and
 * a payment method, then submit a purchase. Pages 1 and 2 show paged card lists fetched from
 * settingBo. The HorizontalScrollTab and the ViewPager stay in step through
 * onSelectHorizontalScrollTab and onPageSelected, and onPageSelected switches the shared state
 * currentTabIndex, xiyikaListView and pageSearch before reloading a list. A purchase goes from
 * onClick through onClickBuyXiyikaButton to meirongServiceBo.buyxiyika, and onSubmitOver routes
 * its reply to one of three payment helpers.
 */
package com.rc.mobile.ixiyi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.TabViewpagerAdapter;
import com.rc.mobile.alipay.AliPayUtil;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.ixiyi.model.JiageManage;
import com.rc.mobile.ixiyi.model.XiyikaDingdanOut;
import com.rc.mobile.ixiyi.model.XiyikaOut;
import com.rc.mobile.ixiyi.ui.XiyikaListView;
import com.rc.mobile.model.Page;
import com.rc.mobile.ui.HorizontalScrollTab;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.MobileUtil;
import com.rc.mobile.wxpay.WxPayUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ServiceXiyikaActivity extends BaseActivity implements HorizontalScrollTab.HorizontalScrollTabListener,
		ViewPager.OnPageChangeListener, View.OnClickListener {

	@InjectView(id = R.id.vp_activity_content)
	private ViewPager viewPager;
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.btn_main_header_back_rightbutton)
	private TextView txtviRightButton;
	@InjectView(id = R.id.activity_tab)
	private HorizontalScrollTab horizontalScrollTab;
	private ImageView imgviTopImage;
	private Button btnXiyikaType0;
	private Button btnXiyikaType1;
	private Button btnXiyikaType2;
	private Button btnXiyikaType3;
	private ImageView imgviZhifubao;
	private ImageView imgviWeixin;
	private ImageView imgviYinlian;

	private TextView txtviXiyikaType0;
	private TextView txtviXiyikaType1;
	private TextView txtviXiyikaType2;
	private TextView txtviXiyikaType3;
	private Button btnXiyikaBuySubmit;

	private RelativeLayout layoutZhifubao;
	private RelativeLayout layoutWeixin;
	private RelativeLayout layoutYinlian;
	/**
	 * One helper is kept for the activity's lifetime; onSubmitOver sets its activity each time
	 * before starting a "weixin" payment.
	 */
	private WxPayUtil wxPayUtil = new WxPayUtil();

	/**
	 * Public title of the selected tab, refreshed from horizontalScrollTab in onPageSelected.
	 */
	public String currentTitle = "可使用";
	/**
	 * Selected page, 0 to 2. List requests send currentTabIndex - 1, so page 1 queries "0" and
	 * page 2 queries "1".
	 */
	private int currentTabIndex = 0;
	/**
	 * Pages handed to the pager adapter in order: the inflated purchase layout first, then the
	 * pull-to-refresh wrappers that createPushRefresh appends for pages 1 and 2.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();
	/**
	 * The raw list views for pages 1 and 2, held at indexes 0 and 1, that is, page index minus
	 * one.
	 */
	private ArrayList<XiyikaListView> viewListList = new ArrayList<XiyikaListView>();
	/**
	 * Paging cursor for the visible list. Null asks for the first page, and each reply stores the
	 * Page it returns so the next load-more continues from there.
	 */
	private Page pageSearch;
	private XiyikaListView xiyikaListView;
	/**
	 * Chosen card type 0 to 3, parsed from the tag of the pressed type button and sent unchanged
	 * to buyxiyika.
	 */
	private int xiyikatype = 0;
	/**
	 * Fallback prices shown until jiagesearch replies; the purchase request sends only xiyikatype,
	 * not these values.
	 */
	private float firstxiyikaprice = 100;
	private float secondxiyikaprice = 300;
	private float thirdxiyikaprice = 500;
	private float fourxiyikaprice = 1000;
	/**
	 * Formats with at least one integer digit and exactly two decimals, e.g. 300 gives "300.00"
	 * and 0.5 gives "0.50".
	 */
	DecimalFormat fmtMoney = new DecimalFormat("0.00");

	/**
	 * Payment method sent with a purchase; only onChangePayType changes it, to "zhifubao",
	 * "weixin" or "yinlian".
	 */
	private String zhifuleixing = "zhifubao";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiyika);
		txtTitle.setText("洗衣卡");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ServiceXiyikaActivity.this);
				ServiceXiyikaActivity.this.finish();
			}
		});
		this.startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		txtviRightButton.setVisibility(View.VISIBLE);
		txtviRightButton.setText("添加");
		txtviRightButton.setOnClickListener(this);
		horizontalScrollTab.tabtype = 1;
		horizontalScrollTab.horizontalScrollTabListener = this;

		List<String> listTitles = new ArrayList<String>();
		listTitles.add("购卡");
		listTitles.add("可使用");
		listTitles.add("已失效");
		horizontalScrollTab.initTabs(this, listTitles);

		// Page 0 is inflated here and pages 1 and 2 become list views. createPushRefresh appends
		// to viewList, so running the loop in index order is what keeps viewList in tab order.
		for (int i = 0; i < 3; i++) {
			if (i == 1 || i == 2) {
				XiyikaListView listview = new XiyikaListView(this);
				this.createPushRefresh(listview);
				listview.xiyikaListViewListener = xiyikaListViewListener;
				viewListList.add(listview);
			} else {
				LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View convertView = mInflater.inflate(R.layout.common_buy_xiyika_layout, null);
				viewList.add(convertView);

				imgviTopImage = (ImageView) convertView.findViewById(R.id.imgvi_topimage);
				int windowwidth = MobileUtil.getWindowWeight(this);
				// Height keeps a 383:640 ratio to screen width with integer division, e.g. a width
				// of 1080 gives 1080 * 383 / 640 = 646 pixels.
				int currentheight = windowwidth * 383 / 640;
				imgviTopImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						currentheight));

				btnXiyikaType0 = (Button) convertView.findViewById(R.id.btn_xiyikatype0);
				btnXiyikaType1 = (Button) convertView.findViewById(R.id.btn_xiyikatype1);
				btnXiyikaType2 = (Button) convertView.findViewById(R.id.btn_xiyikatype2);
				btnXiyikaType3 = (Button) convertView.findViewById(R.id.btn_xiyikatype3);
				btnXiyikaBuySubmit = (Button) convertView.findViewById(R.id.btn_buyxiyika_submit);

				txtviXiyikaType0 = (TextView) convertView.findViewById(R.id.txtvi_xiyikayouhui0);
				txtviXiyikaType1 = (TextView) convertView.findViewById(R.id.txtvi_xiyikayouhui1);
				txtviXiyikaType2 = (TextView) convertView.findViewById(R.id.txtvi_xiyikayouhui2);
				txtviXiyikaType3 = (TextView) convertView.findViewById(R.id.txtvi_xiyikayouhui3);

				btnXiyikaType0.setOnClickListener(this);
				btnXiyikaType1.setOnClickListener(this);
				btnXiyikaType2.setOnClickListener(this);
				btnXiyikaType3.setOnClickListener(this);
				btnXiyikaBuySubmit.setOnClickListener(this);

				// Tags carry the card type that onClickXiyikaTypeButton parses into xiyikatype.
				btnXiyikaType0.setTag("0");
				btnXiyikaType1.setTag("1");
				btnXiyikaType2.setTag("2");
				btnXiyikaType3.setTag("3");

				imgviZhifubao = (ImageView) convertView.findViewById(R.id.panrightimage_zhifubao);
				imgviWeixin = (ImageView) convertView.findViewById(R.id.panrightimage_weixin);
				imgviYinlian = (ImageView) convertView.findViewById(R.id.panrightimage_yinhangka);
				layoutZhifubao = (RelativeLayout) convertView.findViewById(R.id.dingdan_zhifubao);
				layoutWeixin = (RelativeLayout) convertView.findViewById(R.id.dingdan_weixin);
				layoutYinlian = (RelativeLayout) convertView.findViewById(R.id.dingdan_yinhangka);

				layoutZhifubao.setOnClickListener(this);
				layoutWeixin.setOnClickListener(this);
				layoutYinlian.setOnClickListener(this);
			}
		}
		// Page 1's list is the initial target of loadXiyika.
		xiyikaListView = viewListList.get(0);

		viewPager.setAdapter(new TabViewpagerAdapter(viewList));
		viewPager.setOnPageChangeListener(this);

		String citydefault = commonBo.getConfigValue("cityposition");
		// Asynchronous price lookup for the configured city. On a null reply the fallback prices
		// stay and the labels are not set. Each price string goes through Float.parseFloat, which
		// throws NumberFormatException on a non-numeric value.
		meirongServiceBo.jiagesearch(citydefault, new CallbackMethod("callback") {
			public void callback(JiageManage jiage) {
				if (jiage != null) {
					firstxiyikaprice = Float.parseFloat(jiage.getFirstcardprice());
					secondxiyikaprice = Float.parseFloat(jiage.getSecondcardprice());
					thirdxiyikaprice = Float.parseFloat(jiage.getThirdcardprice());
					fourxiyikaprice = Float.parseFloat(jiage.getFourcardprice());

					// Each label reads 优惠价 plus the two-decimal price and 元, e.g. a second-card
					// price of 300 becomes 优惠价300.00元.
					txtviXiyikaType0.setText("优惠价" + fmtMoney.format(firstxiyikaprice) + "元");
					txtviXiyikaType1.setText("优惠价" + fmtMoney.format(secondxiyikaprice) + "元");
					txtviXiyikaType2.setText("优惠价" + fmtMoney.format(thirdxiyikaprice) + "元");
					txtviXiyikaType3.setText("优惠价" + fmtMoney.format(fourxiyikaprice) + "元");
				}
			}
		});

		// A caller can open a given page. setCurrentItem fires onPageSelected, which for pages 1
		// and 2 selects the list and loads its first page; page 0 is already current, so the call
		// is skipped for it.
		currentTabIndex = getIntent().getIntExtra("currentTabIndex", 0);
		if (currentTabIndex != 0) {
			viewPager.setCurrentItem(currentTabIndex);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only clears the shared flag Global.weixinpayok; nothing else here reacts to the flag
		// being set.
		if (Global.weixinpayok) {
			Global.weixinpayok = false;
		}
	}

	/**
	 * The amount is parsed from getXiyikayouhuijine, so "0.00" starts nothing. Otherwise the
	 * order's own getZhifuleixing, not the local zhifuleixing field, picks the helper, and a value
	 * matching none of the three strings starts no payment.
	 */
	private void onSubmitOver(XiyikaDingdanOut result) {
		// nothing to pay when the discounted amount is not positive
		if (!(Float.parseFloat(result.getXiyikayouhuijine()) <= 0)) {
			if ("zhifubao".equals(result.getZhifuleixing())) {
				AliPayUtil aliPayUtil = new AliPayUtil();
				aliPayUtil.acitvity = ServiceXiyikaActivity.this;
				aliPayUtil.paytype = "2";
				aliPayUtil.digndansubject = "@爱洗衣洗衣卡订单";
				aliPayUtil.dingdancontent = "@爱洗衣洗衣卡订单";
				aliPayUtil.dingdanprice = result.getXiyikayouhuijine();
				aliPayUtil.signinfo = result.getZhifuxinxi();
				aliPayUtil.traceno = result.getDingdanhao();
				// The callback passed to pay is empty, so this screen takes no action on the
				// result it receives.
				aliPayUtil.pay(new CallbackMethod("callback") {
					public void callback(int result) {

					}
				});
			}
			if ("weixin".equals(result.getZhifuleixing())) {
				wxPayUtil.activity = ServiceXiyikaActivity.this;
				wxPayUtil.startPay(result.getZhifuxinxi());
			}
			if ("yinlian".equals(result.getZhifuleixing())) {
				// The plugin's outcome comes back through the non-109 branch of onActivityResult
				// as the "pay_result" extra.
				UPPayAssistEx.startPayByJAR(ServiceXiyikaActivity.this, PayActivity.class, null, null,
						result.getZhifuxinxi(), mMode);
			}
		}
	}

	/**
	 * Sends the configured city, xiyikatype and zhifuleixing as they stand at tap time. A null
	 * reply shows a failure toast and a non-null one goes to onSubmitOver.
	 */
	private void onClickBuyXiyikaButton() {
		String citydefault = commonBo.getConfigValue("cityposition");
		meirongServiceBo.buyxiyika(citydefault, xiyikatype, zhifuleixing, new CallbackMethod("callback") {
			public void callback(XiyikaDingdanOut dingdanout) {
				if (dingdanout != null) {
					onSubmitOver(dingdanout);
				} else {
					MobileUtil.showToastText(ServiceXiyikaActivity.this, "订单提交失败，请稍后重试");
				}
			}
		});
	}

	/**
	 * Tag "2" sets xiyikatype to 2. All four buttons are first reset to the unchecked drawable, so
	 * only the pressed one shows the check; setBounds is needed because setCompoundDrawables uses
	 * the bounds as given.
	 */
	private void onClickXiyikaTypeButton(Button button) {
		xiyikatype = Integer.parseInt(button.getTag().toString());

		Drawable imgCheck = getResources().getDrawable(R.drawable.list_checked);
		Drawable imgUnCheck = getResources().getDrawable(R.drawable.list_unchecked);
		imgCheck.setBounds(0, 0, imgCheck.getMinimumWidth(), imgCheck.getMinimumHeight());
		imgUnCheck.setBounds(0, 0, imgUnCheck.getMinimumWidth(), imgUnCheck.getMinimumHeight());
		btnXiyikaType0.setCompoundDrawables(null, null, imgUnCheck, null);
		btnXiyikaType1.setCompoundDrawables(null, null, imgUnCheck, null);
		btnXiyikaType2.setCompoundDrawables(null, null, imgUnCheck, null);
		btnXiyikaType3.setCompoundDrawables(null, null, imgUnCheck, null);
		button.setCompoundDrawables(null, null, imgCheck, null);
	}

	/**
	 * Types 1, 2 and 3 select "zhifubao", "weixin" and "yinlian". Any other value clears all three
	 * marks and leaves zhifuleixing unchanged.
	 */
	private void onChangePayType(int type) {
		imgviZhifubao.setImageResource(R.drawable.list_unchecked);
		imgviWeixin.setImageResource(R.drawable.list_unchecked);
		imgviYinlian.setImageResource(R.drawable.list_unchecked);
		if (type == 1) {
			imgviZhifubao.setImageResource(R.drawable.list_checked);
			zhifuleixing = "zhifubao";
		}
		if (type == 2) {
			imgviWeixin.setImageResource(R.drawable.list_checked);
			zhifuleixing = "weixin";
		}
		if (type == 3) {
			imgviYinlian.setImageResource(R.drawable.list_checked);
			zhifuleixing = "yinlian";
		}
	}

	/**
	 * The ids tested here are distinct, so each clicked view reaches one handler only.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.dingdan_zhifubao) {
			onChangePayType(1);
		}
		if (v.getId() == R.id.dingdan_weixin) {
			onChangePayType(2);
		}
		if (v.getId() == R.id.dingdan_yinhangka) {
			onChangePayType(3);
		}
		if (v.getId() == R.id.btn_xiyikatype0) {
			onClickXiyikaTypeButton((Button) v);
		}
		if (v.getId() == R.id.btn_xiyikatype1) {
			onClickXiyikaTypeButton((Button) v);
		}
		if (v.getId() == R.id.btn_xiyikatype2) {
			onClickXiyikaTypeButton((Button) v);
		}
		if (v.getId() == R.id.btn_xiyikatype3) {
			onClickXiyikaTypeButton((Button) v);
		}
		if (v.getId() == R.id.btn_buyxiyika_submit) {
			onClickBuyXiyikaButton();
		}
		if (v.getId() == R.id.btn_main_header_back_rightbutton) {
			// Saves a screenshot to the static BaseActivity.scaleOutSnap before opening the
			// binding screen. Request code 109 is what onActivityResult checks to reload the list.
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, BangdingXiyikaActivity.class);
			startActivityForResult(intent, 109);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 109 result with RESULT_OK resets pageSearch and reloads the selected list from its
		// first page. Any other request code is treated as a payment plugin reply.
		if (requestCode == 109) {
			if (resultCode == Activity.RESULT_OK) {
				pageSearch = null;
				loadXiyika(true);
			}
		} else {
			if (null != data) {
				String msg = "";
				// 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
				String str = data.getExtras().getString("pay_result");
				// A null or empty result is ignored, while an unrecognized non-empty string shows
				// a toast with empty text.
				if (str != null && str.length() > 0) {
					if (str.equalsIgnoreCase("success")) {
						msg = "支付成功！";
						// On success the activity returns RESULT_OK to its caller and closes
						// through payOkFinish.
						payOkFinish();
					} else if (str.equalsIgnoreCase("fail")) {
						msg = "支付失败！";
					} else if (str.equalsIgnoreCase("cancel")) {
						msg = "用户取消了支付";
					}
					MobileUtil.showToastText(this, msg);
				}
			}
		}
	}

	private void payOkFinish() {
		MobileUtil.hideInputWindow(this);
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * Wraps listView in a pull-to-refresh container and appends it to viewList. The listView
	 * reaches the wrapper only through the static normalListener set just before construction, and
	 * each call replaces that listener, so the two steps stay together. Pull-down reloads from the
	 * first page and pull-up appends the next one; each completion call runs right after the
	 * request starts, not when its reply arrives.
	 */
	private void createPushRefresh(final ListView listView) {
		PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {
			public ListView onGetDataListViewWithRefresh() {
				return listView;
			}
		};
		PullToRefreshListViewNormal pullToRefreshListViewNormal = new PullToRefreshListViewNormal(this);
		pullToRefreshListViewNormal.setPullRefreshEnabled(true);
		pullToRefreshListViewNormal.setPullLoadEnabled(true);
		pullToRefreshListViewNormal.setScrollLoadEnabled(false);
		pullToRefreshListViewNormal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefresh();
				refreshView.onPullDownRefreshComplete();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoadMore();
				refreshView.onPullUpRefreshComplete();
			}
		});
		viewList.add(pullToRefreshListViewNormal);
	}

	/**
	 * Clearing pageSearch makes the next request fetch the first page.
	 */
	private void onRefresh() {
		pageSearch = null;
		loadXiyika(true);
	}

	private void onLoadMore() {
		loadXiyika(false);
	}

	/**
	 * Captures index at request time. On a refresh loadAllData replaces the rows, and on a
	 * load-more addData appends them. A null listData leaves the rows unchanged, though pageSearch
	 * still takes the returned page.
	 */
	private void loadXiyika(final boolean refresh) {
		final int index = currentTabIndex - 1;
		settingBo.xiyikaList(index + "", null, pageSearch, new CallbackMethod("callback") {
			public void callback(List<XiyikaOut> listData, Page page) {
				// A reply that comes back after another tab was selected is dropped.
				if (index != currentTabIndex - 1) {
					return;
				}
				ServiceXiyikaActivity.this.pageSearch = page;
				if (listData != null) {
					if (refresh) {
						xiyikaListView.loadAllData(listData);
					} else {
						xiyikaListView.addData(listData);
					}
				}
			}
		});
	}

	public void onSelectHorizontalScrollTab(int tabIndex) {
		viewPager.setCurrentItem(tabIndex);
	}

	public void onPageScrollStateChanged(int arg0) {

	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Swipe-to-close is enabled only on page 0. For pages 1 and 2 the list view is switched and
	 * reloaded from its first page on every visit, e.g. selecting page 2 uses viewListList.get(1)
	 * and queries "1".
	 */
	public void onPageSelected(int index) {
		if (index == 0) {
			this.enableMoveCloseListener(true);
		} else {
			this.enableMoveCloseListener(false);
		}
		horizontalScrollTab.selectIndex(index);
		currentTabIndex = index;
		if (currentTabIndex == 1 || currentTabIndex == 2) {
			xiyikaListView = viewListList.get(currentTabIndex - 1);
			pageSearch = null;
			loadXiyika(true);
		}
		currentTitle = horizontalScrollTab.getItemTitle(currentTabIndex);
	}

	/**
	 * Being a field initializer, this is set before onCreate assigns it to each list. All three
	 * handlers are empty, so item taps have no effect here.
	 */
	private XiyikaListView.XiyikaListViewListener xiyikaListViewListener = new XiyikaListView.XiyikaListViewListener() {
		public void onXiyikanListViewItemClick(XiyikaOut xiyikaOut) {

		}

		public void onItemClickDeleteButton(XiyikaOut xiyikaOut) {

		}

		public void onXiyikaLingquClick(XiyikaOut xiyikaOut) {

		}
	};

    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_NEED_UPGRADE = 2;
    /**
     * Passed as the mode argument of UPPayAssistEx.startPayByJAR for "yinlian" orders.
     */
    private final String mMode = "00";
}
