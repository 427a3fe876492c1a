package com.rc.mobile.ixiyi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.util.MobileUtil;

/**
 * 网页显示
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.btn_main_header_back_rightbutton)
	private TextView btnRightButton;
	@InjectView(id = R.id.webview_webdetail)
	private WebView webView;
	private int showright = 0;
	private String rightbuttontext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// Pages are fetched from the network each time rather than from the cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setJavaScriptEnabled(true);

		// 是否显示右边按钮
		showright = getIntent().getIntExtra("showright", 0);
		rightbuttontext = getIntent().getStringExtra("rightbuttontext");
		// Any value other than 1, including the default 0 when the extra is absent, leaves the
		// button as the layout set it.
		if (showright == 1) {
			btnRightButton.setVisibility(View.VISIBLE);
			btnRightButton.setOnClickListener(this);
			btnRightButton.setText(rightbuttontext);
		}

		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		txtTitle.setText(title);
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(WebViewActivity.this);
				finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);

		if (!url.startsWith("http") && !url.startsWith("file:///"))
			url = Global.serverurl + url;

		webView.setWebViewClient(new WebViewClient() {
			// html中的链接在当前WebView中打开
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true tells the WebView the load was handled, since loadUrl above
				// already started it in this view instead of another app.
				return true;
			}
		});

		webView.loadUrl(url);
	}

	private void onClickRightButton() {
	}

	@Override
	public void onClick(View v) {
		// The right header button is the only view given this listener, and only when showright is
		// 1.
		if (v.getId() == R.id.btn_main_header_back_rightbutton) {
			onClickRightButton();
		}
	}

}
