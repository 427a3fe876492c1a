/*
 * Runs the settings menu. onClick routes each row by view id, mostly to WebViewActivity with a
 * title and a server-relative path, or to feedback, login, spending details, the phone dialer or a
 * share sheet. At creation a version check compares the server's version with the installed one
 * and keeps a differing name in versionName. The check-version row later reads versionName to
 * choose between opening the download page and showing a toast.
 */
package com.rc.mobile.ixiyi;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.model.CommonVersionOut;
import com.rc.mobile.util.MobileUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.line_settings_fenxiang_layout)
	private RelativeLayout layoutRowFenxiang;
	@InjectView(id = R.id.line_settings_changshi_layout)
	private RelativeLayout layoutRowChangshi;
	@InjectView(id = R.id.line_settings_fuwufanwei_layout)
	private RelativeLayout layoutRowFuwufanwei;
	@InjectView(id = R.id.line_settings_yijian_layout)
	private RelativeLayout layoutRowYijian;
	@InjectView(id = R.id.line_settings_liuyan_layout)
	private RelativeLayout layoutRowLiuyan;
	@InjectView(id = R.id.line_settings_xiaofei_layout)
	private RelativeLayout layoutRowXiaofei;
	@InjectView(id = R.id.line_settings_kefu_layout)
	private RelativeLayout layoutRowKefu;
	@InjectView(id = R.id.line_settings_about_layout)
	private RelativeLayout layoutRowAboutUs;
	@InjectView(id = R.id.line_settings_checkversion_layout)
	private RelativeLayout layoutRowVersionCheck;
	@InjectView(id = R.id.imgvi_setting_version_tips)
	private TextView txtviVersion;
	/**
	 * Set only when the server's version differs from the installed one; stays null until then, or
	 * if they match.
	 */
	private String versionName;
	@InjectView(id = R.id.line_settings_xieyi_layout)
	private RelativeLayout layoutRowXieyi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		txtTitle.setText("更多");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(SettingActivity.this);
				finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		// Slide-to-close is set up and then turned off at once for this screen.
		enableMoveCloseListener(false);

		layoutRowFenxiang.setOnClickListener(this);
		layoutRowChangshi.setOnClickListener(this);
		layoutRowFuwufanwei.setOnClickListener(this);
		layoutRowYijian.setOnClickListener(this);
		layoutRowLiuyan.setOnClickListener(this);
		layoutRowXiaofei.setOnClickListener(this);
		layoutRowKefu.setOnClickListener(this);
		layoutRowAboutUs.setOnClickListener(this);
		layoutRowVersionCheck.setOnClickListener(this);
		layoutRowXieyi.setOnClickListener(this);
		// Started at creation so the label and versionName are ready before the user taps the
		// check-version row.
		checkVersion();
	}

	private void checkVersion() {
		settingBo.checkVersion(new CallbackMethod("callback") {
			public void callback(CommonVersionOut itemOut) {
				try {
					PackageManager pm = SettingActivity.this.getPackageManager();
					PackageInfo pi = pm.getPackageInfo(SettingActivity.this.getPackageName(), 0);
					// This is plain string inequality, so any difference, older or newer, counts
					// as a new version. A missing package, or a null reply or version, throws, and
					// the catch below prints it and changes nothing.
					if (!itemOut.getVersion().equals(pi.versionName)) {
						versionName = itemOut.getVersion();
						txtviVersion.setText("新版本" + SettingActivity.this.versionName);
					}
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void askVersion() {
		// A null or empty versionName means no differing version was found or the check has not
		// replied yet, so a toast says the app is current.
		if (versionName != null && versionName.length() > 0) {
			Uri uri = Uri.parse("http://www.shop-site.example/mobile/client.html");
			// ACTION_VIEW on a web address hands the download page to a browser.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} else {
			MobileUtil.showToastText(this, "已经是最新版本");
		}
	}

	private void showShare() {
		String strShare = "@爱洗衣app传说中的洗衣神器，只要1分钟就可预约免费上门取送服务，洗衣周期短、效率高、取送及时，是您生活中的得力小助手！洗衣就选@爱洗衣！";
		// The SDK is initialized before the share sheet is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// Authorization goes through a web page rather than an installed client's single sign-on.
		oks.disableSSOWhenAuthorize();
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		oks.setTitle(getString(R.string.share));
		// The same page address serves as the title link, the shared link and the site link.
		String sharelogourl = "http://www.shop-site.example/mobile/client.html";
		oks.setTitleUrl(sharelogourl);
		oks.setText(strShare);
		oks.setUrl(sharelogourl);
		oks.setComment(strShare);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(sharelogourl);

		oks.show(SettingActivity.this);
	}

	@Override
	public void onClick(View v) {
		// These are separate ifs rather than else-if; each id matches only one branch, so one
		// action runs per click. Before each new screen opens, a screenshot of this one is stored
		// in the inherited scaleOutSnap.
		if (v.getId() == R.id.line_settings_xieyi_layout) {
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "@爱洗衣服务协议");
			intent.putExtra("url", "sucaifenlei/7");
			startActivity(intent);
		}

		if (v.getId() == R.id.line_settings_fenxiang_layout) {
			showShare();
		}

		if (v.getId() == R.id.line_settings_changshi_layout) {
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "洗衣常识");
			intent.putExtra("url", "sucaifenlei/6");
			startActivity(intent);
		}

		if (v.getId() == R.id.line_settings_fuwufanwei_layout) {
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "服务范围");
			intent.putExtra("url", "sucaifenlei/4");
			startActivity(intent);
		}

		if (v.getId() == R.id.line_settings_yijian_layout) {
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, YijianActivity.class);
			startActivity(intent);
		}
		if (v.getId() == R.id.line_settings_liuyan_layout) {
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "招贤纳士");
			intent.putExtra("url", "sucaifenlei/1");
			startActivity(intent);
		}

		if (v.getId() == R.id.line_settings_xiaofei_layout) {
			// Without a login the row opens the login screen instead, and the return ends the
			// click.
			if (!Global.hasLogin()) {
				scaleOutSnap = MobileUtil.getScreenShot(this);
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				return;
			} else {
				scaleOutSnap = MobileUtil.getScreenShot(this);
				Intent intent = new Intent(this, XiaofeimingxiActivity.class);
				startActivity(intent);
			}
		}
		if (v.getId() == R.id.line_settings_kefu_layout) {
			// Dials the service number kept in Global.kefudianhua.
			MobileUtil.callPhone(this, Global.kefudianhua);
		}

		if (v.getId() == R.id.line_settings_about_layout) {
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "关于我们");
			intent.putExtra("url", "sucaifenlei/3");
			startActivity(intent);
		}

		if (v.getId() == R.id.line_settings_checkversion_layout) {
			askVersion();
		}
	}
}
