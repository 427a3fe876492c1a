/*
 * Plain holder of objid, name and sortno; stored through BaseBo, sortno becomes an INTEGER column
 * and the other two TEXT.
 */
package com.rc.mobile.ixiyi.model;

import com.rc.mobile.model.EntityBase;

public class CityOut extends EntityBase {
	private String objid;
	private String name;
	private int sortno;
	public String getObjid() {
		return objid;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getSortno() {
		return sortno;
	}
	public void setSortno(int sortno) {
		this.sortno = sortno;
	}
}
