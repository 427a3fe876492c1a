/*
 * Holds a cityid and six other values, every one a String. Nothing here parses or checks them, so
 * a caller wanting numbers converts them itself. An unset field stays null, which BaseBo stores as
 * NULL and reads back as null.
 */
package com.rc.mobile.ixiyi.model;

import com.rc.mobile.model.EntityBase;

public class JiageManage extends EntityBase {
	/**
	 * A String, so when used as a key in a BaseBo where map it is compared as text.
	 */
	private String cityid;
	private String kuaidifei;
	private String daixiprice;
	private String firstcardprice;
	private String secondcardprice;
	private String thirdcardprice;
	private String fourcardprice;
	public String getCityid() {
		return cityid;
	}
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	public String getKuaidifei() {
		return kuaidifei;
	}
	public void setKuaidifei(String kuaidifei) {
		this.kuaidifei = kuaidifei;
	}
	public String getDaixiprice() {
		return daixiprice;
	}
	public void setDaixiprice(String daixiprice) {
		this.daixiprice = daixiprice;
	}
	public String getFirstcardprice() {
		return firstcardprice;
	}
	public void setFirstcardprice(String firstcardprice) {
		this.firstcardprice = firstcardprice;
	}
	public String getSecondcardprice() {
		return secondcardprice;
	}
	public void setSecondcardprice(String secondcardprice) {
		this.secondcardprice = secondcardprice;
	}
	public String getThirdcardprice() {
		return thirdcardprice;
	}
	public void setThirdcardprice(String thirdcardprice) {
		this.thirdcardprice = thirdcardprice;
	}
	public String getFourcardprice() {
		return fourcardprice;
	}
	public void setFourcardprice(String fourcardprice) {
		this.fourcardprice = fourcardprice;
	}
}
