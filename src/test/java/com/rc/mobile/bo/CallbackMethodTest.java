package com.rc.mobile.bo;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallbackMethodTest {
	@Test
	public void reachesTheCallbackWithNullAndBoxedArguments() {
		final Object[] got = new Object[3];
		CallbackMethod list = new CallbackMethod("callback") {
			@SuppressWarnings("unused")
			public void callback(List<String> items, Object page) {
				got[0] = items;
				got[1] = page;
			}
		};
		CallbackMethod flag = new CallbackMethod("callback") {
			@SuppressWarnings("unused")
			public void callback(boolean ok) {
				got[2] = ok;
			}
		};
		list.invoke(null, "page");
		flag.invoke(Boolean.TRUE);
		assertArrayEquals(new Object[] {null, "page", true}, got);
	}
}
