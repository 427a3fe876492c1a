/*
 * Holds eight Strings, from objid and xuliehao to cityname and type, with no logic beyond getters
 * and setters. Nothing here compares or parses them.
 */
package com.rc.mobile.ixiyi.model;

import com.rc.mobile.model.EntityBase;

public class XiyikaOut extends EntityBase {
	/**
	 * Being a String, objid can be matched in a BaseBo where map, e.g. {objid=...}, as an exact
	 * text comparison.
	 */
	private String objid;
	private String xuliehao;
	private String xiyikajine;
	private String xianyouyue;
	/**
	 * qishishijian and guoqishijian stay text, so any comparison between them needs parsing first;
	 * ordering the strings follows their characters, not time.
	 */
	private String qishishijian;
	private String guoqishijian;
	private String cityname;
	private String type;
	public String getObjid() {
		return objid;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	public String getXuliehao() {
		return xuliehao;
	}
	public void setXuliehao(String xuliehao) {
		this.xuliehao = xuliehao;
	}
	public String getXiyikajine() {
		return xiyikajine;
	}
	public void setXiyikajine(String xiyikajine) {
		this.xiyikajine = xiyikajine;
	}
	public String getXianyouyue() {
		return xianyouyue;
	}
	public void setXianyouyue(String xianyouyue) {
		this.xianyouyue = xianyouyue;
	}
	public String getQishishijian() {
		return qishishijian;
	}
	public void setQishishijian(String qishishijian) {
		this.qishishijian = qishishijian;
	}
	public String getGuoqishijian() {
		return guoqishijian;
	}
	public void setGuoqishijian(String guoqishijian) {
		this.guoqishijian = guoqishijian;
	}
	public String getCityname() {
		return cityname;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
