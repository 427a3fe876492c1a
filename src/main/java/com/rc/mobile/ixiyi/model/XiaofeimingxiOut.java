/*
 * Holds three Strings, zhifujine, xiaofeitime and xiaofeibeizhu, returned exactly as set with no
 * parsing, so each keeps the text format it arrived in.
 */
package com.rc.mobile.ixiyi.model;

import com.rc.mobile.model.EntityBase;

public class XiaofeimingxiOut extends EntityBase {
	private String zhifujine;
	private String xiaofeitime;
	private String xiaofeibeizhu;
	public String getZhifujine() {
		return zhifujine;
	}
	public void setZhifujine(String zhifujine) {
		this.zhifujine = zhifujine;
	}
	public String getXiaofeitime() {
		return xiaofeitime;
	}
	public void setXiaofeitime(String xiaofeitime) {
		this.xiaofeitime = xiaofeitime;
	}
	public String getXiaofeibeizhu() {
		return xiaofeibeizhu;
	}
	public void setXiaofeibeizhu(String xiaofeibeizhu) {
		this.xiaofeibeizhu = xiaofeibeizhu;
	}
}
