/*
 * An order as returned for display, kept as string and int flag fields with getters and setters,
 * plus helpers that derive display text from those fields. parsePriceWithKuaidifei adds the
 * delivery fee to the discounted amount. getViewShowtime joins donedate with the time-slot text
 * that getDingdanTimeShow takes from getTimeShow. The two label getters map stored codes to fixed
 * texts. getDingdanStatus reads the progress flags in a fixed order to pick a single stage label.
 * The helpers only read fields, so they can be called in any order once the fields are set.
 */
package com.rc.mobile.ixiyi.model;

import com.rc.mobile.model.EntityBase;
import com.rc.mobile.util.DateUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServiceDingdanOut extends EntityBase{

	
	private String dingdannumber;//订单编号
	private String fuwumingcheng;//服务名称
	private String fuwubianhao;
	private String fuwuid;//服务的id
	private String dingdanleixing;//订单 类型
	private String zhifuleixing;//付款类型
	
	/**
	 * The progress flags use 0 for "not yet"; getDingdanStatus compares each flag with 0 only, so
	 * any non-zero value counts as done.
	 */
	private int shifouyizhifu;//是否已支付
	private int shifouyishenhe;//是否已审核 
	private int shifouyiwancheng;//是否已完成
	private int shifouyipingjia;//是否已评价
	/**
	 * Money amounts are kept as text; none is parsed except where a helper below does so.
	 */
	private String dingdanjine;//订单金额
	/**
	 * Parsed with Float.parseFloat in parsePriceWithKuaidifei, so it must be empty, null or a
	 * decimal number, or that method throws.
	 */
	private String zhehoujine;//折后金额
	private String youhuiquanbianhao;//优惠券编号
	private String youhuiquanjine;//优惠券金额
	private String lianxiren;//联系人
	private String lianxidianhua;//联系人电话
	private String lianxidizhi;//联系地址
	private String serviceImage;
	private String xiadanjingdu;//下单经度
	private String xiadanweidu;//下单纬度
	private String fuwujingdu;//服务经度
	private String fuwuweidu;//服务纬度
	private int shifouyouxiao;//是否有效
	private int shifoukaifapiao;//是否开发票
	private String fapiaozhonglei;
	private String fapiaotaitou;
	private String createtime;
	private int sortno;
	/**
	 * getViewShowtime uses a 10-character value as it is and parses any longer value with the
	 * pattern "yyyy-MM-dd HH:mm".
	 */
	private String donedate;
	/**
	 * Time-slot index that getTimeShow turns into a two-hour window.
	 */
	private String donetime;
	private String objid;//订单编号
	private String xiyikaid;//洗衣卡的id
	private String xiyikanumber;//洗衣卡的编号
	private String xiyikaprice;
	private String yueprice;
	private String shouhuopersonid;
	private String songhuopersonid;
	private String shouhuopersonname;
	private String songhuopersonname;
	private String shouhuophoneno;
	private String songhuophoneno;
	private int shifouyishouhuo;
	private int shifouyifenjian;
	private int shifouyiqingxi;
	private int	shifousonghuo;
	private String zhifujine;
	
	/**
	 * Added to zhehoujine by parsePriceWithKuaidifei under the same parsing rule.
	 */
	private String kuaidifei;
	
	private String notestr;
	private int yifunumber=0;
	private String dingdanliushui;
	/**
	 * Starts as an empty list, so getListMingxi gives null only after setListMingxi(null).
	 */
	List<ServiceDingdanMingxi> listMingxi = new ArrayList<ServiceDingdanMingxi>();
	
	
	/**
	 * Treats a null or empty amount as 0 and sums the two values in float, then rounds to two
	 * decimals. Example: zhehoujine "25.5" and kuaidifei "5" give 30.5 and return "30.50"; with
	 * both missing the result is "0.00". A non-numeric value throws NumberFormatException, which
	 * is not caught here.
	 */
	public String parsePriceWithKuaidifei()
	{
		float fTmp= 0;
		if(getZhehoujine()!=null && getZhehoujine().length()>0)
			fTmp = Float.parseFloat(getZhehoujine());
		if(getKuaidifei()!=null && getKuaidifei().length()>0)
			fTmp += Float.parseFloat(getKuaidifei());
		// The pattern "0.00" forces exactly two decimals and at least one integer digit, so 0.5
		// prints as "0.50".
		DecimalFormat   fmtMoney   =   new   DecimalFormat("0.00");   
		return fmtMoney.format(fTmp);
	}
	
	/**
	 * Returns "" when donedate is null. Otherwise it returns the date part, a space and the slot
	 * text. Example: a 10-character date with donetime "3" gives that date followed by "
	 * 13:00-15:00". Any exception thrown while parsing or formatting is printed and the method
	 * falls through to "".
	 */
	public String getViewShowtime()
	{
		try
		{
			if(this.getDonedate()!=null)
			{
				// A 10-character value is taken to be in the date-only form already, so it skips
				// parsing.
				if(this.getDonedate().length()==10 )
				{
					return this.getDonedate()+" "+this.getDingdanTimeShow();
				}
				else
				{
					// A longer value is parsed as date and time and then formatted back to the
					// date only, so the time part is dropped before the slot text is added.
					Date date = DateUtils.parseDateFromString(getDonedate(), "yyyy-MM-dd HH:mm");
					return DateUtils.getDateFormatString(date, new SimpleDateFormat("yyyy-MM-dd"))+" "+this.getDingdanTimeShow();
					
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return "";
		
	}
	public String getDingdanTimeShow()
	{
		return getTimeShow(this.getDonetime());
	}

	
	/**
	 * Maps slot indexes "1" to "7" to consecutive two-hour windows from 9:00 to 23:00. Example:
	 * "4" gives "15:00-17:00". A null or unknown value, such as "0" or "8", falls back to the
	 * first window "9:00-11:00".
	 */
	public static String getTimeShow(String timeindex)
	{
		if(timeindex==null ) return "9:00-11:00";
		else if(timeindex.equals("1")) return "9:00-11:00";
		else  if(timeindex.equals("2")) return "11:00-13:00";
		else  if(timeindex.equals("3")) return "13:00-15:00";
		else  if(timeindex.equals("4")) return "15:00-17:00";
		else  if(timeindex.equals("5")) return "17:00-19:00";
		else  if(timeindex.equals("6")) return "19:00-21:00";
		else  if(timeindex.equals("7")) return "21:00-23:00";
		else return "9:00-11:00" ;
		
	}
	
	/**
	 * Code "1" and code "2" each get their own label. Null, "0" and any unknown code all get the
	 * ordinary-order label.
	 */
	public String getDingdanleixingText()
	{
		if(getDingdanleixing()==null || getDingdanleixing().equals("0")) return "普通订单";
		if(getDingdanleixing()!=null && getDingdanleixing().equals("1")) return "按袋洗订单";
		if(getDingdanleixing()!=null && getDingdanleixing().equals("2")) return "电话客服订单";
		return "普通订单";
	}
	
	/**
	 * Maps the codes "zhifubao", "weixin", "yinlian" and "pubweixin" to their payment labels.
	 * Null, "moneypay" and any unknown code all give the cash-on-return label.
	 */
	public String getZhifuleixingText()
	{
		if(getZhifuleixing()==null || getZhifuleixing().equals("moneypay")) return "送回付款(现金支付)";
		if(getZhifuleixing()!=null && getZhifuleixing().equals("zhifubao")) return "支付宝支付";
		if(getZhifuleixing()!=null && getZhifuleixing().equals("weixin")) return "微信支付";
		if(getZhifuleixing()!=null && getZhifuleixing().equals("yinlian")) return "银联支付";
		if(getZhifuleixing()!=null && getZhifuleixing().equals("pubweixin")) return "公众号支付";
		
		return "送回付款(现金支付)";
	}
	
	/**
	 * Checks the completion flag first, then the pick-up, sorting and washing flags, and the first
	 * unset flag decides the label, so later flags count only when earlier ones are set. Example:
	 * shifouyishouhuo=1, shifouyifenjian=0 and shifouyiqingxi=1 still gives the awaiting-sorting
	 * label. shifousonghuo and shifouyishenhe are not read.
	 */
	public String getDingdanStatus()
	{
		String dingdanStatus = "";
		if(getShifouyiwancheng()==0)
		{
			// Before pick-up, the awaiting-payment label is shown only when the order is unpaid
			// and has a non-cash payment code; otherwise the awaiting-pick-up label is shown.
			if(getShifouyishouhuo()==0){
				
				// a missing payment type counts as cash payment, as in getZhifuleixingText
				if(getShifouyizhifu()==0 && getZhifuleixing()!=null && !getZhifuleixing().equals("moneypay"))
				{
					dingdanStatus = "待支付";
				}
				else
				{
					dingdanStatus = "已下单待取衣";
				}
			}
			else 
			{
				if(getShifouyifenjian()==0)
				{
					dingdanStatus = "已取衣待分拣";
				}
				else
				{
					if(getShifouyiqingxi()==0)
					{
						dingdanStatus = "已分拣待清洗";
					}
					else
					{
						dingdanStatus = "已清洗待送货";
					}
					
				}
			}
		}
		else
		{
			// Both branches give the same ended label, so a completed order shows it whether or
			// not shifouyipingjia is set.
			if(getShifouyipingjia()==0)
			{
				dingdanStatus = "已结束";
			}
			else
			{
				dingdanStatus = "已结束";
			}
		}
		return dingdanStatus;
	}
	
	public String getDingdannumber() {
		return dingdannumber;
	}
	public void setDingdannumber(String dingdannumber) {
		this.dingdannumber = dingdannumber;
	}
	public String getFuwumingcheng() {
		return fuwumingcheng;
	}
	public void setFuwumingcheng(String fuwumingcheng) {
		this.fuwumingcheng = fuwumingcheng;
	}
	public String getFuwubianhao() {
		return fuwubianhao;
	}
	public void setFuwubianhao(String fuwubianhao) {
		this.fuwubianhao = fuwubianhao;
	}
	public String getFuwuid() {
		return fuwuid;
	}
	public void setFuwuid(String fuwuid) {
		this.fuwuid = fuwuid;
	}
	public String getDingdanleixing() {
		return dingdanleixing;
	}
	public void setDingdanleixing(String dingdanleixing) {
		this.dingdanleixing = dingdanleixing;
	}
	public String getZhifuleixing() {
		return zhifuleixing;
	}
	public void setZhifuleixing(String zhifuleixing) {
		this.zhifuleixing = zhifuleixing;
	}
	public int getShifouyizhifu() {
		return shifouyizhifu;
	}
	public void setShifouyizhifu(int shifouyizhifu) {
		this.shifouyizhifu = shifouyizhifu;
	}
	public int getShifouyishenhe() {
		return shifouyishenhe;
	}
	public void setShifouyishenhe(int shifouyishenhe) {
		this.shifouyishenhe = shifouyishenhe;
	}
	public int getShifouyiwancheng() {
		return shifouyiwancheng;
	}
	public void setShifouyiwancheng(int shifouyiwancheng) {
		this.shifouyiwancheng = shifouyiwancheng;
	}
	public int getShifouyipingjia() {
		return shifouyipingjia;
	}
	public void setShifouyipingjia(int shifouyipingjia) {
		this.shifouyipingjia = shifouyipingjia;
	}
	public String getDingdanjine() {
		return dingdanjine;
	}
	public void setDingdanjine(String dingdanjine) {
		this.dingdanjine = dingdanjine;
	}
	public String getZhehoujine() {
		return zhehoujine;
	}
	public void setZhehoujine(String zhehoujine) {
		this.zhehoujine = zhehoujine;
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
	public String getLianxidizhi() {
		return lianxidizhi;
	}
	public void setLianxidizhi(String lianxidizhi) {
		this.lianxidizhi = lianxidizhi;
	}
	public String getXiadanjingdu() {
		return xiadanjingdu;
	}
	public void setXiadanjingdu(String xiadanjingdu) {
		this.xiadanjingdu = xiadanjingdu;
	}
	public String getXiadanweidu() {
		return xiadanweidu;
	}
	public void setXiadanweidu(String xiadanweidu) {
		this.xiadanweidu = xiadanweidu;
	}
	public String getFuwujingdu() {
		return fuwujingdu;
	}
	public void setFuwujingdu(String fuwujingdu) {
		this.fuwujingdu = fuwujingdu;
	}
	public String getFuwuweidu() {
		return fuwuweidu;
	}
	public void setFuwuweidu(String fuwuweidu) {
		this.fuwuweidu = fuwuweidu;
	}
	public int getShifouyouxiao() {
		return shifouyouxiao;
	}
	public void setShifouyouxiao(int shifouyouxiao) {
		this.shifouyouxiao = shifouyouxiao;
	}
	public int getShifoukaifapiao() {
		return shifoukaifapiao;
	}
	public void setShifoukaifapiao(int shifoukaifapiao) {
		this.shifoukaifapiao = shifoukaifapiao;
	}
	public String getFapiaozhonglei() {
		return fapiaozhonglei;
	}
	public void setFapiaozhonglei(String fapiaozhonglei) {
		this.fapiaozhonglei = fapiaozhonglei;
	}
	public String getFapiaotaitou() {
		return fapiaotaitou;
	}
	public void setFapiaotaitou(String fapiaotaitou) {
		this.fapiaotaitou = fapiaotaitou;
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
	
	public String getServiceImage() {
		return serviceImage;
	}

	public void setServiceImage(String serviceImage) {
		this.serviceImage = serviceImage;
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
	public String getObjid() {
		return objid;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	public String getXiyikaid() {
		return xiyikaid;
	}
	public void setXiyikaid(String xiyikaid) {
		this.xiyikaid = xiyikaid;
	}
	public String getXiyikanumber() {
		return xiyikanumber;
	}
	public void setXiyikanumber(String xiyikanumber) {
		this.xiyikanumber = xiyikanumber;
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
	public String getShouhuopersonid() {
		return shouhuopersonid;
	}
	public void setShouhuopersonid(String shouhuopersonid) {
		this.shouhuopersonid = shouhuopersonid;
	}
	public String getSonghuopersonid() {
		return songhuopersonid;
	}
	public void setSonghuopersonid(String songhuopersonid) {
		this.songhuopersonid = songhuopersonid;
	}
	public String getShouhuopersonname() {
		return shouhuopersonname;
	}
	public void setShouhuopersonname(String shouhuopersonname) {
		this.shouhuopersonname = shouhuopersonname;
	}
	public String getSonghuopersonname() {
		return songhuopersonname;
	}
	public void setSonghuopersonname(String songhuopersonname) {
		this.songhuopersonname = songhuopersonname;
	}
	public String getShouhuophoneno() {
		return shouhuophoneno;
	}
	public void setShouhuophoneno(String shouhuophoneno) {
		this.shouhuophoneno = shouhuophoneno;
	}
	public String getSonghuophoneno() {
		return songhuophoneno;
	}
	public void setSonghuophoneno(String songhuophoneno) {
		this.songhuophoneno = songhuophoneno;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes show up in this order.
	 */
	public List<ServiceDingdanMingxi> getListMingxi() {
		return listMingxi;
	}
	public void setListMingxi(List<ServiceDingdanMingxi> listMingxi) {
		this.listMingxi = listMingxi;
	}
	public int getShifouyishouhuo() {
		return shifouyishouhuo;
	}
	public void setShifouyishouhuo(int shifouyishouhuo) {
		this.shifouyishouhuo = shifouyishouhuo;
	}
	public int getShifouyifenjian() {
		return shifouyifenjian;
	}
	public void setShifouyifenjian(int shifouyifenjian) {
		this.shifouyifenjian = shifouyifenjian;
	}
	public int getShifouyiqingxi() {
		return shifouyiqingxi;
	}
	public void setShifouyiqingxi(int shifouyiqingxi) {
		this.shifouyiqingxi = shifouyiqingxi;
	}
	public int getShifousonghuo() {
		return shifousonghuo;
	}
	public void setShifousonghuo(int shifousonghuo) {
		this.shifousonghuo = shifousonghuo;
	}
	public String getZhifujine() {
		return zhifujine;
	}
	public void setZhifujine(String zhifujine) {
		this.zhifujine = zhifujine;
	}
	public String getNotestr() {
		return notestr;
	}
	public void setNotestr(String notestr) {
		this.notestr = notestr;
	}
	public int getYifunumber() {
		return yifunumber;
	}
	public void setYifunumber(int yifunumber) {
		this.yifunumber = yifunumber;
	}
	public String getDingdanliushui() {
		return dingdanliushui;
	}
	public void setDingdanliushui(String dingdanliushui) {
		this.dingdanliushui = dingdanliushui;
	}
	public String getKuaidifei() {
		return kuaidifei;
	}
	public void setKuaidifei(String kuaidifei) {
		this.kuaidifei = kuaidifei;
	}
	
}
