/*
 * Shows the account screen of the logged-in user: name, avatar and rows that open other screens.
 * onCreate routes every row, the header and the recharge button to this activity's onClick, and
 * fills the header from user fields already held in Global. onResume closes the screen if nobody
 * is logged in; otherwise it reloads the profile, copies name, avatar URL and user type into
 * Global, writes them to the cache and redraws the header. Most row clicks store a screenshot in
 * BaseActivity.scaleOutSnap and then open their screen. The QR row starts a scanner for request
 * 111, whose result goes to settingBo.qrcodeParse.
 */
package com.rc.mobile.ixiyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.ReadQRCodeActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.ixiyi.global.Setting;
import com.rc.mobile.ixiyi.wuliu.WuliuMainActivity;
import com.rc.mobile.model.LoginBeanOut;
import com.rc.mobile.ui.CircularImage;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.util.Md5Util;
import com.rc.mobile.util.MobileUtil;

/**
 * 个人中心
 * 
 *
 */
public class SelfCenterActivity extends BaseActivity implements View.OnClickListener {
	
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	
	@InjectView(id = R.id.person_name)
	private TextView txtviPersonName;
	
	@InjectView(id = R.id.cover_user_photo)
	private CircularImage circularImage;
	

	@InjectView(id = R.id.line_settings_yue_layout)
	private RelativeLayout layoutRowyue;
	
	@InjectView(id = R.id.line_settings_youhuiquan_layout)
	private RelativeLayout layoutRowYouhuiquan;
	
	@InjectView(id = R.id.line_settings_xiyika_layout)
	private RelativeLayout layoutRowXiyika;
	
	@InjectView(id = R.id.line_settings_fuwudingdan_layout)
	private RelativeLayout layoutRowFuwuDingdan;
	
	@InjectView(id = R.id.line_settings_processfuwudingdan_layout)
	private RelativeLayout layoutRowFuwuDingdanProcess;
	
	@InjectView(id = R.id.line_settings_address_layout)
	private RelativeLayout layoutRowAddress;

	@InjectView(id = R.id.line_settings_email_layout)
	private RelativeLayout layoutRowBadingEmail;
	
	@InjectView(id = R.id.line_settings_modifypassword_layout)
	private RelativeLayout layoutRowModifyPassword;
	
	@InjectView(id = R.id.line_settings_outme_layout)
	private RelativeLayout layoutRowOutme;
	
	@InjectView(id = R.id.line_settings_qrcode_layout)
	private RelativeLayout layoutRowQrcode;
	
	@InjectView(id = R.id.layout_header_info)
	private LinearLayout layoutHeaderInfo;

	@InjectView(id = R.id.btn_chongzhi_submit)
	private Button btnChongzhi;
	
	/**
	 * One downloader for the life of this activity, used only for the avatar.
	 */
	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on first show and again on every return to this screen, so the login check
		// repeats each time, and the activity closes before any request if it fails.
		if (!Global.hasLogin()){
			finish();
			return;
		}
		
		settingBo.loadUserInfo(new CallbackMethod("callback"){
			public void callback(LoginBeanOut loginBeanOut) {
				// A null reply leaves the values in Global and the shown header unchanged.
				if (loginBeanOut != null){
					Global.cnname = loginBeanOut.getCnname();
					Global.headurl = loginBeanOut.getHeadurl();
					Global.usertype = loginBeanOut.getUsertype();
					// Global is updated first, then written to the cache, then the header is
					// redrawn from those same Global values.
					Global.writeCacheUserInfo(SelfCenterActivity.this);
					loadUserInfoData();
				}
			}});
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_selfcenter);
		
		txtTitle.setText("我的账户");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(SelfCenterActivity.this);
				finish();
			}
		});
		
		
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		
		layoutRowyue.setOnClickListener(this);
		layoutRowYouhuiquan.setOnClickListener(this);
		layoutRowXiyika.setOnClickListener(this);
		layoutRowFuwuDingdan.setOnClickListener(this);
		layoutRowFuwuDingdanProcess.setOnClickListener(this);
		layoutRowAddress.setOnClickListener(this);
		layoutRowBadingEmail.setOnClickListener(this);
		layoutRowModifyPassword.setOnClickListener(this);
		layoutRowOutme.setOnClickListener(this);
		layoutRowQrcode.setOnClickListener(this);
		layoutHeaderInfo.setOnClickListener(this);
		btnChongzhi.setOnClickListener(this);
		

		// The default avatar is shown first; loadUserInfoData replaces it only when an avatar URL
		// is known.
		circularImage.setImageResource(R.drawable.selfcenter_defaultheader);

		// Fills the header from values already held in Global; the fresh profile from onResume
		// redraws it once its callback arrives.
		loadUserInfoData();
	}
	
	
	private void loadUserInfoData() {
		// Shows the display name, falling back to the login name when the display name is null or
		// empty.
		if (Global.cnname != null && Global.cnname.length() > 0){
			txtviPersonName.setText(Global.cnname);
		} else {
			txtviPersonName.setText(Global.username);
		}
		
		if (Global.headurl != null && Global.headurl.length() > 0){
			// The view is tagged with the same key that is passed to downloadImage.
			circularImage.setTag(Global.username);
			imageUtil.downloadImage(circularImage, Global.username, Global.headurl);
		}
		
		// The process-order row is shown only for user type 1 and hidden for every other type, so
		// its click branch is reachable only for that type.
		if (Global.usertype == 1) {
			layoutRowFuwuDingdanProcess.setVisibility(View.VISIBLE);
		} else {
			layoutRowFuwuDingdanProcess.setVisibility(View.GONE);
		}
		
	}
	
	@Override

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 111, the QR scan started from the QR row, is handled here.
		switch(requestCode) {
		case 111:{
			if(resultCode == RESULT_OK){
				// data is read only after RESULT_OK, and a null or empty scan string is not sent
				// to be parsed.
				String qrcodestr = data.getStringExtra("qrcode");
				if (qrcodestr != null && !"".equals(qrcodestr)) {
					settingBo.qrcodeParse(qrcodestr, new CallbackMethod("callback"){
						public void callback(boolean result) {
							
						}});
				}
			
			}
			break;
		}
		}
	}
	@Override
	public void onClick(View v) {
		
		// Each id is tested with a separate if, not else-if, so every check below runs on each
		// click.
		if(v.getId() == R.id.layout_header_info) {
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this,ChangeSelfInfoActivity.class);
			// The local avatar path is the image save folder plus the MD5 of the avatar URL, and
			// it is sent only when a URL is known.
			if (Global.headurl != null && Global.headurl.length() > 0) {
				intent.putExtra("headerpath", Setting.IMAGESAVEPATH + Md5Util.getMD5(Global.headurl));
			}
			startActivity(intent);
		}
		if (v.getId() == R.id.line_settings_yue_layout) {
			
		}
		if (v.getId() == R.id.line_settings_youhuiquan_layout) {
		}
		if (v.getId() == R.id.line_settings_xiyika_layout) {
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, ServiceXiyikaActivity.class);
			startActivity(intent);
		}
		if (v.getId() == R.id.line_settings_youhuiquan_layout) {
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, ServiceYouhuiquanActivity.class);
			startActivity(intent);
		}
		if (v.getId() == R.id.line_settings_fuwudingdan_layout) {
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, ServiceDingdanActivity.class);
			startActivity(intent);
		}
		if (v.getId() == R.id.line_settings_processfuwudingdan_layout) {
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
			// Opens WuliuMainActivity; this row is visible only to user type 1.
			Intent intent = new Intent(this, WuliuMainActivity.class);
			startActivity(intent);
		}
		if (v.getId() == R.id.line_settings_address_layout) {
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, NormalAddressActivity.class);
			startActivity(intent);
		}
		
		if (v.getId() == R.id.line_settings_email_layout) {
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, BangdingEmailActivity.class);
			startActivity(intent);
		}
		if (v.getId() == R.id.line_settings_modifypassword_layout) {
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, ModifyPasswordActivity.class);
			startActivity(intent);
		}
		if (v.getId() == R.id.line_settings_outme_layout) {
			// Clears the cached user info and closes without a screenshot; no further screen is
			// opened.
			Global.cleanCacheUserInfo(this);
			finish();
		}
		if (v.getId() == R.id.line_settings_qrcode_layout) {
			Intent intent = new Intent(this, ReadQRCodeActivity.class);
			// Request code 111 must match the case in onActivityResult for the scanned text to be
			// handled.
			startActivityForResult(intent, 111);	
		}

	}
	
}
