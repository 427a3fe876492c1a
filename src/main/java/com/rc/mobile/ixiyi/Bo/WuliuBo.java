/*
 * Sends order requests for the logistics side: lookup by code, status change, paged lists by type
 * and per-status counts. Each method builds a CommonRequestIn, sends it through HttpUtil and
 * passes the reply to a CallbackMethod. It uses the same shift-by-one paging and the same "result"
 * == "ok" check as the service business object.
 */
package com.rc.mobile.ixiyi.Bo;

import android.content.Context;

import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.db.BaseBo;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.ixiyi.model.ServiceDingdanOut;
import com.rc.mobile.model.CommonRequestIn;
import com.rc.mobile.model.JsonMsgIn;
import com.rc.mobile.model.JsonMsgOut;
import com.rc.mobile.model.Page;
import com.rc.mobile.util.HttpUtil;
import com.rc.mobile.util.JsonUtil;
import com.rc.mobile.util.MobileUtil;

import java.util.List;
import java.util.Map;

public class WuliuBo extends BaseBo {

	/**
	 * Used by every HttpUtil call and by the listeners' toasts.
	 */
	private Context context;

	public WuliuBo(Context context) {
		super(context);
		this.context = context;
	}


	public void searchWuliuDingdanByCode(String code,
			final CallbackMethod methord) {
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setUsername(Global.username);
		// The code goes in objid alongside Global.username. The matched order is requested as
		// ServiceDingdanOut and passed on uncast.
		entityin.setObjid(code);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServer(context, jsonMsgIn, "searchWuliuDingdanByCode",
				true, true, ServiceDingdanOut.class, new HttpUtil.HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						methord.invoke(jsonMsgOut.obj);
					}

					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}

	/**
	 * 设置订单的状态
	 * 
	 * @param dingdanid
	 * @param type
	 *            要设置的状态
	 * @param methord
	 */
	public void setServiceDingdanStatus(String dingdanid, int type,
			final CallbackMethod methord) {
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setObjid(dingdanid);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		// The target status is appended to the action path, so type 4 is sent as
		// "setServiceDingdanStatus/4". Only the order id goes in the body.
		HttpUtil.sendToServer(context, jsonMsgIn, "setServiceDingdanStatus/"
				+ type, true, true, null, new HttpUtil.HttpOutListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {

				// Success needs a map whose "result" is "ok". A null map or any other value gives
				// false.
				Map<String, String> map = (Map<String, String>) jsonMsgOut.obj;
				if (map != null && map.containsKey("result")
						&& map.get("result").equals("ok")) {
					MobileUtil.showToastText(context, "提交成功");
					methord.invoke(true);
				} else {
					MobileUtil.showToastText(context, "提交失败，请稍后重试");
					methord.invoke(false);
				}
			}

			@Override
			public void onError(Throwable error, String content) {
				// Errors only show the message; the callback is not invoked.
				MobileUtil.showToastText(context, content);
			}
		});
	}

	/**
	 * 按类型分页获取物流订单
	 * 
	 * @param type
	 * @param pagein
	 * @param methord
	 */
	public void searchWuliuDingdanListUrl(int type, final Page pagein,
			final CallbackMethod methord) {
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setObjid(type + "");
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;

		if (pagein != null) {
			// Example: local index 0 is sent as 1, then restored to 0, so the caller's Page is
			// left unchanged. A null pagein sends no paging.
			pagein.setIndex(pagein.getIndex() + 1);// 服务器端页码比本地大1
			entityin.setReserved(JsonUtil.getJsonStr(pagein));
			pagein.setIndex(pagein.getIndex() - 1);
		} else {
			entityin.setReserved(null);
		}
		HttpUtil.sendToServer(context, jsonMsgIn, "searchWuliuDingdanList",
				true, true, ServiceDingdanOut.class, new HttpUtil.HttpOutListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						List<ServiceDingdanOut> listOut = (List<ServiceDingdanOut>) jsonMsgOut.obj;
						// The server's Page from reserved wins over the caller's. On error the
						// callback still receives a null list and pagein.
						if (jsonMsgOut.getReserved() != null) {
							Page page = JsonUtil.getByJson(
									jsonMsgOut.getReserved(), Page.class);
							methord.invoke(listOut, page);
						} else {
							methord.invoke(listOut, pagein);
						}
					}

					@Override
					public void onError(Throwable error, String content) {
						methord.invoke(null, pagein);
						MobileUtil.showToastText(context, content);
					}
				});
	}

	/**
	 * 
	 * 各状态订单的个数
	 * 
	 * @param methord
	 */

	public void searchWuliuDingdanListCount(final CallbackMethod methord) {
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setUsername(Global.username);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		// null is passed as the result class, as in setServiceDingdanStatus, and obj is handed to
		// the callback uncast.
		HttpUtil.sendToServer(context, jsonMsgIn, "searchWuliuDingdanListCount",
				true, true, null, new HttpUtil.HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						methord.invoke(jsonMsgOut.obj);
					}

					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}
}
