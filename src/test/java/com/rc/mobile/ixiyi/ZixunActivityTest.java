/*
 * Sends two questions through the consultation screen as a logged-in customer, each on a new
 * screen. It then opens another screen, switches to the tab tagged "1", and checks that the
 * history lists both, newest first, with no reply yet.
 */
package com.rc.mobile.ixiyi;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.rc.mobile.ServerTest;
import com.rc.mobile.ixiyi.ui.ZixunListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class ZixunActivityTest extends ServerTest {
	private ZixunActivity open() {
		return Robolectric.buildActivity(ZixunActivity.class).setup().get();
	}

	/**
	 * Builds a new screen for each message and waits until it finishes, which marks the submit as
	 * done.
	 */
	private void send(String content) {
		ZixunActivity zixun = open();
		((EditText) zixun.findViewById(R.id.edittext_username)).setText("王五");
		((EditText) zixun.findViewById(R.id.edittext_zixuncontent)).setText(content);
		zixun.findViewById(R.id.btn_submit).performClick();
		waitFor(zixun::isFinishing);
	}

	@Test
	public void submittedMessagesAreListedInTheHistoryTab() {
		customer("13800000004", "abc123");
		send("羽绒服能水洗吗");
		send("周末取衣吗");
		// The stored message carries the logged-in phone, although only a name was typed.
		assertEquals("13800000004", server.store().messages.get(0).telphone);

		ZixunActivity zixun = open();
		ListView history = ListRows.find(zixun.getWindow().getDecorView(), ZixunListView.class);
		// The tab is found by its tag "1" inside the tab layout.
		zixun.findViewById(R.id.activity_zixun_tab).findViewWithTag("1").performClick();
		waitFor(() -> history.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("咨询:周末取衣吗", "咨询:羽绒服能水洗吗"), ListRows.texts(history, R.id.txtvi_first));
		assertEquals("暂无回复", ListRows.texts(history, R.id.txtvi_second).get(0));
	}
}
