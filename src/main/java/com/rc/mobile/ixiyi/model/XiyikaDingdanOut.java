/*
 * Holds five Strings: dingdanhao, xiyikajine, xiyikayouhuijine, zhifuleixing and zhifuxinxi. None
 * are parsed or checked here.
 */
package com.rc.mobile.ixiyi.model;

import com.rc.mobile.model.EntityBase;

public class XiyikaDingdanOut extends EntityBase {
	/**
	 * Each field is null until its setter runs. Stored through BaseBo, every one becomes a TEXT
	 * column and a null becomes NULL.
	 */
	private String dingdanhao;
	private String xiyikajine;
	private String xiyikayouhuijine;
	private String zhifuleixing;
	private String zhifuxinxi;
	public String getDingdanhao() {
		return dingdanhao;
	}
	public void setDingdanhao(String dingdanhao) {
		this.dingdanhao = dingdanhao;
	}
	public String getXiyikajine() {
		return xiyikajine;
	}
	public void setXiyikajine(String xiyikajine) {
		this.xiyikajine = xiyikajine;
	}
	public String getXiyikayouhuijine() {
		return xiyikayouhuijine;
	}
	public void setXiyikayouhuijine(String xiyikayouhuijine) {
		this.xiyikayouhuijine = xiyikayouhuijine;
	}
	public String getZhifuleixing() {
		return zhifuleixing;
	}
	public void setZhifuleixing(String zhifuleixing) {
		this.zhifuleixing = zhifuleixing;
	}
	public String getZhifuxinxi() {
		return zhifuxinxi;
	}
	public void setZhifuxinxi(String zhifuxinxi) {
		this.zhifuxinxi = zhifuxinxi;
	}
}
