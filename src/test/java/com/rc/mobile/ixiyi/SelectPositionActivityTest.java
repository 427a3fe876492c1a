/*
 * Checks the city picker. Cities are fetched through SettingBo into the local database, one city
 * is marked as the current position in config, and one service sits in the basket. The picker must
 * list the cities, tick the configured one and, when another is tapped, return its key and name,
 * save it as the new position and leave the basket empty.
 */
package com.rc.mobile.ixiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;

import com.rc.mobile.ServerTest;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.bo.CommonBo;
import com.rc.mobile.ixiyi.Bo.SettingBo;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.ixiyi.model.CityOut;
import com.rc.mobile.ui.SingleSplitListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SelectPositionActivityTest extends ServerTest {
	/**
	 * Reports which drawable resource the row's check image was created from, so a ticked row
	 * reads as list_checked and an unticked one as list_unchecked.
	 */
	private static int check(ListView list, int row) {
		ImageView image = list.getAdapter().getView(row, null, list).findViewById(R.id.CB_deptlist_select);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listsStoredCitiesAndStoresThePickedOne() {
		SettingBo bo = new SettingBo(app);
		// searchCitys hands the fetched list to the callback, which reverses it and saves it
		// locally; the wait below polls the database until all three rows are there.
		bo.searchCitys(new CallbackMethod("callback") {
			@SuppressWarnings("unused")
			public void callback(List<CityOut> cities) {
				Collections.reverse(cities);
				bo.saveList(cities);
			}
		});
		waitFor(() -> bo.search(CityOut.class).size() == 3);
		CommonBo config = new CommonBo(app);
		// Makes shanghai the current position, which is why row 1 is ticked below.
		config.updateConfig("cityposition", "shanghai");
		// Puts an item in the basket so the last assertion can show that changing city empties it.
		Global.upSelect("s101");

		SelectPositionActivity picker = Robolectric.buildActivity(SelectPositionActivity.class).setup().get();
		ListView list = picker.findViewById(R.id.single_split_datalist);
		assertEquals(Arrays.asList("北京市", "上海市", "广州市"), ListRows.texts(list, R.id.txtvi_deptlist_name));
		assertEquals(R.drawable.list_checked, check(list, 1));
		assertEquals(R.drawable.list_unchecked, check(list, 2));

		// Row 2 is 广州市, so the key guangzhou must flow to the list, the result intent and the
		// config.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		assertEquals("guangzhou", ((SingleSplitListView) list).getCheckedKeys());
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("guangzhou", shadowOf(picker).getResultIntent().getStringExtra("key"));
		assertEquals("广州市", shadowOf(picker).getResultIntent().getStringExtra("value"));
		assertEquals("guangzhou", config.getConfigValue("cityposition"));
		assertEquals(0, Global.calAllCount());
	}
}
