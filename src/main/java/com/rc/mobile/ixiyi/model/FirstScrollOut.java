/*
 * Plain holder of objid, title, type, value, imageurl and sortno, all Strings except the int
 * sortno, with no logic beyond getters and setters.
 */
package com.rc.mobile.ixiyi.model;

import com.rc.mobile.model.EntityBase;

public class FirstScrollOut extends EntityBase {
	private String objid;
	private String title;
	private String type;
	private String value;
	private String imageurl;
	/**
	 * The only int field: DBBase gives it an INTEGER column and BaseBo reads it with getInt, so a
	 * NULL column leaves it at 0.
	 */
	private int sortno;
	public String getObjid() {
		return objid;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public int getSortno() {
		return sortno;
	}
	public void setSortno(int sortno) {
		this.sortno = sortno;
	}
}
