/*
 * Shares a GBK-encoded text file to the app as another app would, by resolving an ACTION_SEND
 * intent for text/plain. The order-detail activity must receive it and send it to the printer.
 * With no printer connected it shows the not-connected toast and finishes. Once WorkService is
 * created and its static work thread is connected, the file's text must reach that thread's
 * printed output.
 */
package com.rc.mobile.ixiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lvrenyang.myprinter.PrintGlobal;
import com.lvrenyang.myprinter.WorkService;
import com.rc.mobile.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

public class ServicDingdanDetailActivityTest extends ServerTest {
	@Test
	public void printsATextFileAnotherAppShares() throws Exception {
		File file = File.createTempFile("receipt", ".txt");
		file.deleteOnExit();
		// The bytes are written in GBK, so the activity has to decode that charset for the
		// expected text to match.
		Files.write(file.toPath(), "取衣单 衬衫2件".getBytes(Charset.forName("GBK")));
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		List<ResolveInfo> apps = app.getPackageManager().queryIntentActivities(send, 0);
		// The detail activity must be the first match for a plain-text share.
		assertEquals(ServicDingdanDetailActivity.class.getName(), apps.get(0).activityInfo.name);
		send.setClassName(app, apps.get(0).activityInfo.name);
		ServicDingdanDetailActivity first = Robolectric.buildActivity(ServicDingdanDetailActivity.class, send).setup().get();
		assertTrue(ShadowToast.showedToast(PrintGlobal.toast_notconnect));
		assertTrue(first.isFinishing());
		first.findViewById(R.id.line_lianxidianhua_layout).performClick();
		// The activity is already finishing, so tapping the contact row starts nothing.
		assertNull(shadowOf(first).getNextStartedActivity());

		ServiceController<WorkService> printer = Robolectric.buildService(WorkService.class).create();
		try {
			// workThread is reached through the class, so this connection is shared state that the
			// finally block tears down.
			WorkService.workThread.connectBt("00:11:22:33:44:01");
			ServicDingdanDetailActivity a = Robolectric.buildActivity(ServicDingdanDetailActivity.class, send).setup().get();
			assertTrue(WorkService.workThread.printed.toString().endsWith("取衣单 衬衫2件"));
			assertTrue(a.isFinishing());
		} finally {
			printer.destroy();
		}
	}
}
