package com.rc.mobile.model;

public class CommonVersionOut extends EntityBase {
	private String version;
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
