/*
 * Exercises BaseBo against a real table that DBBase creates under Robolectric. Rows are saved,
 * read back in a requested order and matched by column values, then deleted first by filter and
 * then in full.
 */
package com.rc.mobile.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.rc.mobile.ixiyi.model.CityOut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseBoTest {
	/**
	 * Builds a detached row; nothing reaches the database until saveList runs.
	 */
	private static CityOut city(String objid, String name, int sortno) {
		CityOut c = new CityOut();
		c.setObjid(objid);
		c.setName(name);
		c.setSortno(sortno);
		return c;
	}

	@Test
	public void savesSearchesAndDeletesRows() {
		Context context = RuntimeEnvironment.getApplication();
		new DBBase(context).createTable(Arrays.<Class<?>>asList(CityOut.class));
		// A second createTable for a class whose table already exists must not fail.
		new DBBase(context).createTable(Arrays.<Class<?>>asList(CityOut.class));
		BaseBo bo = new BaseBo(context);
		bo.saveList(Arrays.asList(city("sh", "上海", 2), city("bj", "北京", 1), city("gz", "广州", 3)));
		// A null list is accepted and leaves the three saved rows in place, as the size check
		// below confirms.
		bo.saveList(null);

		@SuppressWarnings("unchecked")
		List<CityOut> ordered = (List<CityOut>) bo.search(CityOut.class, null, "sortno asc");
		assertEquals("bj", ordered.get(0).getObjid());
		assertEquals(1, ordered.get(0).getSortno());
		assertEquals("北京", ordered.get(0).getName());
		assertEquals(3, ordered.size());

		List<?> one = bo.search(CityOut.class, Collections.singletonMap("name", "广州"));
		assertEquals("gz", ((CityOut) one.get(0)).getObjid());
		assertEquals("上海", ((CityOut) bo.searchByClass(CityOut.class,
				Collections.singletonMap("objid", "sh"))).getName());
		// A value containing quote characters matches no row and yields null, so the quotes do not
		// widen the filter to every row.
		assertNull(bo.searchByClass(CityOut.class, Collections.singletonMap("objid", "x' OR '1'='1")));

		// Deleting with a filter removes only sh (3 rows become 2); deleting with just the class
		// empties the table.
		bo.delete(CityOut.class, Collections.singletonMap("objid", "sh"));
		assertEquals(2, bo.search(CityOut.class).size());
		bo.delete(CityOut.class);
		assertEquals(0, bo.search(CityOut.class).size());
	}
}
