/*
 * Input for submitting an order: schedule, address and coordinates, payment and order type, card,
 * coupon and contact details, and the map of selected services. It is made of plain fields with
 * getters and setters and checks nothing. Only dingdantype ("0") and kuaidifei ("0.00") have
 * defaults; every other field stays null until it is set.
 */
package com.rc.mobile.ixiyi.model;

import com.rc.mobile.model.EntityBase;

import java.util.Map;

/**
 * 提交订单
 */
public class ServiceDingdanSubmit extends EntityBase{

	
	private String donedate;//预计完成时间
	private String donetime;
	private String address;// 送衣签名或送衣给家政阿姨地址
	/**
	 * Coordinates are kept as text, and nothing here checks that they are numbers.
	 */
	private String jingdu;
	private String cityid;
	private String weidu;
	private String paytype;//付款  类型
	/**
	 * Defaults to "0". ServiceDingdanOut.getDingdanleixingText also gives the ordinary-order label
	 * to null and to unknown codes.
	 */
	private String dingdantype="0";//订单类型：0普通订单，1按袋洗
	private String teacherid;// 家政人员编号
	private String xiyikaid;//洗衣卡的id
	private String xiyikaprice;// 洗衣卡的价格
	private String xiyikanumber;//洗衣卡编号
	private String yueprice;
	private String lianxiphone;// 联系电话
	private String lianxiren;// 联系人
	private String note;// 备注
	/**
	 * Starts as "0.00" rather than null, so the fee reads as a zero amount when the caller never
	 * sets it.
	 */
	private String kuaidifei="0.00";//快递费用
	
	private String youhuiquannumber;//优惠券编号
	/**
	 * Kept next to youhuiquannumber and youhuiquanprice; this class does not check that the three
	 * agree.
	 */
	private String youhuiquanid;//优惠券的id
	private String youhuiquanprice;//优惠券的价格

	private Map<String,Integer> selectItem;//已选中服务的Map<服务的编码,是否按份计算>//1为按次，2为按月

		


	public String getYouhuiquanid() {
		return youhuiquanid;
	}
	public void setYouhuiquanid(String youhuiquanid) {
		this.youhuiquanid = youhuiquanid;
	}
	public String getYouhuiquanprice() {
		return youhuiquanprice;
	}
	public void setYouhuiquanprice(String youhuiquanprice) {
		this.youhuiquanprice = youhuiquanprice;
	}

	public String getTeacherid() {
		return teacherid;
	}
	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}

	public String getDonedate() {
		return donedate;
	}
	public void setDonedate(String donedate) {
		this.donedate = donedate;
	}
	public String getDonetime() {
		return donetime;
	}
	public void setDonetime(String donetime) {
		this.donetime = donetime;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPaytype() {
		return paytype;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public String getJingdu() {
		return jingdu;
	}
	public void setJingdu(String jingdu) {
		this.jingdu = jingdu;
	}
	public String getWeidu() {
		return weidu;
	}
	public void setWeidu(String weidu) {
		this.weidu = weidu;
	}

	public String getXiyikaid() {
		return xiyikaid;
	}
	public void setXiyikaid(String xiyikaid) {
		this.xiyikaid = xiyikaid;
	}
	public String getXiyikaprice() {
		return xiyikaprice;
	}
	public void setXiyikaprice(String xiyikaprice) {
		this.xiyikaprice = xiyikaprice;
	}
	public String getYueprice() {
		return yueprice;
	}
	public void setYueprice(String yueprice) {
		this.yueprice = yueprice;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Returns the stored map itself, not a copy, so changes a caller makes affect this request. It
	 * is null until setSelectItem is called.
	 */
	public Map<String, Integer> getSelectItem() {
		return selectItem;
	}
	public void setSelectItem(Map<String, Integer> selectItem) {
		this.selectItem = selectItem;
	}
	
	public String getLianxiren() {
		return lianxiren;
	}
	public void setLianxiren(String lianxiren) {
		this.lianxiren = lianxiren;
	}
	public String getLianxiphone() {
		return lianxiphone;
	}
	public void setLianxiphone(String lianxiphone) {
		this.lianxiphone = lianxiphone;
	}
	public String getCityid() {
		return cityid;
	}
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getDingdantype() {
		return dingdantype;
	}
	public void setDingdantype(String dingdantype) {
		this.dingdantype = dingdantype;
	}
	public String getYouhuiquannumber() {
		return youhuiquannumber;
	}
	public void setYouhuiquannumber(String youhuiquannumber) {
		this.youhuiquannumber = youhuiquannumber;
	}
	public String getXiyikanumber() {
		return xiyikanumber;
	}
	public void setXiyikanumber(String xiyikanumber) {
		this.xiyikanumber = xiyikanumber;
	}
	public String getKuaidifei() {
		return kuaidifei;
	}
	public void setKuaidifei(String kuaidifei) {
		this.kuaidifei = kuaidifei;
	}
}
