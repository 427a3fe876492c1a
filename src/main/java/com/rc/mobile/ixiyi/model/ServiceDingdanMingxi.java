/*
 * Holds one line: a serviceid, a name, an int buycount and zhehoujiage kept as a String.
 */
package com.rc.mobile.ixiyi.model;

import com.rc.mobile.model.EntityBase;

public class ServiceDingdanMingxi extends EntityBase {
	private String serviceid;
	private String name;
	/**
	 * The only numeric field; zhehoujiage has to be parsed before it can take part in arithmetic.
	 */
	private int buycount;
	private String zhehoujiage;
	public String getServiceid() {
		return serviceid;
	}
	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getBuycount() {
		return buycount;
	}
	public void setBuycount(int buycount) {
		this.buycount = buycount;
	}
	public String getZhehoujiage() {
		return zhehoujiage;
	}
	public void setZhehoujiage(String zhehoujiage) {
		this.zhehoujiage = zhehoujiage;
	}
}
