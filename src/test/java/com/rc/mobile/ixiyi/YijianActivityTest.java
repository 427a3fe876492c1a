/*
 * Checks the feedback screen. A submit without content gets a toast, stores nothing and leaves the
 * screen open. Once content is filled, the screen stores the name, phone and content and closes.
 */
package com.rc.mobile.ixiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.rc.mobile.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class YijianActivityTest extends ServerTest {
	@Test
	public void refusesAnEmptyFeedbackAndSendsAFilledOne() {
		YijianActivity feedback = Robolectric.buildActivity(YijianActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.edittext_name)).setText("李四");
		((EditText) feedback.findViewById(R.id.edittext_telphone)).setText("13800000003");
		feedback.findViewById(R.id.btn_submit).performClick();
		// settle lets any request finish, so the empty store proves that nothing was sent.
		settle();
		assertEquals("请输入意见内容", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store().suggestions.isEmpty());
		assertFalse(feedback.isFinishing());

		((EditText) feedback.findViewById(R.id.edittext_yijiancontent)).setText("取衣很准时");
		feedback.findViewById(R.id.btn_submit).performClick();
		// The screen finishing marks the end of the submit; the toast and the stored suggestion
		// are read after it.
		waitFor(feedback::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.store().suggestions.size());
		assertEquals("取衣很准时", server.store().suggestions.get(0).content);
		assertEquals("李四", server.store().suggestions.get(0).username);
		assertEquals("13800000003", server.store().suggestions.get(0).telphone);
	}
}
