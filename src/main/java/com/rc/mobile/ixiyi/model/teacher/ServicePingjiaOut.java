package com.rc.mobile.ixiyi.model.teacher;

import com.rc.mobile.model.EntityBase;

public class ServicePingjiaOut extends EntityBase {
	private String zhuanyepingfen;
	private String goutongpingfen;
	private String shoushipingfen;
	private String miaoshu;
	private String fuwutupian;
	private String ourhuifu;
	private String pingjiapersonphone;
	private String createtime;
	public String getZhuanyepingfen() {
		return zhuanyepingfen;
	}
	public void setZhuanyepingfen(String zhuanyepingfen) {
		this.zhuanyepingfen = zhuanyepingfen;
	}
	public String getGoutongpingfen() {
		return goutongpingfen;
	}
	public void setGoutongpingfen(String goutongpingfen) {
		this.goutongpingfen = goutongpingfen;
	}
	public String getShoushipingfen() {
		return shoushipingfen;
	}
	public void setShoushipingfen(String shoushipingfen) {
		this.shoushipingfen = shoushipingfen;
	}
	public String getMiaoshu() {
		return miaoshu;
	}
	public void setMiaoshu(String miaoshu) {
		this.miaoshu = miaoshu;
	}
	public String getFuwutupian() {
		return fuwutupian;
	}
	public void setFuwutupian(String fuwutupian) {
		this.fuwutupian = fuwutupian;
	}
	public String getOurhuifu() {
		return ourhuifu;
	}
	public void setOurhuifu(String ourhuifu) {
		this.ourhuifu = ourhuifu;
	}
	public String getPingjiapersonphone() {
		return pingjiapersonphone;
	}
	public void setPingjiapersonphone(String pingjiapersonphone) {
		this.pingjiapersonphone = pingjiapersonphone;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
