/*
 * Collects contact details, an appointment slot, an optional coupon and laundry card, and a
 * payment method for a delivery laundry order, then submits it and starts the chosen payment. The
 * price fields are kept as floats and recombined by parseZhifuPrice whenever one of them changes,
 * so the two price labels stay in step. Once the server returns an order, it is kept in
 * serviceDingdanOut; after that, discount and payment edits are refused and the submit button only
 * restarts payment for that order. Payment completion arrives by three routes: the Alipay
 * callback, the WeChat flag checked in onResume, and the UnionPay result in onActivityResult. Each
 * successful route ends in payOkFinish.
 */
package com.rc.mobile.ixiyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.alipay.AliPayUtil;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.ixiyi.model.JiageManage;
import com.rc.mobile.ixiyi.model.NormalAddressOut;
import com.rc.mobile.ixiyi.model.ServiceDingdanOut;
import com.rc.mobile.ixiyi.model.ServiceDingdanSubmit;
import com.rc.mobile.ixiyi.model.XiyikaOut;
import com.rc.mobile.ixiyi.model.YouhuiquanmingxiOut;
import com.rc.mobile.ixiyi.ui.YuyueTimeLayout;
import com.rc.mobile.model.Page;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.util.MobileUtil;
import com.rc.mobile.wxpay.WxPayUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.text.DecimalFormat;
import java.util.List;

/*
 * 按时洗订单提交
 * */
public class AndaixiDingdanSubmitActivity extends BaseActivity implements View.OnClickListener, YuyueTimeLayout.YuyueTimeLayoutListener {
	public static final int PLUGIN_NEED_UPGRADE = 2;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_VALID = 0;
	
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;

	@InjectView(id = R.id.layout_dingdan_person)
	private LinearLayout layoutDingdanPerson;
	@InjectView(id = R.id.layout_dingdan_phone)
	private LinearLayout layoutDingdanPhone;
	@InjectView(id = R.id.layout_dingdan_address)
	private LinearLayout layoutDingdanAddress;
	@InjectView(id = R.id.layout_dingdan_time)
	private LinearLayout layoutDingdanTime;
	@InjectView(id = R.id.edittext_dingdannote)
	private EditText edttxtDingdanNote;
	
	@InjectView(id = R.id.btn_clean_youhuiquan)
	private ImageButton btnCleanYouhuiquan;
	
	@InjectView(id = R.id.btn_clean_xiyika)
	private ImageButton btnCleanXiyika;
	
	@InjectView(id = R.id.btn_submit)
	private Button btnButton;
	
	@InjectView(id = R.id.dingdan_zhifubao)
	private RelativeLayout layoutZhifubao;
	
	@InjectView(id = R.id.dingdan_weixin)
	private RelativeLayout layoutWeixin;
	
	@InjectView(id = R.id.dingdan_yinhangka)
	private RelativeLayout layoutYinlian;
	
	@InjectView(id = R.id.dingdan_card_layout)
	private RelativeLayout layoutCard;
	
	@InjectView(id = R.id.dingdan_youhuiquan_layout)
	private RelativeLayout rellayoutYouhuiquan;
	
	@InjectView(id = R.id.dingdan_yue_layout)
	private RelativeLayout layoutYue;
	
	@InjectView(id = R.id.dingdan_moneypay)
	private RelativeLayout layoutMoney;
	
	@InjectView(id = R.id.panrightimage_weixin)
	private ImageView imgviWeixin;
	@InjectView(id = R.id.panrightimage_zhifubao)
	private ImageView imgviZhifubao;
	@InjectView(id = R.id.panrightimage_yinhangka)
	private ImageView imgviYinlian;
	@InjectView(id = R.id.panrightimage_money)
	private ImageView imgviMoney;
	
	@InjectView(id = R.id.dingdan_youhuiquan)
	private TextView txtviYouhuiquanPay;
	
	@InjectView(id = R.id.dingdan_yue)
	private TextView txtviYuePay;
	@InjectView(id = R.id.dingdan_card)
	private TextView txtviCardPay;
	@InjectView(id = R.id.dingdan_lianxiren)
	private EditText txtviLianxiren;
	@InjectView(id = R.id.dingdan_phoneno)
	private EditText txtviPhoneno;
	@InjectView(id = R.id.dingdan_address)
	private EditText txtviAddress;
	@InjectView(id = R.id.dingdan_time)
	private TextView txtviTime;
	@InjectView(id = R.id.dingdan_serviceprice_all)
	private TextView txtviServicePriceAll;
	@InjectView(id = R.id.dingdan_serviceprice_pay)
	private TextView txtviServicePricePay;
	
	@InjectView(id = R.id.yuyue_time_layout)
	private YuyueTimeLayout yuyueTimeLayout;
	
	//私有参数
	private String dateTimeQuyi;
	private String timeindexQuyi;
	/**
	 * Null until the server accepts the order. Once it is set, it locks coupon, card and pay-type
	 * changes, and it makes the submit button skip validation and go straight back to
	 * onSubmitOver.
	 */
	private ServiceDingdanOut serviceDingdanOut;//订单信息数据
	
	/**
	 * Sent with the order together with youhuiquanprice; onClickCleanYouhuiquan clears all three
	 * together.
	 */
	private String youhuiquanid;
	private String youhuiquannumber;
	
	private String xiyikaid;
	private String xiyikanumber;
	
	/**
	 * Default price shown until jiagesearch answers, and restored if it answers null. All amounts
	 * below use the same unit and are combined only in parseZhifuPrice.
	 */
	private float serviceprice = 99;
	/**
	 * Amount still to be paid in cash. parseZhifuPrice keeps it at zero or above. When it is zero,
	 * submit needs no payment type and onSubmitOver skips payment.
	 */
	private float zhifujine = 0;
	private float xiyikaprice = 0;
	private float yueprice = 0;
	/**
	 * Empty means no method chosen. Otherwise it holds one of the four strings set by
	 * onChangePayType, or "moneypay" set by submit when nothing is left to pay.
	 */
	private String zhifuleixing = "";
	private float youhuiquanprice = 0;
	
	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();
	private WxPayUtil wxPayUtil = new WxPayUtil();
	DecimalFormat fmtMoney = new DecimalFormat("0.00"); 
	
	//银联支付环境模式
	private final String mMode = "00";
	
	/**
	 * Subtracts every discount from the service price and clamps the result at zero. For example,
	 * 99 - 20 coupon - 30 card - 0 balance gives 49.00, while a 120 coupon on a 99 price gives
	 * -21, which is shown as 0.00.
	 */
	private void parseZhifuPrice() {
		zhifujine = serviceprice - youhuiquanprice - xiyikaprice - yueprice;
		if (zhifujine < 0) {
			zhifujine = 0;
		}
		
		txtviServicePriceAll.setText("合计￥" + fmtMoney.format(serviceprice) + "元");
		txtviServicePricePay.setText("还需支付￥" + fmtMoney.format(zhifujine)  + "元");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_andaixidingdan_submit);
		
		txtTitle.setText("提交订单");
		imgviBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				MobileUtil.hideInputWindow(AndaixiDingdanSubmitActivity.this);
				finish();
			}
		});
		
		//调用侧滑关闭
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		
		btnButton.setOnClickListener(this);
		
		layoutDingdanPerson.setOnClickListener(this);
		layoutDingdanPhone.setOnClickListener(this);
		layoutDingdanAddress.setOnClickListener(this);
		layoutDingdanTime.setOnClickListener(this);
		btnCleanYouhuiquan.setOnClickListener(this);
		btnCleanXiyika.setOnClickListener(this);
		rellayoutYouhuiquan.setOnClickListener(this);
		layoutCard.setOnClickListener(this);
		layoutYue.setOnClickListener(this);
		layoutMoney.setOnClickListener(this);
		layoutZhifubao.setOnClickListener(this);
		layoutWeixin.setOnClickListener(this);
		layoutYinlian.setOnClickListener(this);
		
		txtviLianxiren.setText(Global.cnname);
		txtviPhoneno.setText(Global.username);
		txtviAddress.setText(Global.locationaddress);
		
		loadNormalAddressDetail();
		
		yuyueTimeLayout.yuyueTimeLayoutListener = this;
		initWheelData();
		
		// The default keys are read only after initWheelData has refreshed the layout; they are
		// then stored as keys, not display text.
		dateTimeQuyi = yuyueTimeLayout.getDefaultFirstKey();
		timeindexQuyi = yuyueTimeLayout.getDefaultSecondKey(dateTimeQuyi);
		parseShowtime();
		
		// Shows the default price at once; the jiagesearch callback below recomputes it when the
		// city price arrives.
		parseZhifuPrice();
		
		//加载服务项目的价格并重新设置支付金额
		final String citydefault = commonBo.getConfigValue("cityposition");
		meirongServiceBo.jiagesearch(citydefault, new CallbackMethod("callback") {

			public void callback(JiageManage jiage) {
				if (jiage != null) {
					// Float.parseFloat throws if the returned price text is null or not a number,
					// so the server must send numeric text here.
					serviceprice = Float.parseFloat(jiage.getDaixiprice());
				}
				else {
					serviceprice = 99;
				}
				parseZhifuPrice();
			}
		});
		
		loadXiyika();
		loadYouhuiquan();
	}
	
	private void loadYouhuiquan() {
		settingBo.youhuiquanList("1", null, null, new CallbackMethod("callback") {

			public void callback(List<YouhuiquanmingxiOut> listData, Page page)
			{
				// Despite the name, this keeps the largest single coupon amount rather than a
				// total: coupons of 5, 20 and 10 produce a hint of 20.00.
				float sumprice = 0;
				if (listData != null) {
					for (YouhuiquanmingxiOut youhuiquan : listData) {
						// Coupons with a null or empty amount are skipped, so they cannot break
						// parseFloat.
						if (youhuiquan.getYouhuiquanjine() != null && youhuiquan.getYouhuiquanjine().length() > 0) {
							float tempprice = Float.parseFloat(youhuiquan.getYouhuiquanjine());
							if (tempprice > sumprice) {
								sumprice = tempprice;
							}
						}
					}
				}
				
				txtviYouhuiquanPay.setHint("您有" + fmtMoney.format(sumprice) + "元优惠券可使用");
			}
		});
	}
	
	private void loadXiyika() {
		final String citydefault = commonBo.getConfigValue("cityposition");
		settingBo.xiyikaList("0", citydefault, null, new CallbackMethod("callback") {

			public void callback(List<XiyikaOut> listData, Page page)
			{
				// Unlike the coupon hint, card balances are added up: cards with 30 and 45.5 left
				// produce a hint of 75.50.
				float sumprice = 0;
				if (listData != null) {
					for (XiyikaOut xiyika : listData) {
						if (xiyika.getXianyouyue() != null && xiyika.getXianyouyue().length() > 0) {
							sumprice += Float.parseFloat(xiyika.getXianyouyue());
						}
					}
				}
				
				txtviCardPay.setHint("您有" + fmtMoney.format(sumprice) + "元洗衣卡可使用");
			}
		});
	}

	private void parseShowtime() {
		// The display is rebuilt from the stored keys; getTimeShow turns the time key into its
		// label.
		txtviTime.setText(dateTimeQuyi + " " + ServiceDingdanOut.getTimeShow(timeindexQuyi));
	}
	
	private void initWheelData() {
		yuyueTimeLayout.refreshData();
	}
	
	private void loadNormalAddressDetail() {
		//加载默认的地址，进行首选
		settingBo.normalAddressDetail(new CallbackMethod("callback") {
			
			public void callback(NormalAddressOut itemout)
			{
				// Only a non-empty default address replaces the values prefilled from Global. This
				// runs in a callback, so it can overwrite the fields after onCreate has returned.
				if (itemout != null && itemout.getAddress() != null && itemout.getAddress().length() > 0) {
					//默认的地址存在，直接默认选中，不再从缓存取数据
					txtviLianxiren.setText(itemout.getPersonname());
					txtviPhoneno.setText(itemout.getPhoneno());
					txtviAddress.setText(itemout.getAddress());
				}
			}
		});
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// The flag is set outside this activity after a WeChat payment. It is cleared before
		// finishing so that a later resume of another screen does not act on it again.
		if (Global.weixinpayok) {//微信支付成功
			Global.weixinpayok = false;//避免导致其它操作也进来
			
			payOkFinish();
		}
	}

	private void payOkFinish() {
		// 隐藏键盘
		MobileUtil.hideInputWindow(AndaixiDingdanSubmitActivity.this);
		
		//返回结果
		setResult(RESULT_OK);
		finish();
	}
	
	private void onSubmitOver(ServiceDingdanOut result) {
		//先判断是否需要进一步支付
		if (zhifujine == 0) {//不需要，直接转到详情页面
			payOkFinish();
		}
		else {//需要，根据支付类型，调起相应的支付
			// None of the later string checks match "moneypay", so only this branch acts for it.
			if ("moneypay".equals(result.getZhifuleixing())) {
				payOkFinish();
			}
			
			if ("zhifubao".equals(result.getZhifuleixing())) {
				//先判断是否有现金支付
				if (Float.parseFloat(result.getZhehoujine()) <= 0) {
					payOkFinish();
					return;
				}
				
				//支付宝支付
				AliPayUtil aliPayUtil = new AliPayUtil();
				aliPayUtil.acitvity = this;
				aliPayUtil.paytype = "0";
				aliPayUtil.digndansubject = "@爱洗衣服务订单";
				aliPayUtil.dingdancontent = "@爱洗衣服务订单";
				aliPayUtil.dingdanprice = result.getZhehoujine();
				aliPayUtil.signinfo = result.getReserved();
				aliPayUtil.traceno = result.getDingdannumber() ;
				
				aliPayUtil.pay(new CallbackMethod("callback") {
					public void callback(int result) {
						// Only result codes 0 and 1 finish. Any other code leaves the page open,
						// and pressing submit again replays onSubmitOver for the same order.
						if (result == 0 || result == 1) {
							payOkFinish();
						}
					}
				});
			}
			
			if ("weixin".equals(result.getZhifuleixing())) {
				//微信支付
				wxPayUtil.activity = this;
				// Nothing is awaited here; completion is detected through Global.weixinpayok in
				// onResume.
				wxPayUtil.startPay(result.getReserved());
			}
			
			// The UnionPay plugin reports back through onActivityResult, in its final branch,
			// which handles every request code other than 106, 110 and 107.
			if ("yinlian".equals(result.getZhifuleixing())) {
				//银联支付				
				UPPayAssistEx.startPayByJAR(this,
						PayActivity.class, null, null, result.getReserved(),
						mMode);
			}
		}
	}
	
	private void onClickSubmitButton() {
		// Once the order exists, submitting again only starts its payment again.
		if (serviceDingdanOut != null) {
			onSubmitOver(serviceDingdanOut);
			return;
		}
		// The login check comes before field validation, so a user who is not logged in sees only
		// this toast.
		if (!Global.hasLogin()) {
			MobileUtil.showToastText(this, "请先登录");
			return;
		}
		
		if (txtviLianxiren.getText().toString().length() == 0) {
			MobileUtil.showToastText(this, "请输入联系人");
			return;
		}
		
		if (txtviPhoneno.getText().toString().length() == 0) {
			MobileUtil.showToastText(this, "请输入联系电话");
			return;
		}
		
		if (txtviAddress.getText().toString().length() == 0) {
			MobileUtil.showToastText(this, "请输入取送地址");
			return;
		}
		
		// Leaving the payment type empty is allowed only when nothing remains to pay; the order is
		// then sent as "moneypay" so the server still receives a type.
		if (zhifuleixing.equals("")) {
			if (zhifujine != 0) {
				MobileUtil.showToastText(this, "请选择支付类型");
				return;
			}
			else {
				zhifuleixing = "moneypay";
			}
		}
		
		final String citydefault = commonBo.getConfigValue("cityposition");
		
		ServiceDingdanSubmit entityin = new ServiceDingdanSubmit();
		entityin.setCityid(citydefault);
		entityin.setDingdantype("1");
		entityin.setLianxiren(txtviLianxiren.getText().toString());
		entityin.setLianxiphone(txtviPhoneno.getText().toString());
		entityin.setAddress(txtviAddress.getText().toString());
		entityin.setYouhuiquanid(youhuiquanid);
		entityin.setYouhuiquannumber(youhuiquannumber);
		// Float + "" gives text such as "20.0" or "0.0", not the two-decimal form shown on screen.
		entityin.setYouhuiquanprice(youhuiquanprice + "");
		entityin.setXiyikaid(xiyikaid);
		entityin.setXiyikanumber(xiyikanumber);
		entityin.setXiyikaprice(xiyikaprice + "");
		entityin.setYueprice(yueprice + "");
		entityin.setPaytype(zhifuleixing);
		entityin.setJingdu(Global.jingdu);
		entityin.setWeidu(Global.weidu);
		entityin.setNote(edttxtDingdanNote.getText().toString());
		entityin.setSelectItem(Global.selectItems);
		entityin.setDonedate(dateTimeQuyi);
		entityin.setDonetime(timeindexQuyi);
		
		meirongServiceBo.submitServiceDingdan(entityin, new CallbackMethod("callback") {
			
			public void callback(ServiceDingdanOut result)
			{
				if (result != null) {
					// The order is stored before payment starts, so a cancelled payment can be
					// retried with the submit button without creating a second order. The selected
					// items in Global are then reset so they are not carried into the next order.
					serviceDingdanOut = result;
					
					//将数据清空
					Global.initSelectItems();
					
					MobileUtil.showToastText(AndaixiDingdanSubmitActivity.this, "订单提交成功");
					onSubmitOver(result);
				}
				else {
					// A null result leaves serviceDingdanOut null, so the user can still edit and
					// submit again.
					MobileUtil.showToastText(AndaixiDingdanSubmitActivity.this, "订单提交失败");
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// 106 is the request code used by onClickSelectYouhuiquan.
		if (requestCode == 106) {//返回优惠券选择
			if (resultCode == RESULT_OK) {
				youhuiquanid = data.getStringExtra("youhuiquanid");
				youhuiquanprice = Float.parseFloat(data.getStringExtra("youhuiquanprice"));
				youhuiquannumber = data.getStringExtra("youhuiquannumber");
				
				txtviYouhuiquanPay.setText("优惠券金额￥" + fmtMoney.format(youhuiquanprice)  + "元");
				// A card chosen earlier is capped again at what the coupon leaves to pay.
				if (xiyikaid != null) {
					// With price 99, a card amount of 50 and a new coupon of 60, the card becomes
					// min(50, 39) = 39 and nothing is left to pay. The max keeps it at 0 when the
					// coupon alone covers the price, for example a coupon of 120.
					xiyikaprice = Math.max(0f, Math.min(xiyikaprice, serviceprice - youhuiquanprice - yueprice));
					txtviCardPay.setText("洗衣卡金额￥" + fmtMoney.format(xiyikaprice)  + "元");
				}
				
				parseZhifuPrice();
			}
		}
		else if (requestCode == 110) {//返回洗衣卡选择
			if (resultCode == RESULT_OK) {
				// A card is taken only if the coupon leaves something to pay; a 99 coupon on a 99
				// price shows the toast instead and keeps any earlier card.
				if (serviceprice - youhuiquanprice > 0) {//还需要继续支付
					xiyikaid = data.getStringExtra("xiyikaid");
					float kayue = Float.parseFloat(data.getStringExtra("xiyikaprice"));
					xiyikanumber = data.getStringExtra("xiyikanumber");
					
					// A coupon chosen afterwards caps xiyikaprice again.
					float needpay = serviceprice - youhuiquanprice - yueprice;
					// The card is charged no more than what is left: with price 99, a 20 coupon
					// and a card holding 100, xiyikaprice becomes 79 and zhifujine becomes 0.
					xiyikaprice = Math.min(kayue, needpay);
					txtviCardPay.setText("洗衣卡金额￥" + fmtMoney.format(xiyikaprice)  + "元");
					parseZhifuPrice();
				}
				else {
					MobileUtil.showToastText(this, "不需要选择洗衣卡支付");
				}
			}
		}
		else if (requestCode == 107) {//返回地址选择
			if (resultCode == RESULT_OK) {
				txtviLianxiren.setText(data.getStringExtra("person"));
				txtviPhoneno.setText(data.getStringExtra("phone"));
				txtviAddress.setText(data.getStringExtra("address"));
			}
		}
		else {//表示返回银联支付
			// Returning from the UnionPay plugin without result data ends here, without a toast.
			if (data == null) {
				return;
			}
			
			String msg = "";
			/*
			 * 支付控件返回字符串:success、fail、cancel
			 *      分别代表支付成功，支付失败，支付取消
			 */
			String str = data.getExtras().getString("pay_result");
			// Only "success" finishes the page. "fail" and "cancel" only show a toast, and any
			// other non-empty value shows an empty toast.
			if (str != null && str.length() > 0) {
				if (str.equalsIgnoreCase("success")) {
					msg = "支付成功！";
					payOkFinish();
				}
				else if (str.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
				}
				else if (str.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
				}
				
				MobileUtil.showToastText(this, msg);
			}
		}
	}
	
	private void onClickSelectYouhuiquan() {
		if (serviceDingdanOut != null) {
			MobileUtil.showToastText(this, "已经生成订单，不能修改订单信息");
			return;
		}
		
		// The screenshot is left in a static field for the next screen before it opens. The
		// current price is passed as text, for example "99.0".
		BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
		Intent intent = new Intent(this, SelectYouhuiquanActivity.class);
		intent.putExtra("currentprice", serviceprice + "");
		startActivityForResult(intent, 106);
	}
	
	private void onClickSelectXiyika() {
		if (serviceDingdanOut != null) {
			MobileUtil.showToastText(this, "已经生成订单，不能修改订单信息");
			return;
		}
		
		BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
		Intent intent = new Intent(this, SelectXiyikaActivity.class);
		intent.putExtra("currentprice", serviceprice + "");
		// 110 is matched by the card branch of onActivityResult.
		startActivityForResult(intent, 110);
	}
	
	private void onChangePayType(int type) {
		if (serviceDingdanOut != null) {
			MobileUtil.showToastText(this, "已经生成订单，不能修改订单信息");
			return;
		}
		
		// All four marks are reset first, so at most one is checked, and clearing a choice leaves
		// none checked.
		imgviMoney.setImageResource(R.drawable.list_unchecked);
		imgviZhifubao.setImageResource(R.drawable.list_unchecked);
		imgviWeixin.setImageResource(R.drawable.list_unchecked);
		imgviYinlian.setImageResource(R.drawable.list_unchecked);
		
		// Tapping the method that is already chosen clears zhifuleixing instead of selecting it
		// again.
		if (type == 0) {
			if (zhifuleixing.equals("moneypay")) {
				zhifuleixing = "";
			}
			else {
				imgviMoney.setImageResource(R.drawable.list_checked);
				zhifuleixing = "moneypay";
			}
		}
		if (type == 1) {
			if (zhifuleixing.equals("zhifubao")) {
				zhifuleixing = "";
			}
			else {
				imgviZhifubao.setImageResource(R.drawable.list_checked);
				zhifuleixing = "zhifubao";
			}
		}
		if (type == 2) {
			if (zhifuleixing.equals("weixin")) {
				zhifuleixing = "";
			}
			else {
				imgviWeixin.setImageResource(R.drawable.list_checked);
				zhifuleixing = "weixin";
			}
		}
		if (type == 3) {
			if (zhifuleixing.equals("yinlian")) {
				zhifuleixing = "";
			}
			else {
				imgviYinlian.setImageResource(R.drawable.list_checked);
				zhifuleixing = "yinlian";
			}
		}
	}
	
	private void selectAddress() {
		// 107 is handled in onActivityResult, which overwrites the contact, phone and address
		// fields.
		startActivityForResult(new Intent(this, SelectAddressActivity.class), 107);
	}
	
	private void selectTime() {
		// This only shows the picker; the chosen slot comes back through onYuyueTimeSelectOver.
		yuyueTimeLayout.setVisibility(View.VISIBLE);
	}
	
	private void onClickCleanYouhuiquan() {
		if (serviceDingdanOut != null) {
			MobileUtil.showToastText(this, "已经生成订单，不能修改订单信息");
			return;
		}
		
		// The card amount is left as it was, so a card amount capped by this coupon keeps its
		// lower value until a card is chosen again.
		youhuiquanid = null;
		youhuiquannumber = null;
		youhuiquanprice = 0;
		
		txtviYouhuiquanPay.setText("");
		
		parseZhifuPrice();
	}
	
	private void onClickCleanXiyika() {
		if (serviceDingdanOut != null) {
			MobileUtil.showToastText(this, "已经生成订单，不能修改订单信息");
			return;
		}
		
		xiyikaid = null;
		xiyikanumber = null;
		xiyikaprice = 0;
		
		txtviCardPay.setText("");
		
		parseZhifuPrice();
	}

	@Override
	public void onClick(View v) {
		// Each check is independent, and the click is routed by view id to its handler.
		if (v.getId() == R.id.btn_clean_youhuiquan) {
			onClickCleanYouhuiquan();
		}
		
		if (v.getId() == R.id.btn_clean_xiyika) {
			onClickCleanXiyika();
		}
		
		if (v.getId() == R.id.btn_submit) {
			onClickSubmitButton();
		}
		
		if (v.getId() == R.id.layout_dingdan_person) {
			selectAddress();
		}

		if (v.getId() == R.id.layout_dingdan_phone) {
			selectAddress();
		}

		if (v.getId() == R.id.layout_dingdan_address) {
			selectAddress();
		}
		
		if (v.getId() == R.id.layout_dingdan_time) {
			selectTime();
		}
		
		if (v.getId() == R.id.dingdan_youhuiquan_layout) {
			onClickSelectYouhuiquan();
		}
		
		if (v.getId() == R.id.dingdan_card_layout) {
			onClickSelectXiyika();
		}
		
		if (v.getId() == R.id.dingdan_yue_layout) {
		}
		
		if (v.getId() == R.id.dingdan_moneypay) {
			onChangePayType(0);
		}
		
		if (v.getId() == R.id.dingdan_zhifubao) {
			onChangePayType(1);
		}
		
		if (v.getId() == R.id.dingdan_weixin) {
			onChangePayType(2);
		}
		
		if (v.getId() == R.id.dingdan_yinhangka) {
			onChangePayType(3);
		}
	}

	@Override
	public void onYuyueTimeSelectOver(String dateKeyStr, String timeKeyStr,
			String dateValueStr, String timeValueStr) {
		// Keys, not display values, are stored, because they are sent as donedate and donetime on
		// submit.
		dateTimeQuyi = dateKeyStr;
		timeindexQuyi = timeKeyStr;
		parseShowtime();
	}
}
