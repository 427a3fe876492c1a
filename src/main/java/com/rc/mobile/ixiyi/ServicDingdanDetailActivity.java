/*
 * Shows one service order loaded by the id passed in the launching intent, and offers actions on
 * that order: pay, delete, change its status, rate it and print a receipt. onCreate reads the
 * extras, starts the load and wires every button to onClick. When the load callback runs, it
 * stores the order in dingdanSaved, fills the views and picks the visible buttons; the click
 * handlers later read that stored order. Printing goes through the shared WorkService worker
 * thread. A handler is registered with it in initPrinters and removed in onDestroy. An ACTION_SEND
 * intent with a text file or an image is forwarded to the printer, and then the screen closes.
 */
package com.rc.mobile.ixiyi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lvrenyang.myprinter.PrintGlobal;
import com.lvrenyang.myprinter.WorkService;
import com.rc.mobile.BaseActivity;
import com.rc.mobile.alipay.AliPayUtil;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.ixiyi.model.ServiceDingdanMingxi;
import com.rc.mobile.ixiyi.model.ServiceDingdanOut;
import com.rc.mobile.ixiyi.wuliu.ConnectBTPairedActivity;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.util.DateUtils;
import com.rc.mobile.util.MobileUtil;
import com.rc.mobile.util.PrintUtil;
import com.rc.mobile.wxpay.WxPayUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

/**
 * A single onClick serves every button and the phone row, and it dispatches on the view id.
 */
public class ServicDingdanDetailActivity extends BaseActivity implements View.OnClickListener {

	public static final int PLUGIN_NEED_UPGRADE = 2;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_VALID = 0;

	/**
	 * Static barcode settings shared by all instances, which printContent turns into command
	 * values: width 1 gives a module width of 2, height 3 gives (3+1)*24 = 96, and the default
	 * nStartOrgx of 0 gives an x origin of 0.
	 */
	private static int nBarcodeWidth = 1;
	private static int nBarcodeHeight = 3;
	private static int nBarcodetype , nBarcodeFontPosition = 2, nBarcodeFontType;
	private static int nStartOrgx;
	/**
	 * Created and registered with WorkService in initPrinters, then unregistered and set to null
	 * in onDestroy.
	 */
	private Handler mHandler = null;
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;

	@InjectView(id = R.id.btn_dingdan_print)
	private Button btnDingdanPrint;

	@InjectView(id = R.id.btn_dingdan_shouhuo)
	private Button btnDingdanServiceQuyi;

	@InjectView(id = R.id.btn_dingdan_pingjia)
	private Button btnDingdanPingjia;

	@InjectView(id = R.id.btn_dingdan_over)
	private Button btnDingdanOver;

	@InjectView(id = R.id.btn_dingdan_delete)
	private Button btnDingdanDelete;

	@InjectView(id = R.id.btn_dingdan_paynow)
	private Button btnDingdanPayNow;

	@InjectView(id = R.id.dingdan_lianxiren)
	private TextView txtviLianxiren;

	@InjectView(id = R.id.dingdan_phoneno)
	private TextView txtviPhoneno;

	@InjectView(id = R.id.dingdan_address)
	private TextView txtviAddress;

	@InjectView(id = R.id.dingdan_leixing)
	private TextView txtviDingdanType;

	@InjectView(id = R.id.dingdan_zhifufangshi)
	private TextView txtviPayType;

	@InjectView(id = R.id.dingdan_time)
	private TextView txtviTime;

	@InjectView(id = R.id.dingdan_zhuangtai)
	private TextView txtviStatusDetail;

	@InjectView(id = R.id.edittext_dingdannote)
	private TextView edttxtDingdanNote;

	@InjectView(id = R.id.dingdan_serviceprice_pay)
	private TextView txtviServicePricePay;

	@InjectView(id = R.id.dingdan_youhuiquan_layout)
	private RelativeLayout rellayoutYouhuiquan;

	@InjectView(id = R.id.dingdan_card_layout)
	private RelativeLayout layoutCard;

	@InjectView(id = R.id.dingdan_youhuiquan)
	private TextView txtviYouhuiquanPay;

	@InjectView(id = R.id.dingdan_card)
	private TextView txtviCardPay;

	@InjectView(id = R.id.dingdan_yue_layout)
	private RelativeLayout layoutYue;

	@InjectView(id = R.id.dingdan_yue)
	private TextView txtviYuePay;

	@InjectView(id = R.id.layout_dingdan_listview)
	private LinearLayout layoutDingdanListData;

	@InjectView(id = R.id.layout_dingdan_address)
	private LinearLayout layoutDingdanAddress;

	@InjectView(id = R.id.layout_dingdan_time)
	private LinearLayout layoutDingdanTime;

	@InjectView(id = R.id.btn_submit)
	private Button btnButton;
	
	@InjectView(id = R.id.dingdan_buttons_layout)
	private LinearLayout linearButtonLayout;

	@InjectView(id = R.id.line_lianxidianhua_layout)
	private LinearLayout linearLianxidianhuaLayout;

	/**
	 * Comes from the "isselfdingdan" extra and defaults to false; it decides which group of
	 * buttons parseButtons can show.
	 */
	private boolean isselfdingdan = false;

	/**
	 * Comes from the "dingdanid" extra and is used by the load, status, and delete calls.
	 */
	private String dingdanid;

	/**
	 * Stays null until the first load callback runs; printContent and the phone row check for
	 * that.
	 */
	private ServiceDingdanOut dingdanSaved;

	/**
	 * Kept as a field so its activity is set just before startPay; WeChat completion is picked up
	 * later through Global.weixinpayok in onResume.
	 */
	private WxPayUtil wxPayUtil = new WxPayUtil();

	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();

	// 银联支付环境：00 正式环境，01 测试环境
	private final String mMode = "00";

	/**
	 * setContentView must come before any view field is touched, and the extras must be read
	 * before loadDingdanDetailData, which sends dingdanid.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_dingdan_detail);

		txtTitle.setText("订单详情");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ServicDingdanDetailActivity.this);
				ServicDingdanDetailActivity.this.finish();
			}
		});

		ServicDingdanDetailActivity.this
				.startMoveCloseListener(R.id.sildingFinishLayout_activity_container);

		btnDingdanServiceQuyi.setOnClickListener(this);
		btnDingdanPingjia.setOnClickListener(this);
		btnDingdanPayNow.setOnClickListener(this);
		btnDingdanOver.setOnClickListener(this);
		btnDingdanDelete.setOnClickListener(this);
		btnDingdanPrint.setOnClickListener(this);
		linearLianxidianhuaLayout.setOnClickListener(this);

		// If the extra is missing, dingdanid is null and is passed to the load call as is.
		dingdanid = getIntent().getStringExtra("dingdanid");
		isselfdingdan = getIntent().getBooleanExtra("isselfdingdan", false);
		// The views are filled only when the callback delivers the order, so until then the
		// buttons keep their layout defaults.
		loadDingdanDetailData();
		
		this.initPrinters();
		
	}
	
	/**
	 * The handler is registered before the service may be started, so messages from a newly
	 * started worker can reach it; the service is started only when no worker thread exists yet.
	 */
	private void initPrinters(){
		mHandler = new MHandler(this);
		WorkService.addHandler(mHandler);
		
		if (null == WorkService.workThread) {
			System.out.println("打印机线程为空，第一次运行");
			Intent intent = new Intent(this, WorkService.class);
			startService(intent);
		} 
		// Handles the case where this screen was opened by a share intent rather than from an
		// order list.
		handleIntent(getIntent());
	}
	
	/**
	 * Unregistering stops WorkService from posting to a handler whose activity has gone.
	 */
	protected void onDestroy() {
		super.onDestroy();

		WorkService.delHandler(mHandler);
		mHandler = null;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		handleIntent(intent);
	}
	
	@SuppressWarnings("deprecation")
	private void handleIntent(Intent intent) {
		String action = intent.getAction();
		String type = intent.getType();

		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) {
				handleSendText(intent); // Handle text being sent
			} else if (type.startsWith("image/")) {
				handleSendImage(intent); // Handle single image being sent
			}
		}
	}
	
	/**
	 * Reads the file named by EXTRA_STREAM, not EXTRA_TEXT, and sends it to the printer through
	 * command 100304, after a fixed byte sequence sent as its own command.
	 */
	private void handleSendText(Intent intent) {
		FileInputStream fis;
		Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
		if (null != uri) {
			try {
				if (null != WorkService.workThread && WorkService.workThread.isConnected()) {
					// The fixed bytes go in their own command with the same bundle keys as the
					// file data: the array, a start offset of 0, and its length.
					byte[] bytes = { 0x1B, 0x40, 0x1C, 0x26, 0x1B, 0x39, 0x01 };
					Bundle data = new Bundle();
					data.putByteArray("bytespara1", bytes);
					data.putInt("intpara1", 0);
					data.putInt("intpara2", bytes.length);
					WorkService.workThread.handleCmd(100304, data);
				}
				if (null != WorkService.workThread && WorkService.workThread.isConnected()) {
					// The URI path is opened as a plain file path, and available() sets the buffer
					// size, so a 1200-byte file gives a 1200-byte buffer that is filled by one
					// read.
					fis = new FileInputStream(uri.getPath());
					int length = fis.available();
					byte[] bytes = new byte[length];
					fis.read(bytes);
					Bundle data = new Bundle();
					data.putByteArray("bytespara1", bytes);
					data.putInt("intpara1", 0);
					data.putInt("intpara2", bytes.length);
					WorkService.workThread.handleCmd(100304, data);

					fis.close();
				} else {
					Toast.makeText(this, PrintGlobal.toast_notconnect, Toast.LENGTH_SHORT).show();
				}
				// This is reached whether or not a printer was connected, because the
				// not-connected case only shows a toast first; an exception skips it, and the
				// screen stays open.
				finish();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@SuppressLint("NewApi")
	private void handleSendImage(Intent intent) {
		Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
		if (imageUri != null) {
			Bitmap mBitmap = BitmapFactory.decodeFile(getRealPathFromURI(imageUri));
			if (null != mBitmap) {
				if (null != WorkService.workThread && WorkService.workThread.isConnected()) {
					Bundle data = new Bundle();
					data.putParcelable("object1", mBitmap);
					data.putInt("intpara1", 384);
					data.putInt("intpara2", 0);
					WorkService.workThread.handleCmd(100108, data);
				} else {
					Toast.makeText(this, PrintGlobal.toast_notconnect, Toast.LENGTH_SHORT).show();
				}
			}
			finish();
		}
	}
	
	@SuppressLint("NewApi")
	private String getRealPathFromURI(Uri contentUri) {
		String[] proj = { "_data" };
		//Android3.0以上的方法
		CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
		Cursor cursor = loader.loadInBackground();
		// A file:// link has no provider to ask, so its own path is the file.
		if (cursor == null) {
			return contentUri.getPath();
		}
		int column_index = cursor.getColumnIndexOrThrow("_data");
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}

	/**
	 * The same call reloads the screen after a status change or a rating, because its callback
	 * refills the views and picks the buttons again.
	 */
	private void loadDingdanDetailData() {

		meirongServiceBo.loadServiceDingdanDetail(dingdanid,
				new CallbackMethod("callback") {
					public void callback(ServiceDingdanOut dingdan) {

						// The order is stored before the views are filled, so click handlers
						// always act on the latest copy.
						dingdanSaved = dingdan;
						loadDingdanDetailData(dingdan);
						parseButtons(dingdan);
					}
				});
	}

	/**
	 * Hides every action button first, so a reload never leaves a button from the previous state
	 * visible; the rules below then show only what applies.
	 */
	private void parseButtons(ServiceDingdanOut dingdan) {
		btnDingdanServiceQuyi.setVisibility(View.GONE);
		btnDingdanPingjia.setVisibility(View.GONE);
		btnDingdanPayNow.setVisibility(View.GONE);
		btnDingdanOver.setVisibility(View.GONE);
		btnDingdanDelete.setVisibility(View.GONE);
		btnDingdanPrint.setVisibility(View.GONE);
		
		boolean hasbutton = false;
		// For the user's own order, the getShifouyishouhuo() button shows while that flag is 0.
		// Otherwise the over button shows only when getShifousonghuo() is 0 and
		// getShifouyiqingxi() is 1. The print button and the bar always show.
		if(isselfdingdan){
			if (dingdan.getShifouyishouhuo() == 0) {
				btnDingdanServiceQuyi.setVisibility(View.VISIBLE);
			} else if(dingdan.getShifousonghuo() == 0) {
				if(1 == dingdan.getShifouyiqingxi()){
					btnDingdanOver.setVisibility(View.VISIBLE);
				}else{
					btnDingdanOver.setVisibility(View.GONE);
				}
			} else {
				btnDingdanOver.setVisibility(View.GONE);
			}
			hasbutton = true;
			btnDingdanPrint.setVisibility(View.VISIBLE);
		}else{
			// For other orders, delete is offered only while getShifouyishouhuo() is 0.
			if (dingdan.getShifouyishouhuo() == 0) {
				hasbutton = true;
				btnDingdanDelete.setVisibility(View.VISIBLE);
			} else {
				btnDingdanDelete.setVisibility(View.GONE);
			}

			// Example: flags 0 and 0 with "weixin" show the pay button, while "moneypay" or
			// "pubweixin" never do, so such an order gets only delete.
			if (dingdan.getShifouyishouhuo() == 0 && dingdan.getShifouyizhifu() == 0 && 
					!"moneypay".equals(dingdan.getZhifuleixing()) && !"pubweixin".equals(dingdan.getZhifuleixing())) {
				hasbutton = true;
				btnDingdanPayNow.setVisibility(View.VISIBLE);
			} else {
				btnDingdanPayNow.setVisibility(View.GONE);
			}

			btnDingdanPingjia.setVisibility(View.GONE);
		}
		
		// The bar is hidden when no button applies, for example another user's order whose
		// getShifouyishouhuo() is not 0.
		if(hasbutton){
			linearButtonLayout.setVisibility(View.VISIBLE);
		}else{
			linearButtonLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the text views from the order and then rebuilds the item list. Fields with null or
	 * unmatched values keep whatever text they had before.
	 */
	private void loadDingdanDetailData(ServiceDingdanOut dingdan) {

		txtviLianxiren.setText(dingdan.getLianxiren());
		txtviPhoneno.setText(dingdan.getLianxidianhua());
		txtviAddress.setText(dingdan.getLianxidizhi());
		txtviTime.setText(dingdan.getViewShowtime());

		txtviDingdanType.setText(dingdan.getDingdanleixingText());
		txtviStatusDetail.setText(dingdan.getDingdanStatus());

		if (dingdan.getNotestr() != null) {
			edttxtDingdanNote.setText(dingdan.getNotestr());
		}

		// With "moneypay", a null or empty amount shows as 0; any other amount string is shown as
		// given.
		if ("moneypay".equals(dingdan.getZhifuleixing())) {
			if (dingdan.getZhifujine() != null
					&& dingdan.getZhifujine().length() > 0) {
				txtviPayType.setText("送回付款(" + dingdan.getZhifujine() + "元)");
			} else {
				txtviPayType.setText("送回付款(0元)");
			}
		}

		// Each known payment type sets its own label; a value outside these five leaves the label
		// unchanged.
		if ("zhifubao".equals(dingdan.getZhifuleixing())) {
			txtviPayType.setText("支付宝支付");
		}
		if ("weixin".equals(dingdan.getZhifuleixing())) {
			txtviPayType.setText("微信支付");
		}
		
		if ("yinlian".equals(dingdan.getZhifuleixing())) {
			txtviPayType.setText("银联支付");
		}
		
		if ("pubweixin".equals(dingdan.getZhifuleixing())) {
			txtviPayType.setText("公众号支付");
		}

		// Example: a price of "35" from parsePriceWithKuaidifei() and 3 items show "￥35元(3件)"; a
		// count of 0 or less drops the part in brackets.
		if (dingdan.getYifunumber() > 0) {
			txtviServicePricePay.setText("￥"
					+ dingdan.parsePriceWithKuaidifei() + "元("
					+ dingdan.getYifunumber() + "件)");
		} else {
			txtviServicePricePay.setText("￥"
					+ dingdan.parsePriceWithKuaidifei() + "元");
		}

		// A null or empty string means the discount was not used, and the same rule applies to the
		// card and balance amounts below.
		if (dingdan.getYouhuiquanjine() != null
				&& dingdan.getYouhuiquanjine().length() > 0) {
			txtviYouhuiquanPay.setText("优惠券" + dingdan.getYouhuiquanjine()
					+ "元");
		} else {

			txtviYouhuiquanPay.setText("没有使用优惠券");
		}

		if (dingdan.getXiyikaprice() != null
				&& dingdan.getXiyikaprice().length() > 0) {
			txtviCardPay.setText("洗衣卡" + dingdan.getXiyikaprice() + "元");
		} else {

			txtviCardPay.setText("没有使用洗衣卡");
		}
		
		if (dingdan.getYueprice() != null
				&& dingdan.getYueprice().length() > 0) {
			txtviYuePay.setText("余额支付" + dingdan.getYueprice() + "元");
		} else {

			txtviYuePay.setText("没有使用余额账户");
		}
		
		loadSelectServiceData(dingdan);
	}

	/**
	 * Type "1" hides the item list. Any other value, including null, rebuilds it: one row per line
	 * item, plus a fee row when getKuaidifei() is not empty.
	 */
	private void loadSelectServiceData(ServiceDingdanOut dingdan) {
		if (dingdan.getDingdanleixing() != null
				&& dingdan.getDingdanleixing().equals("1")) {
			layoutDingdanListData.setVisibility(View.GONE);
		} else {
			int count = this.layoutDingdanListData.getChildCount();
			// Old rows are removed first, so a reload does not add the items twice; removing from
			// the end keeps the remaining indices valid.
			for (int i = count - 1; i >= 0; i--) {
				this.layoutDingdanListData.removeViewAt(i);
			}

			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			for (ServiceDingdanMingxi mingxi : dingdan.getListMingxi()) {

				View convertView = mInflater.inflate(
						R.layout.common_service_item_view_layout, null);

				layoutDingdanListData.addView(convertView);

				TextView txtviName = (TextView) convertView
						.findViewById(R.id.txtvi_left_1);
				TextView txtviPrice = (TextView) convertView
						.findViewById(R.id.txtvi_jiage);
				TextView txtviNumber = (TextView) convertView
						.findViewById(R.id.info_numId);

				txtviNumber.setText(mingxi.getBuycount() + "件");
				txtviName.setText(mingxi.getName());
				txtviPrice.setText("￥" + mingxi.getZhehoujiage() + "元");
			}

			// The fee row reuses the item layout but hides its count view.
			if (null != dingdan.getKuaidifei()
					&& dingdan.getKuaidifei().length() > 0) {
				View convertView = mInflater.inflate(
						R.layout.common_service_item_view_layout, null);

				layoutDingdanListData.addView(convertView);

				TextView txtviName = (TextView) convertView
						.findViewById(R.id.txtvi_left_1);
				TextView txtviPrice = (TextView) convertView
						.findViewById(R.id.txtvi_jiage);
				TextView txtviNumber = (TextView) convertView
						.findViewById(R.id.info_numId);
				TextView jiantips = (TextView) convertView
						.findViewById(R.id.jiantips);

				txtviNumber.setVisibility(View.GONE);
				jiantips.setText("(满29元免上门费)");
				txtviName.setText("上门费");
				txtviPrice.setText("￥" + dingdan.getKuaidifei() + "元");
			}
		}
	}

	/**
	 * Sends status 0 for this order. On success the button is hidden at once and the reload runs
	 * parseButtons again; on false nothing changes.
	 */
	private void onClickSetHasQuyi() {

		wuliuBo.setServiceDingdanStatus(dingdanid, 0,
				new CallbackMethod("callback") {
					public void callback(boolean result) {
						if (result) {
							btnDingdanServiceQuyi.setVisibility(View.GONE);

							loadDingdanDetailData();

						}
					}
				});
	}

	/**
	 * Sends status 4, with the same success handling as the status 0 call above.
	 */
	private void onClickSetHasWancheng() {
		wuliuBo.setServiceDingdanStatus(dingdanid, 4,
				new CallbackMethod("callback") {
					public void callback(boolean result) {
						if (result) {
							btnDingdanOver.setVisibility(View.GONE);
							loadDingdanDetailData();
						}
					}
				});
	}

	private void onClickDingdanPingjia() {
		
		// Request code 101 is how onActivityResult tells the rating screen's result apart from a
		// payment result.
		Intent intent = new Intent(this, AddTeacherPingjiaActivity.class);
		intent.putExtra("dingdanid", dingdanSaved.getObjid());

		startActivityForResult(intent, 101);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == 101){
			if(resultCode == RESULT_OK){
				btnDingdanPingjia.setVisibility(View.GONE);
				this.loadDingdanDetailData();
			}
		}else{
			String msg = "";  
			// No data, or an empty "pay_result", returns without a message.
			if(data == null){
				return;
			}
			/*
	         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消  
	         */    
	        String str = data.getExtras().getString("pay_result");
	        if(str == null || str.length() <= 0){
	        	return;
	        }
	        
	        if (str.equalsIgnoreCase("success")) {    
	            msg = "支付成功！";
	            // On success the screen finishes with RESULT_OK, and the toast below is still
	            // shown; an unknown result string shows an empty message.
	            payOkFinish();
	        }    
	        else if (str.equalsIgnoreCase("fail")) {    
	            msg = "支付失败！";    
	        }    
	        else if (str.equalsIgnoreCase("cancel")) {    
	            msg = "用户取消了支付"; 
	        }  
	        MobileUtil.showToastText(ServicDingdanDetailActivity.this, msg);
		}
	}
	
	/**
	 * Every path that ends after a successful change ends here, so the caller gets RESULT_OK and
	 * can refresh its list.
	 */
	private void payOkFinish(){
		MobileUtil.hideInputWindow(ServicDingdanDetailActivity.this);
		ServicDingdanDetailActivity.this.setResult(RESULT_OK);
		finish();
	}

	/**
	 * Starts payment for the order according to getZhifuleixing(). "moneypay" finishes at once;
	 * the other types hand getReserved() to their payment library.
	 */
	private void onSubmitOver(ServiceDingdanOut result) {
		if ("moneypay".equals(result.getZhifuleixing())) {
			payOkFinish();
		}
		
		if ("zhifubao".equals(result.getZhifuleixing())) {

			// The amount must be a numeric string; for example "0" or "0.00" ends the screen
			// without opening Alipay.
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
				public void callback(int payResult) {
					// Both result codes 0 and 1 finish the screen; any other code leaves it open
					// so the user can retry.
					if (payResult == 0) {
						payOkFinish();
					}else if (payResult == 1) {
						payOkFinish();
					}
				}
			});
		}
		
		if ("weixin".equals(result.getZhifuleixing())) {
			wxPayUtil.activity = this;
			// The WeChat result does not come back here; onResume checks Global.weixinpayok
			// instead.
			wxPayUtil.startPay(result.getReserved());
		}
		
		if ("yinlian".equals(result.getZhifuleixing())) {
			// The UnionPay result returns through onActivityResult with a request code other than
			// 101.
			UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, result.getReserved(), mMode);
		}
	}

	/**
	 * Deletion ends the screen with RESULT_OK on success; a false result leaves it open.
	 */
	private void onClickDeleteDingdan() {

		meirongServiceBo.deleteServiceDingdan(dingdanid,
				new CallbackMethod("callback") {
					public void callback(boolean result) {
						if (result) {
							payOkFinish();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The flag is cleared before finishing, so one completed payment closes only one screen.
		if (Global.weixinpayok) {
			Global.weixinpayok = false;
			payOkFinish();
		}
	}
	
	/**
	 * Prints a title line, then a barcode of getDingdanliushui() through command 100120, then a
	 * text receipt. Without a connected printer it shows a toast and opens the Bluetooth pairing
	 * screen.
	 */
	private void printContent() {
		
		if (null == dingdanSaved) {
			MobileUtil.showToastText(this, "请重新打开此订单");
		}else{
			String strBarcode = dingdanSaved.getDingdanliushui();
			// With the defaults this gives x 0, module width 2, height 96, font type 0 and text
			// position 2; the type value 0x49 is passed to the command unchanged.
			int nOrgx = nStartOrgx * 12;
			int nType = 0x49;
			int nWidthX = nBarcodeWidth + 1;
			int nHeight = (nBarcodeHeight + 1) * 24;
			int nHriFontType = nBarcodeFontType;
			int nHriFontPosition = nBarcodeFontPosition;
			
			if (WorkService.workThread.isConnected()) {
				System.out.println("开始打印");
				PrintUtil.printText("            @爱洗衣", true);
				Bundle data = new Bundle();
				data.putString("strpara1", strBarcode);
				data.putInt("intpara1", nOrgx);
				data.putInt("intpara2", nType);
				data.putInt("intpara3", nWidthX);
				data.putInt("intpara4", nHeight);
				data.putInt("intpara5", nHriFontType);
				data.putInt("intpara6", nHriFontPosition);
				WorkService.workThread.handleCmd(100120, data);
				
				String strprint = "";
				
				strprint += "\r\n客户：" + dingdanSaved.getLianxiren() + "\r\n";
				strprint += "联系方式：" + dingdanSaved.getLianxidianhua() + "\r\n";
				if("moneypay".equals(dingdanSaved.getZhifuleixing())){
					if (dingdanSaved.getZhifujine() != null
							&& dingdanSaved.getZhifujine().length() > 0) {
						strprint += "送回付款(" + dingdanSaved.getZhifujine() + "元)\r\n";
					} else {
						strprint += "送回付款(0元)\r\n";
					}
				}
				
				if ("zhifubao".equals(dingdanSaved.getZhifuleixing())) {
					strprint += "支付方式：支付宝支付\r\n";
				}
				if ("weixin".equals(dingdanSaved.getZhifuleixing())) {
					strprint += "支付方式：微信支付\r\n";
				}
				
				if ("yinlian".equals(dingdanSaved.getZhifuleixing())) {
					strprint += "支付方式：银联支付\r\n";
				}
				
				if (dingdanSaved.getYouhuiquanjine() != null
						&& dingdanSaved.getYouhuiquanjine().length() > 0) {
					strprint += "优惠券：" + dingdanSaved.getYouhuiquanjine() + "元\r\n";
				} 
				
				if (dingdanSaved.getXiyikaprice() != null
						&& dingdanSaved.getXiyikaprice().length() > 0) {
					strprint += "洗衣卡：" + dingdanSaved.getXiyikaprice() + "元\r\n";
				}
				
				strprint += "订单详情：\r\n";
				
				// Only type "0" lists the items and adds up their counts: items of 2 and 3 print a
				// total of 5. Any other type prints the per-bag lines, even though the screen list
				// is hidden only for "1".
				if (dingdanSaved.getDingdanleixing().equals("0")) {
					int countnumber = 0;
					for (ServiceDingdanMingxi mingxi : dingdanSaved
							.getListMingxi()) {
						
						strprint += mingxi.getName() + "，" 
							+ mingxi.getBuycount() + "件\r\n";
						
						countnumber += mingxi.getBuycount();
					}
					strprint += "合计：" + countnumber + "件，" + " 共计  " + dingdanSaved.getZhehoujine() + "元\r\n";
				} else {
					strprint += "按袋洗\r\n";
					strprint += "订单金额：" + dingdanSaved.getZhehoujine() + "元\r\n";
				}
				
				// The pickup time is the moment of printing, and the phone line prints
				// Global.username.
				strprint += "取衣时间：" + DateUtils.getDateFormatString() + "\r\n";
				strprint += "取衣人电话：" + Global.username + "\r\n";
				
				// The trailing blank lines leave room on the paper for a signature.
				strprint = strprint + "\r\n客户签名：" + "\r\n" + "\r\n" + "\r\n" + "\r\n" 
						;
				PrintUtil.printText(strprint, true);
				System.out.println("打印完成");
			} else {
				Toast.makeText(this, PrintGlobal.toast_notconnect, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this, ConnectBTPairedActivity.class));
			}
		}
	}
	

	/**
	 * Each id is tested on its own and every view has a distinct id, so one click runs exactly one
	 * action.
	 */
	public void onClick(View v) {

		if (v.getId() == R.id.btn_dingdan_print) {
			printContent();
		}
		
		if (v.getId() == R.id.btn_dingdan_delete) {
			this.onClickDeleteDingdan();
		}

		if (v.getId() == R.id.btn_dingdan_paynow) {
			// Pays with the order from the last load, so this works only after the load callback
			// has run.
			this.onSubmitOver(dingdanSaved);
		}

		if (v.getId() == R.id.btn_dingdan_shouhuo) {
			this.onClickSetHasQuyi();
		}

		if (v.getId() == R.id.btn_dingdan_pingjia) {
			this.onClickDingdanPingjia();
		}

		if (v.getId() == R.id.btn_dingdan_over) {
			this.onClickSetHasWancheng();
		}

		if (v.getId() == R.id.line_lianxidianhua_layout && dingdanSaved != null) {
			MobileUtil.callPhone(this, dingdanSaved.getLianxidianhua());
		}
	}
	
	
	/**
	 * Static, and it holds the activity only through a WeakReference, so WorkService's handler
	 * list does not keep a closed screen alive. It reads the worker's message codes, but only
	 * 100300 produces any output, a log line.
	 */
	static class MHandler extends Handler {
		WeakReference<ServicDingdanDetailActivity> mActivity;

		MHandler(ServicDingdanDetailActivity activity) {
			mActivity = new WeakReference<ServicDingdanDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// This may be null after the activity is collected; no branch below uses it.
			ServicDingdanDetailActivity activity = mActivity.get();

			switch (msg.what) {
			
			case 100100:
			case 100200: {
				int arg1 = msg.arg1;
				int arg2 = msg.arg2;
				break;
			}
				
			case 100109: {
				int arg1 = msg.arg1;
				break;
			}
				
			case 100121: {
				int arg1 = msg.arg1;
				break;
			}

			case 100300:
				Log.v("MHandler",
						"MSG_ALLTHREAD_READY");
				break;
			}
		}
	}
}
