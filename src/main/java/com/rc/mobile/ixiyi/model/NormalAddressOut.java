/*
 * Holds four Strings: objid, personname, phoneno and address, with no checks on any of them.
 */
package com.rc.mobile.ixiyi.model;

import com.rc.mobile.model.EntityBase;

public class NormalAddressOut extends EntityBase {
	private String objid;
	private String personname;
	/**
	 * Kept as a String, so leading zeros and signs stay as given, and DBBase stores it as TEXT.
	 */
	private String phoneno;
	private String address;
	public String getObjid() {
		return objid;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	public String getPersonname() {
		return personname;
	}
	public void setPersonname(String personname) {
		this.personname = personname;
	}
	public String getPhoneno() {
		return phoneno;
	}
	public void setPhoneno(String phoneno) {
		this.phoneno = phoneno;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
