/*
 * One laundry service entry for listing and selection: id, code, name, description, image, type,
 * prices, counters and selection state, exposed only through getters and setters. The prices and
 * zhekou are kept as text and never parsed here. hasselect starts at 1; hassaved, selectcount and
 * every other int start at 0, and every string starts as null.
 */
package com.rc.mobile.ixiyi.model;

import com.rc.mobile.model.EntityBase;

/****
 * 洗衣服务
 */
public class ServiceItemOut extends EntityBase{
	private String objid;//编码
	private String servicecode;//服务的数字编号
	private String servicename;//服务的名称
	private int sortno;//排序的编号
	private String fuwujianjie;//服务的简介
	/**
	 * Kept as text with no format check; any price arithmetic is done by callers.
	 */
	private String shichangjiage;//市场的价格
	private String dianmianjiage;//店面的价格
	/**
	 * A plain counter that this class never updates itself, the same as xiadancishu and hassaved.
	 */
	private int savedcishu;
	private int xiadancishu;//下单的次数
	private String pingjunpingfen;//平均的评分
	private String fuwutupian;//服务图片
	private String servicetype;//服务类型
	private String zhekou;
	/**
	 * Starts at 1, unlike the other ints that start at 0, so a new instance already holds the
	 * selected value until setHasselect changes it.
	 */
	private int hasselect=1;//选中的状态
	private int hassaved=0;//已保存的次数
	/**
	 * Only changes through setSelectcount; nothing here limits its range.
	 */
	private int selectcount = 0;//已选择的次数
	public String getObjid() {
		return objid;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	public String getServicecode() {
		return servicecode;
	}
	public void setServicecode(String servicecode) {
		this.servicecode = servicecode;
	}
	public String getServicename() {
		return servicename;
	}
	public void setServicename(String servicename) {
		this.servicename = servicename;
	}
	public int getSortno() {
		return sortno;
	}
	public void setSortno(int sortno) {
		this.sortno = sortno;
	}
	public String getFuwujianjie() {
		return fuwujianjie;
	}
	public void setFuwujianjie(String fuwujianjie) {
		this.fuwujianjie = fuwujianjie;
	}
	public String getShichangjiage() {
		return shichangjiage;
	}
	public void setShichangjiage(String shichangjiage) {
		this.shichangjiage = shichangjiage;
	}
	public String getDianmianjiage() {
		return dianmianjiage;
	}
	public void setDianmianjiage(String dianmianjiage) {
		this.dianmianjiage = dianmianjiage;
	}
	public int getSavedcishu() {
		return savedcishu;
	}
	public void setSavedcishu(int savedcishu) {
		this.savedcishu = savedcishu;
	}
	public int getXiadancishu() {
		return xiadancishu;
	}
	public void setXiadancishu(int xiadancishu) {
		this.xiadancishu = xiadancishu;
	}
	public String getPingjunpingfen() {
		return pingjunpingfen;
	}
	public void setPingjunpingfen(String pingjunpingfen) {
		this.pingjunpingfen = pingjunpingfen;
	}
	public String getFuwutupian() {
		return fuwutupian;
	}
	public void setFuwutupian(String fuwutupian) {
		this.fuwutupian = fuwutupian;
	}
	public String getServicetype() {
		return servicetype;
	}
	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}
	public int getHasselect() {
		return hasselect;
	}
	public void setHasselect(int hasselect) {
		this.hasselect = hasselect;
	}
	public int getHassaved() {
		return hassaved;
	}
	public void setHassaved(int hassaved) {
		this.hassaved = hassaved;
	}
	public int getSelectcount() {
		return selectcount;
	}
	public void setSelectcount(int selectcount) {
		this.selectcount = selectcount;
	}
	public String getZhekou() {
		return zhekou;
	}
	public void setZhekou(String zhekou) {
		this.zhekou = zhekou;
	}

}
