/*
 * One saved delivery address: detail text, postal code, contact name and phone, id, creation time
 * and sort number. It is only getters and setters over these fields, with no checks or defaults,
 * so the strings start as null and sortno starts at 0.
 */
package com.rc.mobile.ixiyi.model;

import com.rc.mobile.model.EntityBase;

public class ShouhuodizhiOut  extends EntityBase{


	private String dizhixiangqing;//地址详情
	private String youzhengbianma;
	private String lianxiren;
	private String lianxidianhua;
	private String objid;
	/**
	 * Kept as text; nothing in this class parses it or checks its format.
	 */
	private String createtime;
	private int sortno;
	public String getObjid() {
		return objid;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	public String getDizhixiangqing() {
		return dizhixiangqing;
	}
	public void setDizhixiangqing(String dizhixiangqing) {
		this.dizhixiangqing = dizhixiangqing;
	}
	public String getYouzhengbianma() {
		return youzhengbianma;
	}
	public void setYouzhengbianma(String youzhengbianma) {
		this.youzhengbianma = youzhengbianma;
	}
	public String getLianxiren() {
		return lianxiren;
	}
	public void setLianxiren(String lianxiren) {
		this.lianxiren = lianxiren;
	}
	public String getLianxidianhua() {
		return lianxidianhua;
	}
	public void setLianxidianhua(String lianxidianhua) {
		this.lianxidianhua = lianxidianhua;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public int getSortno() {
		return sortno;
	}
	public void setSortno(int sortno) {
		this.sortno = sortno;
	}
}
