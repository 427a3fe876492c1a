/*
 * Builds SortTabLinearLayout in a bare activity with two sortable tabs and records each callback
 * as name + sorttype + isSelected. Tapping the already selected first tab flips its sorttype to 1.
 * Tapping the second tab selects it with sorttype 0 and deselects the first. The third button
 * stays hidden because only two tabs are loaded.
 */
package com.rc.mobile.ixiyi.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SortTabLinearLayoutTest {
	private static SortTabEntity entity(String name) {
		SortTabEntity entity = new SortTabEntity();
		entity.name = name;
		entity.canChangeSort = true;
		return entity;
	}

	@Test
	public void tappingTheSelectedTabFlipsItsOrderAndAnotherTabTakesTheSelection() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SortTabLinearLayout tabs = new SortTabLinearLayout(activity);
		// activity and callbackMethod are assigned directly, before loadDatas and before any tap.
		tabs.activity = activity;
		final List<String> told = new ArrayList<String>();
		// The name "callback" matches the method declared in the anonymous class below, which
		// takes a SortTabEntity.
		tabs.callbackMethod = new CallbackMethod("callback") {
			@SuppressWarnings("unused")
			public void callback(SortTabEntity entity) {
				told.add(entity.name + entity.sorttype + entity.isSelected);
			}
		};
		SortTabEntity price = entity("price");
		tabs.loadDatas(Arrays.asList(price, entity("time")));
		tabs.findViewById(R.id.sorttab_button_1).performClick();
		tabs.findViewById(R.id.sorttab_button_2).performClick();
		assertEquals(Arrays.asList("price1true", "time0true"), told);
		// The first tab keeps sorttype 1 but loses its selection.
		assertEquals("price1false", price.name + price.sorttype + price.isSelected);
		assertEquals(View.GONE, tabs.findViewById(R.id.sorttab_button_3).getVisibility());
	}
}
