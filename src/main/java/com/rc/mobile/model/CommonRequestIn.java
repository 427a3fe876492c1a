package com.rc.mobile.model;

public class CommonRequestIn extends EntityBase {
	private String objid;
	private String username;
	public String getObjid() {
		return objid;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
}
