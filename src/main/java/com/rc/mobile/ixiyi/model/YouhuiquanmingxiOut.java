package com.rc.mobile.ixiyi.model;

import com.rc.mobile.model.EntityBase;

public class YouhuiquanmingxiOut extends EntityBase {
	private String objid;
	private String youhuiquanbianhao;
	private String youhuiquanjine;
	private String zuidixiaofeijine;
	private String qishishijian;
	private String jieshushijian;
	private String cityname;
	private String youhuiquantype;
	public String getObjid() {
		return objid;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	public String getYouhuiquanbianhao() {
		return youhuiquanbianhao;
	}
	public void setYouhuiquanbianhao(String youhuiquanbianhao) {
		this.youhuiquanbianhao = youhuiquanbianhao;
	}
	public String getYouhuiquanjine() {
		return youhuiquanjine;
	}
	public void setYouhuiquanjine(String youhuiquanjine) {
		this.youhuiquanjine = youhuiquanjine;
	}
	public String getZuidixiaofeijine() {
		return zuidixiaofeijine;
	}
	public void setZuidixiaofeijine(String zuidixiaofeijine) {
		this.zuidixiaofeijine = zuidixiaofeijine;
	}
	public String getQishishijian() {
		return qishishijian;
	}
	public void setQishishijian(String qishishijian) {
		this.qishishijian = qishishijian;
	}
	public String getJieshushijian() {
		return jieshushijian;
	}
	public void setJieshushijian(String jieshushijian) {
		this.jieshushijian = jieshushijian;
	}
	public String getCityname() {
		return cityname;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	public String getYouhuiquantype() {
		return youhuiquantype;
	}
	public void setYouhuiquantype(String youhuiquantype) {
		this.youhuiquantype = youhuiquantype;
	}
}
