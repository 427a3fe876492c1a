/*
 * Describes one type with objid, parentid, name and sortno, and may hold further ServiceTypeOut
 * objects in listChild, so instances can nest into a tree.
 */
package com.rc.mobile.ixiyi.model;

import com.rc.mobile.model.EntityBase;
import java.util.List;

public class ServiceTypeOut extends EntityBase {
	private String objid;
	private String parentid;
	private String name;
	private int sortno;
	/**
	 * A List field, so DBBase leaves it out of the table and rows read back through BaseBo have
	 * listChild null.
	 */
	private List<ServiceTypeOut> listChild;
	public String getObjid() {
		return objid;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	public String getParentid() {
		return parentid;
	}
	public void setParentid(String parentid) {
		this.parentid = parentid;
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
	public List<ServiceTypeOut> getListChild() {
		return listChild;
	}
	public void setListChild(List<ServiceTypeOut> listChild) {
		this.listChild = listChild;
	}
}
