package com.rc.mobile.model;

public class DataVersion extends EntityBase {
	private String objid;
	private String version;
	public String getObjid() {
		return objid;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
