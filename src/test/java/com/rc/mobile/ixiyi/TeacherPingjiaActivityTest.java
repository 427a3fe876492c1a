/*
 * Fills the store with eleven reviews and opens the review list. It checks a first page of ten
 * rows, newest first. Pulling one way loads the eleventh review; pulling the other way reloads the
 * first page, which then starts with a review added afterwards.
 */
package com.rc.mobile.ixiyi;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.rc.mobile.ServerTest;
import com.rc.mobile.ixiyi.ui.TeacherPingjiaListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import stub.server.Store;

public class TeacherPingjiaActivityTest extends ServerTest {
	/**
	 * Every review has the same scores and phone; only the description's number n tells them
	 * apart.
	 */
	private void review(int n) {
		Store.Review r = new Store.Review();
		r.zhuanyepingfen = "4";
		r.goutongpingfen = "3";
		r.shoushipingfen = "2";
		r.pingjiapersonphone = "138****0005";
		r.miaoshu = "评价" + n;
		server.store().reviews.add(r);
	}

	@Test
	public void listsReviewsRefreshesAndLoadsMore() {
		for (int n = 1; n <= 11; n++) {
			review(n);
		}
		TeacherPingjiaActivity reviews = Robolectric.buildActivity(TeacherPingjiaActivity.class).setup().get();
		ListView list = ListRows.find(reviews.getWindow().getDecorView(), TeacherPingjiaListView.class);
		waitFor(() -> list.getAdapter().getCount() == 10);
		List<String> texts = ListRows.texts(list, R.id.txtvi_pingjia_thirdleft);
		// Newest first: review 11 is at row 0 and review 2 at row 9.
		assertEquals("138****0005：评价11", texts.get(0));
		assertEquals("138****0005：评价2", texts.get(9));
		// Scores stored as "4", "3" and "2" show with one decimal place.
		assertEquals("专业:4.0 沟通:3.0 守时:2.0", ListRows.texts(list, R.id.txtvi_pingjia_firstleft).get(0));

		// pull(list, true) appends the next page and pull(list, false) reloads from the top, as
		// the counts 11 and then 10 show.
		ListRows.pull(list, true);
		waitFor(() -> list.getAdapter().getCount() == 11);
		assertEquals("138****0005：评价1", ListRows.texts(list, R.id.txtvi_pingjia_thirdleft).get(10));

		review(12);
		ListRows.pull(list, false);
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("138****0005：评价12", ListRows.texts(list, R.id.txtvi_pingjia_thirdleft).get(0));
	}
}
