/*
 * Checks the saved-address list for a customer. It loads rows from the server, adds one through
 * the add form returned as a result, and deletes one by swiping a row open and tapping its
 * revealed button. The rows are read as "top|bottom" strings straight from the adapter, and the
 * store is checked to match.
 */
package com.rc.mobile.ixiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rc.mobile.ui.CommonDoubleLineUpOneDownOneLayout;
import com.rc.mobile.ui.Gestures;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

import stub.server.Store;

public class NormalAddressActivityTest extends FormTest {
	private static final String PHONE = "13800000005";

	/**
	 * Adds a saved address owned by PHONE straight to the store, using the name as its objid so
	 * each entry stays distinct.
	 */
	private void saved(String name, String address) {
		Store.Address a = new Store.Address();
		a.objid = name;
		a.owner = PHONE;
		a.personname = name;
		a.phoneno = "13811112222";
		a.address = address;
		server.store().addresses.add(a);
	}

	/**
	 * Builds one "top|bottom" string per adapter position by inflating each row with no recycled
	 * view. The result reflects the adapter's data rather than what is laid out on screen.
	 */
	private static List<String> rows(CommonDoubleLineUpOneDownOneLayout list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.txtvi_common_double_line_upone_downone_top_text)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.txtvi_common_double_line_upone_downone_bottom_text)).getText());
		}
		return rows;
	}

	@Test
	public void listsAddsAndSwipeDeletesSavedAddresses() {
		customer(PHONE, "abc123");
		saved("张三", "北京市朝阳区一号");
		saved("李四", "北京市海淀区二号");
		NormalAddressActivity a = open(NormalAddressActivity.class);
		CommonDoubleLineUpOneDownOneLayout list = (CommonDoubleLineUpOneDownOneLayout) a.findViewById(R.id.list_normaladdress);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Rows come out in reverse of the order they were saved: 李四 was added after 张三 and is
		// shown first.
		assertEquals(List.of("李四 13811112222|北京市海淀区二号", "张三 13811112222|北京市朝阳区一号"), rows(list));

		click(a, R.id.btn_main_header_back_rightbutton);
		IntentForResult started = startedForResult(a);
		AddNormalAddressActivity add = start(AddNormalAddressActivity.class, started.intent).get();
		type(add, R.id.edittext_content, "上海市静安区三号");
		click(add, R.id.btn_submit);
		// Submitting with only the address filled must be refused with the missing-name toast.
		assertEquals("请输入姓名", toast());
		type(add, R.id.edittext_personname, "王五");
		click(add, R.id.btn_submit);
		waitFor(add::isFinishing);
		returnResult(a, started, add);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// The new address takes the customer's own phone and lands at the top of the list.
		assertEquals("王五 " + PHONE + "|上海市静安区三号", rows(list).get(0));

		// Lets pending layout finish so the row's top, height and width are real before the drag.
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(1);
		float y = row.getTop() + row.getHeight() / 2f;
		// Drags from the right edge to the left at the row's vertical centre, which scrolls the
		// row by exactly the width of its hidden right button.
		Gestures.drag(list, list.getWidth() - 10, y, 10, y);
		int open = row.findViewById(R.id.item_right).getWidth();
		assertTrue(open > 0 && row.getScrollX() == open);
		// Row 1 is 李四 (王五, 李四, 张三), so after the delete only 王五 and 张三 remain, both on screen and
		// in the store.
		row.findViewById(R.id.item_right).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(List.of("王五 " + PHONE + "|上海市静安区三号", "张三 13811112222|北京市朝阳区一号"), rows(list));
		assertEquals(2, server.store().addresses.size());
	}
}
