/*
 * Holds app-wide static state shared by all screens: the logged-in user, the last location and the
 * basket of selected services. Session and location survive restarts through the "userinfo"
 * preferences. readCacheUserInfo loads them, writeCacheUserInfo saves whatever the fields hold at
 * that moment, and cleanCacheUserInfo empties the user fields and saves. The basket keeps two maps
 * that callers keep in step, a count per service objid and a count per type, with downSelect and
 * downAllSelect called as a pair.
 */
package com.rc.mobile.ixiyi.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.rc.mobile.ixiyi.Bo.MeirongServiceBo;
import com.rc.mobile.ixiyi.model.ServiceItemOut;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide state: the session and its cache, the location, and the basket (service objid to
 * count, and the count per service type "1".."4").
 */
public class Global {
	private static final String USERINFO = "userinfo";

	/**
	 * Copied once from Setting when the class loads; reassigning it changes the value for the rest
	 * of the process only.
	 */
	public static String serverurl = Setting.SERVERURL;
	public static String kefudianhua = "4000000000";

	public static String username;
	public static String token;
	public static String cnname;
	public static String headurl;
	public static int usertype;
	public static String email;

	public static String jingdu;
	public static String weidu;
	public static String locationcity;
	public static String locationaddress;

	public static boolean weixinpayok = false;

	/**
	 * Public, so other code may change it directly; calAllCount and the price sums read whatever
	 * it holds.
	 */
	public static Map<String, Integer> selectItems = new HashMap<String, Integer>();
	private static Map<String, Integer> selectTypes = new HashMap<String, Integer>();

	public static boolean hasLogin() {
		// A null or empty token means logged out, e.g. after cleanCacheUserInfo.
		return token != null && token.length() > 0;
	}

	/** Whether the app was opened before; the first call records the opening. */
	public static boolean isHasOpened(Context context) {
		SharedPreferences sp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		boolean opened = sp.getBoolean("hasopened", false);
		if (!opened) {
			// commit writes synchronously, so the flag is stored before returning; the first call
			// returns false and every later one true.
			sp.edit().putBoolean("hasopened", true).commit();
		}
		return opened;
	}

	public static void readCacheUserInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		username = sp.getString("username", null);
		token = sp.getString("token", null);
		cnname = sp.getString("cnname", null);
		headurl = sp.getString("headurl", null);
		usertype = sp.getInt("usertype", 0);
		email = sp.getString("email", null);
		jingdu = sp.getString("jingdu", null);
		weidu = sp.getString("weidu", null);
		locationcity = sp.getString("locationcity", null);
		locationaddress = sp.getString("locationaddress", null);
	}

	public static void writeCacheUserInfo(Context context) {
		// Null fields are written too; putString with null removes the key, so readCacheUserInfo
		// gets its null default back.
		context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).edit()
				.putString("username", username).putString("token", token)
				.putString("cnname", cnname).putString("headurl", headurl)
				.putInt("usertype", usertype).putString("email", email)
				.putString("jingdu", jingdu).putString("weidu", weidu)
				.putString("locationcity", locationcity)
				.putString("locationaddress", locationaddress).commit();
	}

	/** Logout: clears the session fields and their cache. */
	public static void cleanCacheUserInfo(Context context) {
		// Location fields are left as they are, so they survive the logout.
		username = null;
		token = null;
		cnname = null;
		headurl = null;
		usertype = 0;
		email = null;
		writeCacheUserInfo(context);
	}

	public static void initSelectItems() {
		selectItems.clear();
		selectTypes.clear();
	}

	public static int parseSelect(String objid) {
		Integer count = selectItems.get(objid);
		return count == null ? 0 : count;
	}

	public static void upSelect(String objid) {
		selectItems.put(objid, parseSelect(objid) + 1);
	}

	/** Set by downSelect when it took an item away; downAllSelect lowers the type's count only then. */
	private static boolean downTaken;

	public static void downSelect(String objid) {
		// Example: count 2 becomes 1 and stays; count 1 becomes 0 and the entry is removed; an
		// objid not in the basket gives -1, removes nothing and leaves downTaken false.
		int count = parseSelect(objid) - 1;
		downTaken = count >= 0;
		if (count > 0) {
			selectItems.put(objid, count);
		} else {
			selectItems.remove(objid);
		}
	}

	public static void upAllSelect(String servicetype) {
		selectTypes.put(servicetype, getTypeSelectCount(servicetype) + 1);
	}

	public static void downAllSelect(String servicetype) {
		// Lowers the type only if the preceding downSelect took an item away, so it must follow
		// downSelect; resetting the flag makes a second call do nothing.
		if (!downTaken) {
			return;
		}
		downTaken = false;
		// Math.max keeps the type count from going below zero.
		selectTypes.put(servicetype, Math.max(0, getTypeSelectCount(servicetype) - 1));
	}

	public static int getTypeSelectCount(String servicetype) {
		Integer count = selectTypes.get(servicetype);
		return count == null ? 0 : count;
	}

	public static int calAllCount() {
		int all = 0;
		for (int count : selectItems.values()) {
			all += count;
		}
		return all;
	}

	public static float parseAllSelectPrice(MeirongServiceBo bo) {
		return parseAllSelect(bo, false);
	}

	public static float parseAllSelectOldPrice(MeirongServiceBo bo) {
		return parseAllSelect(bo, true);
	}

	private static float parseAllSelect(MeirongServiceBo bo, boolean old) {
		float all = 0;
		for (Map.Entry<String, Integer> e : selectItems.entrySet()) {
			ServiceItemOut service = bo.searchService(e.getKey());
			if (service != null) {
				// Adds count times price for each basket entry, e.g. two of a service priced
				// "25.5" add 51.0; entries whose service is not found add nothing.
				all += e.getValue() * Float.parseFloat(old ? service.getShichangjiage() : service.getDianmianjiage());
			}
		}
		return all;
	}
}
