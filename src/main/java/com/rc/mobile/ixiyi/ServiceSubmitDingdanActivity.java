/*
 * Lets the user review the selected service items, choose contact, pickup time, coupon, card and
 * payment method, then submits the order to the server and starts the chosen payment. onCreate
 * fills the screen from Global state and several asynchronous lookups. parseZhifuPrice recomputes
 * the amount still to pay after each change to coupon, card or visit fee. Choices made in other
 * screens come back through onActivityResult by request code. Once the server returns an order it
 * is kept in serviceDingdanOut, which freezes coupon, card and payment choices and makes the
 * submit button only restart payment.
 */
package com.rc.mobile.ixiyi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.rc.mobile.ixiyi.model.ServiceItemOut;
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

/**
 * Serves as the click listener for all of its own views and as the listener of the time picker.
 */
public class ServiceSubmitDingdanActivity extends BaseActivity implements View.OnClickListener,
		YuyueTimeLayout.YuyueTimeLayoutListener {
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.yuyue_time_layout)
	private YuyueTimeLayout yuyueTimeLayout;
	@InjectView(id = R.id.layout_dingdan_listview)
	private LinearLayout layoutDingdanListData;// 订单列表
	@InjectView(id = R.id.dingdan_serviceprice_all)
	private TextView txtviServicePriceAll;
	@InjectView(id = R.id.dingdan_serviceprice_pay)
	private TextView txtviServicePricePay;// 还需支付（抵扣之后）
	@InjectView(id = R.id.layout_dingdan_person)
	private LinearLayout layoutDingdanPerson;
	@InjectView(id = R.id.layout_dingdan_phone)
	private LinearLayout layoutDingdanPhone;
	@InjectView(id = R.id.layout_dingdan_address)
	private LinearLayout layoutDingdanAddress;
	@InjectView(id = R.id.layout_dingdan_time)
	private LinearLayout layoutDingdanTime;

	@InjectView(id = R.id.btn_submit)
	private Button btnButton;

	@InjectView(id = R.id.dingdan_lianxiren)
	private TextView txtviLianxiren;
	@InjectView(id = R.id.dingdan_phoneno)
	private TextView txtviPhoneno;
	@InjectView(id = R.id.dingdan_address)
	private TextView txtviAddress;
	@InjectView(id = R.id.dingdan_time)
	private TextView txtviTime;

	/** 选择优惠券 */
	@InjectView(id = R.id.dingdan_youhuiquan_layout)
	private RelativeLayout rellayoutYouhuiquan;
	@InjectView(id = R.id.dingdan_youhuiquan)
	private TextView txtviYouhuiquanPay;
	@InjectView(id = R.id.btn_clean_youhuiquan)
	private ImageButton btnCleanYouhuiquan;
	/** 选择洗衣卡 */
	@InjectView(id = R.id.dingdan_card_layout)
	private RelativeLayout layoutCard;
	@InjectView(id = R.id.dingdan_card)
	private TextView txtviCardPay;
	@InjectView(id = R.id.btn_clean_xiyika)
	private ImageButton btnCleanXiyika;
	/** 选择余额支付 */
	@InjectView(id = R.id.dingdan_yue_layout)
	private RelativeLayout layoutYue;
	@InjectView(id = R.id.dingdan_yue)
	private TextView txtviYuePay;

	/** 选择支付方式，余额 */
	@InjectView(id = R.id.dingdan_moneypay)
	private RelativeLayout layoutMoney;
	@InjectView(id = R.id.panrightimage_money)
	private ImageView imgviMoney;
	/** 选择支付方式，支付宝 */
	@InjectView(id = R.id.dingdan_zhifubao)
	private RelativeLayout layoutZhifubao;
	@InjectView(id = R.id.panrightimage_zhifubao)
	private ImageView imgviZhifubao;
	/** 选择支付方式，微信 */
	@InjectView(id = R.id.dingdan_weixin)
	private RelativeLayout layoutWeixin;
	@InjectView(id = R.id.panrightimage_weixin)
	private ImageView imgviWeixin;
	/** 选择支付方式，银联 */
	@InjectView(id = R.id.dingdan_yinhangka)
	private RelativeLayout layoutYinlian;
	@InjectView(id = R.id.panrightimage_yinhangka)
	private ImageView imgviYinlian;

	@InjectView(id = R.id.edittext_dingdannote)
	private EditText edttxtDingdanNote;

	/**
	 * Keys, not display text, of the chosen day and time slot from YuyueTimeLayout; they are sent
	 * as donedate and donetime and rendered by parseShowtime.
	 */
	private String dateTimeQuyi;
	private String timeindexQuyi;
	/**
	 * Null until the server accepts the order; afterwards the coupon, card and payment-type
	 * handlers refuse changes and the submit button only reruns onSubmitOver with this reply.
	 */
	private ServiceDingdanOut serviceDingdanOut;

	private float serviceprice = 0.00f;// 服务的总金额
	/**
	 * Set only by parseZhifuPrice; onSubmitOver and onClickSubmitButton test it for exactly zero,
	 * which holds because parseZhifuPrice clamps it to 0.0f.
	 */
	private float zhifujine = 0.00f;// 还需要再支付的金额
	// 洗衣卡
	private float xiyikaprice = 0.00f;
	/**
	 * Null means no card is chosen; onActivityResult uses this to decide whether a new coupon must
	 * cap the card amount again.
	 */
	private String xiyikaid;
	private String xiyikanumber;
	// 余额
	private float yueprice = 0.00f; // 余额支付的金额和余额
	/**
	 * Empty means no method selected; otherwise one of "moneypay", "zhifubao", "weixin" or
	 * "yinlian", set by onChangePayType or defaulted by onClickSubmitButton.
	 */
	private String zhifuleixing = "";

	/** 优惠券 */
	private float youhuiquanprice = 0.00f;
	private String youhuiquanid;
	private String youhuiquannumber;
	/** 上门费 */
	private float kuaidifei = 0.00f;

	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();
	private WxPayUtil wxPayUtil = new WxPayUtil();

	/**
	 * Formats money with exactly two decimals, so 5f is shown as "5.00".
	 */
	DecimalFormat fmtMoney = new DecimalFormat("0.00");

	/**
	 * Deductions apply in a fixed order, coupon, then the visit fee test, then card, then balance,
	 * with a clamp at zero after each. Example: items 30, coupon 5, fee 5, card 10 give 25, plus
	 * the fee 30, minus the card 20 to pay, and a total of 35. With items 40 and the same coupon,
	 * 35 is not below 29, so no fee is added and the total shows 40.
	 */
	private void parseZhifuPrice() {
		serviceprice = Global.parseAllSelectPrice(meirongServiceBo);
		zhifujine = serviceprice - youhuiquanprice;
		if (zhifujine < 0) {
			zhifujine = 0.0f;
		}
		// 是否向顾客收取上门费
		// -----------收取上门费----------------------
		if (zhifujine < 29) {
			zhifujine += kuaidifei;

			// The displayed total adds the fee to the undiscounted item price; the coupon shows
			// only in the amount to pay.
			txtviServicePriceAll
					.setText("合计￥" + fmtMoney.format(serviceprice + kuaidifei) + "元");
		} else {
			txtviServicePriceAll.setText("合计￥" + fmtMoney.format(serviceprice) + "元");
		}
		// --------------------------------------------------------
		if (zhifujine > 0) {
			zhifujine -= xiyikaprice;
		}

		// Clamping before the balance step keeps a card larger than the remainder from counting
		// against the balance.
		if (zhifujine < 0) {
			zhifujine = 0.0f;
		}

		if (zhifujine > 0) {
			zhifujine -= yueprice;
		}

		if (zhifujine < 0) {
			zhifujine = 0.0f;
		}

		txtviServicePricePay.setText("还需支付￥" + fmtMoney.format(zhifujine) + "元");

	}

	/**
	 * Order matters: the price is first computed with a zero fee so the screen shows numbers at
	 * once, the item rows are added, and only then is the fee fetched for the configured city, so
	 * its row is appended after the item rows.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_submitdingdan);
		txtTitle.setText("提交订单");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ServiceSubmitDingdanActivity.this);
				finish();
			}
		});

		this.startMoveCloseListener(R.id.sildingFinishLayout_activity_container);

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

		// Contact fields start from the logged-in user's Global values; loadNormalAddressDetail
		// replaces them when a saved address with a non-empty address comes back.
		txtviLianxiren.setText(Global.cnname);
		txtviPhoneno.setText(Global.username);
		txtviAddress.setText(Global.locationaddress);
		loadNormalAddressDetail();
		// 设置监听
		yuyueTimeLayout.yuyueTimeLayoutListener = this;
		initWheelData();
		// The default keys are read after refreshData so the time line shows a slot before the
		// user opens the picker.
		dateTimeQuyi = yuyueTimeLayout.getDefaultFirstKey();
		timeindexQuyi = yuyueTimeLayout.getDefaultSecondKey(dateTimeQuyi);
		parseShowtime();

		parseZhifuPrice();
		loadSelectServiceData();

		String citydefault = commonBo.getConfigValue("cityposition");
		meirongServiceBo.jiagesearch(citydefault, new CallbackMethod("callback") {
			public void callback(JiageManage jiage) {
				if (jiage != null) {
					// Float.parseFloat throws if the fee text is null or not a number; a fee of
					// zero or less leaves price and rows unchanged.
					kuaidifei = Float.parseFloat(jiage.getKuaidifei());
					if (kuaidifei > 0) {
						parseZhifuPrice();
						addKuaidifei();
					}
				}
			}
		});

		loadXiyika();
		loadYouhuiquan();
	}

	/**
	 * Shows as a hint the largest single coupon amount the server returns, not their sum; coupons
	 * of 5 and 10 give a hint of 10.00. A null list or entries with empty amounts count as
	 * nothing, so the hint can read 0.00.
	 */
	private void loadYouhuiquan() {
		settingBo.youhuiquanList("1", null, null, new CallbackMethod("callback") {
			public void callback(List<YouhuiquanmingxiOut> listData, Page page) {
				float sumprice = 0f;
				if (listData != null) {
					for (YouhuiquanmingxiOut youhuiquan : listData) {
						if (youhuiquan.getYouhuiquanjine() != null
								&& youhuiquan.getYouhuiquanjine().length() > 0) {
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

	/**
	 * Unlike the coupon hint, this adds up the balances of all cards returned for the configured
	 * city; balances 20 and 30.5 show 50.50.
	 */
	private void loadXiyika() {
		String citydefault = commonBo.getConfigValue("cityposition");
		settingBo.xiyikaList("0", citydefault, null, new CallbackMethod("callback") {
			public void callback(List<XiyikaOut> listData, Page page) {
				float sumprice = 0f;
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

	/**
	 * Must be rerun after either key changes, since the text is built from both.
	 */
	private void parseShowtime() {
		txtviTime.setText(dateTimeQuyi + " " + ServiceDingdanOut.getTimeShow(timeindexQuyi));
	}

	private void initWheelData() {
		yuyueTimeLayout.refreshData();
	}

	private void loadNormalAddressDetail() {
		settingBo.normalAddressDetail(new CallbackMethod("callback") {
			public void callback(NormalAddressOut itemout) {
				if (itemout != null && itemout.getAddress() != null
						&& itemout.getAddress().length() > 0) {
					txtviLianxiren.setText(itemout.getPersonname());
					txtviPhoneno.setText(itemout.getPhoneno());
					txtviAddress.setText(itemout.getAddress());
				}
			}
		});
	}

	/**
	 * Appends one row for the visit fee, reusing the item row layout with the count hidden; the
	 * guard repeats the positive check made by the caller.
	 */
	private void addKuaidifei() {
		if (kuaidifei <= 0) {
			return;
		}
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = mInflater.inflate(R.layout.common_service_item_view_layout, null);
		layoutDingdanListData.addView(convertView);
		TextView txtviName = (TextView) convertView.findViewById(R.id.txtvi_left_1);
		TextView txtviPrice = (TextView) convertView.findViewById(R.id.txtvi_jiage);
		TextView txtviNumber = (TextView) convertView.findViewById(R.id.info_numId);
		TextView jiantips = (TextView) convertView.findViewById(R.id.jiantips);
		txtviNumber.setVisibility(View.GONE);
		jiantips.setText("(减优惠券满29元免上门费)");
		txtviName.setText("上门费");
		txtviPrice.setText("￥" + fmtMoney.format(kuaidifei) + "元");
	}

	/**
	 * Adds one row per key in Global.selectItems, looking the service up by key and showing its
	 * count from Global.parseSelect and its price.
	 */
	private void loadSelectServiceData() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (String key : Global.selectItems.keySet()) {
			ServiceItemOut serviceItemOut = meirongServiceBo.searchService(key);
			View convertView = mInflater.inflate(R.layout.common_service_item_view_layout, null);
			layoutDingdanListData.addView(convertView);
			TextView txtviName = (TextView) convertView.findViewById(R.id.txtvi_left_1);
			TextView txtviPrice = (TextView) convertView.findViewById(R.id.txtvi_jiage);
			TextView txtviNumber = (TextView) convertView.findViewById(R.id.info_numId);

			int number = Global.parseSelect(serviceItemOut.getObjid());
			txtviNumber.setText(number + "件");
			txtviName.setText(serviceItemOut.getServicename());
			txtviPrice.setText("￥" + serviceItemOut.getDianmianjiage() + "元");
		}
	}

	/**
	 * The zero-amount, balance, Alipay and UnionPay success paths all end here, reporting
	 * RESULT_OK to the caller.
	 */
	private void payOkFinish() {
		MobileUtil.hideInputWindow(this);
		this.setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * With nothing left to pay the order is finished at once. Otherwise the branch is chosen by
	 * the payment type in the server's reply, not the local selection, and the amount and signed
	 * data also come from that reply.
	 */
	private void onSubmitOver(ServiceDingdanOut result) {
		if (zhifujine == 0) {
			payOkFinish();
		} else {
			// 余额支付
			if ("moneypay".equals(result.getZhifuleixing())) {
				payOkFinish();
			}
			// 支付宝
			if ("zhifubao".equals(result.getZhifuleixing())) {
				// A non-positive amount in the reply means Alipay has nothing to collect.
				if (Float.parseFloat(result.getZhifujine()) <= 0) {
					payOkFinish();
					return;
				}
				AliPayUtil aliPayUtil = new AliPayUtil();
				aliPayUtil.acitvity = this;
				aliPayUtil.paytype = "0";
				aliPayUtil.digndansubject = "@爱洗衣服务订单";
				aliPayUtil.dingdancontent = "@爱洗衣服务订单";
				aliPayUtil.dingdanprice = result.getZhifujine();
				aliPayUtil.signinfo = result.getReserved();
				aliPayUtil.traceno = result.getDingdannumber();
				aliPayUtil.pay(new CallbackMethod("callback") {
					public void callback(int result) {
						// Codes 0 and 1 close the screen; any other code leaves it open, and
						// pressing submit again restarts payment for the same order.
						if (result == 0 || result == 1) {
							payOkFinish();
						}
					}
				});
			}
			// 微信
			if ("weixin".equals(result.getZhifuleixing())) {
				// No result is handled here for WeChat Pay; the screen stays open after starting
				// it.
				wxPayUtil.activity = this;
				wxPayUtil.startPay(result.getReserved());
			}
			// 银联
			if ("yinlian".equals(result.getZhifuleixing())) {
				// UnionPay runs as a separate activity; its outcome comes back in onActivityResult
				// as the pay_result extra.
				UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, result.getReserved(),
						mMode);

			}
		}
	}

	/**
	 * Checks run in order: login, contact, phone, address, then payment type, each stopping with a
	 * toast.
	 */
	private void onClickSubmitButton() {
		// Once the order exists, submitting again only starts its payment again.
		if (serviceDingdanOut != null) {
			onSubmitOver(serviceDingdanOut);
			return;
		}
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

		// With nothing to pay, a missing payment type defaults to "moneypay" so the server still
		// receives one; with an amount left the user must pick a method.
		if (zhifuleixing.equals("")) {
			if (zhifujine == 0) {

			} else {
				MobileUtil.showToastText(this, "请选择支付类型");
				return;
			}

			zhifuleixing = "moneypay";
		}

		String citydefault = commonBo.getConfigValue("cityposition");
		ServiceDingdanSubmit entityin = new ServiceDingdanSubmit();
		entityin.setCityid(citydefault);
		entityin.setDingdantype("0");
		entityin.setLianxiren(txtviLianxiren.getText().toString());
		entityin.setLianxiphone(txtviPhoneno.getText().toString());
		entityin.setAddress(txtviAddress.getText().toString());
		// 优惠券
		entityin.setYouhuiquannumber(youhuiquannumber);
		entityin.setYouhuiquanid(youhuiquanid);
		// Amounts go out as float strings, so 5f is sent as "5.0", not "5.00".
		entityin.setYouhuiquanprice(youhuiquanprice + "");
		// 洗衣卡
		entityin.setXiyikaid(xiyikaid);
		entityin.setXiyikaprice(xiyikaprice + "");
		entityin.setXiyikanumber(xiyikanumber);

		entityin.setYueprice(yueprice + "");

		entityin.setPaytype(zhifuleixing);
		entityin.setJingdu(Global.jingdu);
		entityin.setWeidu(Global.weidu);
		entityin.setNote(edttxtDingdanNote.getText().toString());

		entityin.setSelectItem(Global.selectItems);

		entityin.setDonedate(dateTimeQuyi);
		entityin.setDonetime(timeindexQuyi);

		// The reply is stored before onSubmitOver so a second tap reruns payment instead of
		// creating another order; a null reply only shows a failure toast and keeps everything
		// editable.
		meirongServiceBo.submitServiceDingdan(entityin, new CallbackMethod("callback") {
			public void callback(ServiceDingdanOut result) {
				if (result != null) {
					serviceDingdanOut = result;
					Global.initSelectItems();
					MobileUtil.showToastText(ServiceSubmitDingdanActivity.this, "订单提交成功");
					onSubmitOver(result);
				} else {
					MobileUtil.showToastText(ServiceSubmitDingdanActivity.this, "订单提交失败");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 106, 110 and 107 come from the coupon, card and address screens opened here; any
		// other code with data is read as a payment result.
		if (requestCode == 106) { // 优惠券
			if (resultCode == Activity.RESULT_OK) {
				youhuiquanid = data.getStringExtra("youhuiquanid");
				youhuiquanprice = Float.parseFloat(data.getStringExtra("youhuiquanprice"));
				youhuiquannumber = data.getStringExtra("youhuiquannumber");
				txtviYouhuiquanPay.setText("优惠券金额￥" + fmtMoney.format(youhuiquanprice) + "元");
				// A card chosen earlier is capped again at what the coupon leaves to pay.
				if (xiyikaid != null) {
					// Example: items 50 with a card amount of 40, then a coupon of 20, cap the
					// card at min(40, 50 - 20 - 0) = 30. It starts from the card amount already
					// applied, not the card's balance, so this step never raises it.
					xiyikaprice = Math.max(0f, Math.min(xiyikaprice, serviceprice - youhuiquanprice - yueprice));
					txtviCardPay.setText("洗衣卡金额￥" + fmtMoney.format(xiyikaprice) + "元");
				}
				parseZhifuPrice();
			}
		} else if (requestCode == 110) { // 洗衣卡
			if (resultCode == Activity.RESULT_OK) {
				// The card is accepted only while the coupon leaves part of the item price; the
				// visit fee is not counted here.
				if ((serviceprice - youhuiquanprice) > 0) {
					xiyikaid = data.getStringExtra("xiyikaid");
					float kayue = Float.parseFloat(data.getStringExtra("xiyikaprice"));
					xiyikanumber = data.getStringExtra("xiyikanumber");

					// Example: items 20, no coupon, fee 5, card balance 100 give a card amount of
					// 20, and parseZhifuPrice then leaves 5 to pay.
					float needpay = serviceprice - youhuiquanprice - yueprice;
					xiyikaprice = Math.min(kayue, needpay);
					txtviCardPay.setText("洗衣卡金额￥" + fmtMoney.format(xiyikaprice) + "元");
					parseZhifuPrice();
				} else {
					MobileUtil.showToastText(ServiceSubmitDingdanActivity.this, "不需要选择洗衣卡支付");
				}

			}
		} else if (requestCode == 107) { // 联系地址
			if (resultCode == Activity.RESULT_OK) {
				txtviLianxiren.setText(data.getStringExtra("person"));
				txtviPhoneno.setText(data.getStringExtra("phone"));
				txtviAddress.setText(data.getStringExtra("address"));
			}
		} else if (data != null) { // 支付
			String msg = "";
			// Only "success" closes the screen; "fail" and "cancel" just show a message.
			String str = data.getExtras().getString("pay_result");
			if (null != str && str.length() > 0) {
				if (str.equalsIgnoreCase("success")) {
					msg = "支付成功！";
					payOkFinish();
				} else if (str.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
				} else if (str.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
				}
				MobileUtil.showToastText(ServiceSubmitDingdanActivity.this, msg);
			}
		}
	}

	private void selectAddress() {
		// The chosen contact, phone and address return under request code 107.
		startActivityForResult(new Intent(this, SelectAddressActivity.class), 107);
	}

	private void selectTime() {
		// The picker reports its choice through onYuyueTimeSelectOver, registered as its listener
		// in onCreate.
		yuyueTimeLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 优惠券
	 */
	private void onClickSelectYouhuiquan() {
		if (serviceDingdanOut != null) {
			MobileUtil.showToastText(this, "已经生成订单，不能修改订单信息");
		} else {
			// A screenshot of this screen goes into the shared BaseActivity.scaleOutSnap before
			// opening; currentprice is the item total without the fee, and the choice returns
			// under code 106.
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, SelectYouhuiquanActivity.class);
			intent.putExtra("currentprice", serviceprice + "");
			startActivityForResult(intent, 106);
		}
	}

	/**
	 * 洗衣卡
	 */
	private void onClickSelectXiyika() {
		if (serviceDingdanOut != null) {
			MobileUtil.showToastText(this, "已经生成订单，不能修改订单信息");
		} else {
			// Same as the coupon screen but with code 110; the passed price ignores any coupon
			// already chosen.
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, SelectXiyikaActivity.class);
			intent.putExtra("currentprice", serviceprice + "");
			startActivityForResult(intent, 110);
		}
	}

	/**
	 * 支付方式
	 * 
	 * @param type
	 */
	private void onChangePayType(int type) {
		if (serviceDingdanOut != null) {
			MobileUtil.showToastText(this, "已经生成订单，不能修改订单信息");
		} else {
			// All four marks are cleared first so at most one stays checked. Tapping the selected
			// method again unselects it: tapping Alipay twice leaves zhifuleixing empty and
			// nothing checked.
			imgviMoney.setImageResource(R.drawable.list_unchecked);
			imgviZhifubao.setImageResource(R.drawable.list_unchecked);
			imgviWeixin.setImageResource(R.drawable.list_unchecked);
			imgviYinlian.setImageResource(R.drawable.list_unchecked);

			if (type == 0) {
				if (zhifuleixing.equals("moneypay")) {
					zhifuleixing = "";
				} else {
					imgviMoney.setImageResource(R.drawable.list_checked);
					zhifuleixing = "moneypay";
				}
			}
			if (type == 1) {
				if (zhifuleixing.equals("zhifubao")) {
					zhifuleixing = "";
				} else {
					imgviZhifubao.setImageResource(R.drawable.list_checked);
					zhifuleixing = "zhifubao";
				}
			}
			if (type == 2) {
				if (zhifuleixing.equals("weixin")) {
					zhifuleixing = "";
				} else {
					imgviWeixin.setImageResource(R.drawable.list_checked);
					zhifuleixing = "weixin";
				}
			}
			if (type == 3) {
				if (zhifuleixing.equals("yinlian")) {
					zhifuleixing = "";
				} else {
					imgviYinlian.setImageResource(R.drawable.list_checked);
					zhifuleixing = "yinlian";
				}
			}
		}
	}

	private void onClickCleanYouhuiquan() {
		if (serviceDingdanOut != null) {
			MobileUtil.showToastText(this, "已经生成订单，不能修改订单信息");
		} else {
			// The card amount is not recomputed here and stays at the value it was capped to
			// earlier.
			youhuiquanid = null;
			youhuiquannumber = null;
			youhuiquanprice = 0f;
			txtviYouhuiquanPay.setText("");
			parseZhifuPrice();
		}
	}

	private void onClickCleanXiyika() {
		if (serviceDingdanOut != null) {
			MobileUtil.showToastText(this, "已经生成订单，不能修改订单信息");
		} else {
			xiyikaid = null;
			xiyikanumber = null;
			xiyikaprice = 0f;
			txtviCardPay.setText("");
			parseZhifuPrice();
		}
	}

	/**
	 * The contact, phone and address rows all open the same address screen; each other id maps to
	 * one handler.
	 */
	@Override
	public void onClick(View v) {
		// 优惠券
		if (v.getId() == R.id.btn_clean_youhuiquan) {
			onClickCleanYouhuiquan();
		}
		if (v.getId() == R.id.btn_clean_xiyika) {
			onClickCleanXiyika();
		}
		if (v.getId() == R.id.btn_submit) {
			onClickSubmitButton();
		}
		// 联系地址
		if (v.getId() == R.id.layout_dingdan_person) {
			selectAddress();
		}
		if (v.getId() == R.id.layout_dingdan_phone) {
			selectAddress();
		}
		if (v.getId() == R.id.layout_dingdan_address) {
			selectAddress();
		}
		// 时间
		if (v.getId() == R.id.layout_dingdan_time) {
			selectTime();
		}
		// 优惠券
		if (v.getId() == R.id.dingdan_youhuiquan_layout) {
			onClickSelectYouhuiquan();
		}
		// 洗衣卡
		if (v.getId() == R.id.dingdan_card_layout) {
			onClickSelectXiyika();
		}
		// 余额
		if (v.getId() == R.id.dingdan_yue_layout) {

		}
		// 支付方式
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

	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;

	/**
	 * Passed unchanged as the last argument of UPPayAssistEx.startPayByJAR.
	 */
	private final String mMode = "00";

	@Override
	public void onYuyueTimeSelectOver(String dateKeyStr, String timeKeyStr, String dateValueStr,
			String timeValueStr) {
		// Only the keys are kept, since those are what the submit sends; the display values are
		// ignored and parseShowtime rebuilds the text.
		dateTimeQuyi = dateKeyStr;
		timeindexQuyi = timeKeyStr;
		parseShowtime();
	}

}
