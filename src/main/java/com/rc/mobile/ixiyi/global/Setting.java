/*
 * Constants fixed once when the class loads.
 */
package com.rc.mobile.ixiyi.global;

import android.os.Environment;

/**
 * App settings. The server's base URL comes from the system property ixiyi.serverurl and points
 * at this machine by default.
 */
public class Setting {
	/**
	 * A different server is chosen by setting the system property before this class is first used.
	 */
	public static final String SERVERURL = System.getProperty("ixiyi.serverurl", "http://127.0.0.1:8080/");
	/** Image cache and camera photos; ends with "/". */
	public static final String IMAGESAVEPATH = Environment.getExternalStorageDirectory().getPath() + "/ixiyi/images/";
}
