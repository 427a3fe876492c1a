/*
 * Carries service-item, order, price, card-purchase and rating requests between the app and the
 * server, and caches service items and a tree of service types in the local store inherited from
 * BaseBo. Each network method fills a request object, wraps it in a JsonMsgIn and sends it through
 * HttpUtil under an action name. Results reach the caller only through the CallbackMethod, called
 * from the listener's onOver or onError. Paged methods send the caller's Page shifted up by one
 * and hand back either the server's Page or the caller's own. saveMeirongTypeList and
 * findAllMeirongTypes store and rebuild the type tree level by level through parentid.
 */
package com.rc.mobile.ixiyi.Bo;

import android.content.Context;

import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.db.BaseBo;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.ixiyi.model.JiageManage;
import com.rc.mobile.ixiyi.model.ServiceDingdanOut;
import com.rc.mobile.ixiyi.model.ServiceDingdanSubmit;
import com.rc.mobile.ixiyi.model.ServiceItemIn;
import com.rc.mobile.ixiyi.model.ServiceItemOut;
import com.rc.mobile.ixiyi.model.ServiceTypeOut;
import com.rc.mobile.ixiyi.model.XiyikaDingdanOut;
import com.rc.mobile.ixiyi.model.teacher.ServicePingjiaOut;
import com.rc.mobile.ixiyi.model.teacher.ServicePingjiaSubmit;
import com.rc.mobile.model.CommonRequestIn;
import com.rc.mobile.model.JsonMsgIn;
import com.rc.mobile.model.JsonMsgOut;
import com.rc.mobile.model.Page;
import com.rc.mobile.util.HttpUtil;
import com.rc.mobile.util.JsonUtil;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeirongServiceBo extends BaseBo {
	/**
	 * Every HttpUtil call and every toast in the anonymous listeners uses this Context.
	 */
	private Context context;

	public MeirongServiceBo(Context context) {
		super(context);
		this.context = context;
	}

	public void deleteServiceDingdan(String dingdanid,
			final CallbackMethod methord) {
		CommonRequestIn entityin = new CommonRequestIn();
		// Only the order id is sent, in objid.
		entityin.setObjid(dingdanid);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServer(context, jsonMsgIn, "deleteServiceDingdan", true,
				true, null, new HttpUtil.HttpOutListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {

						// A reply counts as success only when obj is a map whose "result" is "ok".
						// A null map, a missing key or any other value takes the failure branch,
						// and the callback gets false.
						Map<String, String> map = (Map<String, String>) jsonMsgOut.obj;
						if (map != null && map.containsKey("result")
								&& map.get("result").equals("ok")) {
							MobileUtil.showToastText(context, "删除订单成功");
							methord.invoke(true);
						} else {
							MobileUtil.showToastText(context, "删除订单失败，请稍后重试");
							methord.invoke(false);
						}
					}

					@Override
					public void onError(Throwable error, String content) {
						// On a network or server error only the message is shown. methord is not
						// invoked here, so a caller waiting on it gets no call.
						MobileUtil.showToastText(context, content);
					}
				});
	}

	/**
	 * Reads one cached ServiceItemOut by objid from the local store through searchByClass; no
	 * request is sent.
	 */
	public ServiceItemOut searchService(String objid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("objid", objid);
		return (ServiceItemOut) searchByClass(ServiceItemOut.class, map);
	}

	public void saveServiceList(List<ServiceItemOut> listData) {
		for (ServiceItemOut service : listData) {
			Map<String, String> map = new HashMap<String, String>();
			// Runs delete with each item's objid before saveList writes the whole list, so saving
			// a refreshed list replaces entries with matching objid instead of adding second
			// copies.
			map.put("objid", service.getObjid());
			delete(ServiceItemOut.class, map);
		}
		saveList(listData);
	}

	public void buyxiyika(String cityid, int type, String paytype,
			final CallbackMethod methord) {
		CommonRequestIn entityin = new CommonRequestIn();
		// The numeric type goes as decimal text in the username field, so 3 is sent as "3". cityid
		// goes in objid and paytype in reserved.
		entityin.setUsername(type + "");
		entityin.setObjid(cityid);
		entityin.setReserved(paytype);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServer(context, jsonMsgIn, "buyxiyika", true, true,
				XiyikaDingdanOut.class, new HttpUtil.HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						// obj is passed on uncast. XiyikaDingdanOut.class above is the result type
						// handed to HttpUtil.
						methord.invoke(jsonMsgOut.obj);
					}

					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}

	public void jiagesearch(String cityid, final CallbackMethod methord) {
		CommonRequestIn entityin = new CommonRequestIn();
		// Global.username is sent with the city id. The reply obj is requested as JiageManage and
		// passed on uncast.
		entityin.setUsername(Global.username);
		entityin.setObjid(cityid);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServer(context, jsonMsgIn, "jiagesearch", true, true,
				JiageManage.class, new HttpUtil.HttpOutListener() {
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

	public void submitServiceDingdanPingjia(String photoPath,
			ServicePingjiaSubmit servicePingjiaSubmit,
			final CallbackMethod methord) {
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		// The caller's submit object is sent as the body unchanged. Success is judged by the same
		// "result" == "ok" check as in deleteServiceDingdan.
		jsonMsgIn.obj = servicePingjiaSubmit;
		HttpUtil.sendToServer(context, jsonMsgIn, "submitServiceDingdanPingjia",
				true, true, null, new HttpUtil.HttpOutListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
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
						MobileUtil.showToastText(context, content);
					}
				});
	}

	public void searchTeacherPingjiaList(final Page pagein,
			final CallbackMethod methord) {
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setUsername(Global.username);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;

		if (pagein != null) {
			// Example: a local index of 0 goes out as 1 inside reserved. pagein is then set back
			// to 0, so the caller's Page ends as it was. A null pagein sends no paging at all.
			pagein.setIndex(pagein.getIndex() + 1);// 服务器端页码比本地大1
			entityin.setReserved(JsonUtil.getJsonStr(pagein));
			pagein.setIndex(pagein.getIndex() - 1);
		} else {
			entityin.setReserved(null);
		}
		HttpUtil.sendToServerPlain(context, jsonMsgIn,
				"searchTeacherPingjiaList", true, ServicePingjiaOut.class,
				new HttpUtil.HttpOutListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						List<ServicePingjiaOut> listOut = (List<ServicePingjiaOut>) jsonMsgOut.obj;
						// The Page the server returns in reserved is preferred. Without one, the
						// caller's own pagein is passed back alongside the list.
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
						// Unlike the single-result methods, the paged lists still invoke the
						// callback on error, with a null list, before showing the message.
						methord.invoke(null, pagein);
						MobileUtil.showToastText(context, content);
					}
				});
	}

	public void loadServiceDingdanDetail(String dingdanid,
			final CallbackMethod methord) {
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setObjid(dingdanid);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServer(context, jsonMsgIn, "loadServiceDingdanDetail",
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

	public void searchDingdanList(int type, final Page pagein,
			final CallbackMethod methord) {
		CommonRequestIn entityin = new CommonRequestIn();
		// The order type is sent as decimal text in objid, e.g. 2 becomes "2".
		entityin.setObjid(type + "");
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;

		// Same shift-by-one paging as searchTeacherPingjiaList.
		if (pagein != null) {
			pagein.setIndex(pagein.getIndex() + 1);// 服务器端页码比本地大1
			entityin.setReserved(JsonUtil.getJsonStr(pagein));
			pagein.setIndex(pagein.getIndex() - 1);
		} else {
			entityin.setReserved(null);
		}
		HttpUtil.sendToServer(context, jsonMsgIn, "searchDingdanList", true,
				true, ServiceDingdanOut.class, new HttpUtil.HttpOutListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						List<ServiceDingdanOut> listOut = (List<ServiceDingdanOut>) jsonMsgOut.obj;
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

	public void submitServiceDingdan(ServiceDingdanSubmit entityin,
			final CallbackMethod methord) {
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServer(context, jsonMsgIn, "submitServiceDingdan", true,
				true, ServiceDingdanOut.class, new HttpUtil.HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						// The created order comes back as obj, requested as ServiceDingdanOut.
						// Failures only show a toast.
						methord.invoke(jsonMsgOut.obj);
					}

					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}

	public void loadServicelist(ServiceItemIn entityin, final Page pagein,
			final CallbackMethod methord) {
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;

		if (pagein != null) {
			pagein.setIndex(pagein.getIndex() + 1);// 服务器端页码比本地大1
			// Here the paging JSON is written into the caller's ServiceItemIn itself, so entityin
			// keeps this reserved value after the call.
			entityin.setReserved(JsonUtil.getJsonStr(pagein));
			pagein.setIndex(pagein.getIndex() - 1);
		} else {
			entityin.setReserved(null);
		}
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "servicelist", true,
				ServiceItemOut.class, new HttpUtil.HttpOutListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						List<ServiceItemOut> listOut = (List<ServiceItemOut>) jsonMsgOut.obj;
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
	 * 加载服务的类型，联网获取结果
	 * 
	 * @param callbackMethod
	 */
	public void loadServiceTypelist(final CallbackMethod callbackMethod) {
		// No body object is set; the action name alone selects the query.
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "servicetypes", true,
				ServiceTypeOut.class, new HttpUtil.HttpOutListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						List<ServiceTypeOut> listOut = (List<ServiceTypeOut>) jsonMsgOut.obj;
						// Only this method checks for a null callback. The others call methord
						// directly.
						if (callbackMethod != null) {
							callbackMethod.invoke(listOut);
						}
					}

					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}

	/**
	 * 取所有本地的美容服务类型
	 * 
	 * @param parentid
	 */

	@SuppressWarnings("unchecked")
	public List<ServiceTypeOut> findAllMeirongTypes(String parentid) {
		List<ServiceTypeOut> listService = new ArrayList<ServiceTypeOut>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("parentid", parentid);
		// Loads the types whose parentid matches, then recurses on each item's objid to attach its
		// children, depth first. The empty list created above is replaced by this search result.
		listService = (List<ServiceTypeOut>) search(ServiceTypeOut.class, map);
		for (ServiceTypeOut item : listService) {
			List<ServiceTypeOut> listOut = findAllMeirongTypes(item.getObjid());
			// A child list is attached only when the recursive call returns one.
			if (listOut != null) {
				item.setListChild(listOut);
			}
		}
		return listService;
	}

	/**
	 * 递归保存
	 * 
	 * @param listOut
	 */
	public void saveMeirongTypeList(List<ServiceTypeOut> listOut) {
		// A null or empty list ends the recursion; leaf types are stored with no children, so each
		// branch stops there.
		if (listOut == null || listOut.size() == 0) {
			return;
		}
		// Each level is saved before its children, so parents are stored before the types that
		// point to them through parentid.
		saveList(listOut);
		for (ServiceTypeOut item : listOut) {
			saveMeirongTypeList(item.getListChild());
		}
	}
}
