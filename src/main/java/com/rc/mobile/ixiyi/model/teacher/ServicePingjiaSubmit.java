package com.rc.mobile.ixiyi.model.teacher;

import com.rc.mobile.model.EntityBase;

public class ServicePingjiaSubmit extends EntityBase {
	private String dingdanid;
	private String zhuanyepingfen;
	private String goutongpingfen;
	private String shoushipingfen;
	private String pingjialeixing;
	private String miaoshu;
	public String getDingdanid() {
		return dingdanid;
	}
	public void setDingdanid(String dingdanid) {
		this.dingdanid = dingdanid;
	}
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
	public String getPingjialeixing() {
		return pingjialeixing;
	}
	public void setPingjialeixing(String pingjialeixing) {
		this.pingjialeixing = pingjialeixing;
	}
	public String getMiaoshu() {
		return miaoshu;
	}
	public void setMiaoshu(String miaoshu) {
		this.miaoshu = miaoshu;
	}
}
