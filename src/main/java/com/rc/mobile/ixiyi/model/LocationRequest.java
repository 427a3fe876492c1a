/*
 * Holds two strings, jingdu and weidu, with no checking or conversion; the String.valueOf output
 * BaseActivity produces fits either.
 */
package com.rc.mobile.ixiyi.model;

import com.rc.mobile.model.EntityBase;

public class LocationRequest extends EntityBase {
	private String jingdu;
	private String weidu;
	public String getJingdu() {
		return jingdu;
	}
	public void setJingdu(String jingdu) {
		this.jingdu = jingdu;
	}
	public String getWeidu() {
		return weidu;
	}
	public void setWeidu(String weidu) {
		this.weidu = weidu;
	}
}
