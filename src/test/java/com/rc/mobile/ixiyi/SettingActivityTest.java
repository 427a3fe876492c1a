/*
 * Opens the settings screen and checks what each row does. Five rows open WebViewActivity on pages
 * served by the test server. The hotline row dials, the share row opens a chooser, and the
 * consumption row needs a login. The version row compares the app against the server's version.
 * open builds a fresh screen each time, and click taps a row and returns the activity it started.
 */
package com.rc.mobile.ixiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.rc.mobile.ServerTest;
import com.rc.mobile.ixiyi.global.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SettingActivityTest extends ServerTest {
	private SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each click's intent is read once;
	 * it is null if the tap started nothing.
	 */
	private Intent click(SettingActivity more, int row) {
		more.findViewById(row).performClick();
		return shadowOf(more).getNextStartedActivity();
	}

	@Test
	public void pageRowsOpenTheServersPages() throws Exception {
		SettingActivity more = open();
		// The rows, titles and pages arrays are parallel: index i holds a row, its page title and
		// its page number.
		int[] rows = {R.id.line_settings_xieyi_layout, R.id.line_settings_changshi_layout, R.id.line_settings_fuwufanwei_layout,
				R.id.line_settings_liuyan_layout, R.id.line_settings_about_layout};
		String[] titles = {"@爱洗衣服务协议", "洗衣常识", "服务范围", "招贤纳士", "关于我们"};
		String[] pages = {"7", "6", "4", "1", "3"};
		for (int i = 0; i < rows.length; i++) {
			Intent intent = click(more, rows[i]);
			assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
			WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
			assertEquals(titles[i], ((TextView) web.findViewById(R.id.txtvi_main_header_back_title)).getText().toString());
			String url = shadowOf((WebView) web.findViewById(R.id.webview_webdetail)).getLastLoadedUrl();
			// The loaded URL is baseUrl + "sucaifenlei/" + page; for the first row that is baseUrl
			// + "sucaifenlei/7".
			assertEquals(server.baseUrl() + "sucaifenlei/" + pages[i], url);
			// Opens a real connection to that URL to check that the server returns a page
			// containing an h3 tag.
			try (InputStream in = new URL(url).openStream()) {
				assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>"));
			}
		}
	}

	@Test
	public void hotlineShareAndConsumptionAfterLogin() {
		SettingActivity more = open();
		Intent call = click(more, R.id.line_settings_kefu_layout);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + Global.kefudianhua, call.getDataString());

		Intent chooser = click(more, R.id.line_settings_fenxiang_layout);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("@爱洗衣app传说中的洗衣神器"));

		// Logged out, the row opens LoginActivity; after customer(...) logs in, the same row opens
		// XiaofeimingxiActivity.
		assertEquals(LoginActivity.class.getName(), click(more, R.id.line_settings_xiaofei_layout).getComponent().getClassName());
		customer("13800000001", "abc123");
		assertEquals(XiaofeimingxiActivity.class.getName(), click(more, R.id.line_settings_xiaofei_layout).getComponent().getClassName());
	}

	@Test
	public void versionRowFollowsTheServersVersion() {
		SettingActivity more = open();
		// settle lets the version request finish first, so the click compares against the server's
		// reply.
		settle();
		more.findViewById(R.id.line_settings_checkversion_layout).performClick();
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(more).getNextStartedActivity());

		// With the server's version raised to "2.0", a freshly opened screen fills in the tip, and
		// the row then starts an ACTION_VIEW intent.
		server.store().version.put("version", "2.0");
		SettingActivity newer = open();
		TextView tips = newer.findViewById(R.id.imgvi_setting_version_tips);
		waitFor(() -> tips.getText().length() > 0);
		assertEquals("新版本2.0", tips.getText().toString());
		assertEquals(Intent.ACTION_VIEW, click(newer, R.id.line_settings_checkversion_layout).getAction());
	}
}
