/*
 * Tests the address picker in its two ways of producing a result. Tapping a saved address returns
 * it directly. The header button instead opens a one-off address form, and its result is passed
 * through the picker. Either way the picker finishes with RESULT_OK and person, phone and address
 * extras, which result joins for comparison.
 */
package com.rc.mobile.ixiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.rc.mobile.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.server.Store;

public class SelectAddressActivityTest extends ServerTest {
	/**
	 * The objid is "a" plus the current list size, so successive calls give a0, a1 and never
	 * clash.
	 */
	private void saved(String person, String address) {
		Store.Address a = new Store.Address();
		a.objid = "a" + server.store().addresses.size();
		a.owner = "13800000007";
		a.personname = person;
		a.phoneno = "13800000007";
		a.address = address;
		server.store().addresses.add(a);
	}

	/**
	 * Asserts RESULT_OK before reading the extras, so a cancelled picker fails here rather than on
	 * a null join.
	 */
	private static String result(ShadowActivity picker) {
		Intent data = picker.getResultIntent();
		assertEquals(Activity.RESULT_OK, picker.getResultCode());
		return data.getStringExtra("person") + "|" + data.getStringExtra("phone") + "|" + data.getStringExtra("address");
	}

	@Test
	public void picksASavedAddress() {
		customer("13800000007", "abc123");
		saved("赵六", "北京市海淀区2号");
		saved("孙七", "上海市浦东新区3号");
		SelectAddressActivity picker = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
		ListView list = picker.findViewById(R.id.list_normaladdress);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// The list shows the most recently saved address first, so 赵六, saved first, is at position
		// 1.
		assertEquals(Arrays.asList("孙七 13800000007", "赵六 13800000007"),
				ListRows.texts(list, R.id.txtvi_common_double_line_upone_downone_top_text));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("赵六|13800000007|北京市海淀区2号", result(shadowOf(picker)));
		assertEquals(true, picker.isFinishing());
	}

	@Test
	public void entersAnotherAddress() {
		customer("13800000007", "abc123");
		SelectAddressActivity picker = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
		picker.findViewById(R.id.btn_main_header_back_rightbutton).performClick();
		ShadowActivity.IntentForResult other = shadowOf(picker).getNextStartedActivityForResult();
		AddTempAddressActivity form = Robolectric.buildActivity(AddTempAddressActivity.class, other.intent).setup().get();
		// The one-off form starts with the customer's phone filled in.
		assertEquals("13800000007", ((EditText) form.findViewById(R.id.edittext_phone)).getText().toString());
		((EditText) form.findViewById(R.id.edittext_personname)).setText("");
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		// An empty name leaves the form open with a toast rather than returning.
		assertFalse(form.isFinishing());

		((EditText) form.findViewById(R.id.edittext_personname)).setText("周八");
		((EditText) form.findViewById(R.id.edittext_content)).setText("广州市天河区4号");
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("周八|13800000007|广州市天河区4号", result(shadowOf(form)));
		// The form's result intent is fed back to the picker unchanged, and the picker must pass
		// the same three values on as its own result.
		shadowOf(picker).receiveResult(other.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		assertEquals("周八|13800000007|广州市天河区4号", result(shadowOf(picker)));
		assertEquals(true, picker.isFinishing());
	}
}
