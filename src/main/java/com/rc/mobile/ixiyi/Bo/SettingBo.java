/*
 * Wraps the app's account and settings server calls: each public method fills a request object,
 * wraps it in a JsonMsgIn (usually with Global.token), posts it to a named endpoint through
 * HttpUtil and reports back through the caller's CallbackMethod from the listener. Write calls
 * read the reply as a string map and succeed only when its "result" entry equals "ok", most of
 * them toasting either way. Read calls hand the parsed reply object straight to the callback. The
 * three list calls share a paging scheme that shifts the page index by one for the wire and hands
 * back the server's page. findCityById alone is synchronous and queries through the inherited
 * BaseBo instead of the network.
 */
package com.rc.mobile.ixiyi.Bo;

import android.content.Context;

import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.db.BaseBo;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.ixiyi.model.CityOut;
import com.rc.mobile.ixiyi.model.FirstScrollOut;
import com.rc.mobile.ixiyi.model.LocationRequest;
import com.rc.mobile.ixiyi.model.LocationRequestOut;
import com.rc.mobile.ixiyi.model.NormalAddressOut;
import com.rc.mobile.ixiyi.model.XiaofeimingxiOut;
import com.rc.mobile.ixiyi.model.XiyikaOut;
import com.rc.mobile.ixiyi.model.YouhuiquanmingxiOut;
import com.rc.mobile.model.CommonRequestIn;
import com.rc.mobile.model.CommonVersionOut;
import com.rc.mobile.model.JsonMsgIn;
import com.rc.mobile.model.JsonMsgOut;
import com.rc.mobile.model.LiuyanSubmit;
import com.rc.mobile.model.LoginBeanOut;
import com.rc.mobile.model.ModifyPasswordIn;
import com.rc.mobile.model.Page;
import com.rc.mobile.model.RegisterIn;
import com.rc.mobile.model.SuggestionSubmit;
import com.rc.mobile.util.HttpUtil;
import com.rc.mobile.util.HttpUtil.HttpOutListener;
import com.rc.mobile.util.JsonUtil;
import com.rc.mobile.util.MobileUtil;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state beyond the Context. Every other input comes from arguments or from the static
 * Global.token and Global.username, which are read when a method runs, so the values current at
 * that moment are the ones sent.
 */
public class SettingBo extends BaseBo {
	/**
	 * Kept alongside the copy passed to BaseBo because every HttpUtil call takes it and every
	 * listener toasts with it.
	 */
	private Context context;
	public SettingBo(Context context) {
		super(context);
		this.context = context;
	}
	/**
	 * Sends the scanned objid with the token. On an "ok" result the server's showmsg is toasted
	 * and the callback gets true. Otherwise the callback gets false after a toast chosen in order:
	 * the result value itself, then showmsg, then a fixed hint about scanning the right code. On a
	 * transport error only the error content is toasted and the callback is not invoked.
	 */
	public void qrcodeParse(String objid,final CallbackMethod callbackMethod) {
		CommonRequestIn entityin = new CommonRequestIn();
		
		entityin.setObjid(objid);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServer(context, jsonMsgIn, "qrcodeParse", true, true, null,
				new HttpOutListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						// With no result class given, obj is read as a string map; a null map
						// falls through to the fixed hint.
						Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
						if (map != null && map.containsKey("result")
								&& map.get("result").equals("ok")) {
							MobileUtil.showToastText(context, map.get("showmsg"));
							callbackMethod.invoke(true);
						} else {
							// A result other than "ok" is shown verbatim, so a server message in
							// result takes precedence over showmsg.
							if (map != null && map.containsKey("result")) {
								MobileUtil.showToastText(context, map.get("result"));
							}else if(map != null && map.containsKey("showmsg")){
								MobileUtil.showToastText(context, map.get("showmsg"));
							} else{
								MobileUtil.showToastText(context, "请确认扫描的是爱洗衣二维码");
							}
							callbackMethod.invoke(false);
						}
					}
					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}
	/**
	 * Requests a page of records for Global.username without a token. The callback always gets two
	 * arguments: the reply object, or null on error, and a Page, which is the server's page when
	 * the reply carries one and otherwise the caller's pagein.
	 */
	public void xiaofeimingxiList(Page pagein,final CallbackMethod methord) {
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setUsername(Global.username);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		if(pagein!=null){
			// The wire index is one higher than the caller's. A Page at index 0 is serialized with
			// index 1, then set back to 0, so the caller's object is unchanged once the request is
			// built. Serializing between the two setIndex calls is what makes this work; doing it
			// after the restore would send the unshifted index.
			pagein.setIndex(pagein.getIndex()+1);
			entityin.setReserved(JsonUtil.getJsonStr(pagein));
			pagein.setIndex(pagein.getIndex()-1);
		} else{
			// Without a Page, reserved stays null and the request carries no paging info.
			entityin.setReserved(null);
		}
		
		HttpUtil.sendToServer(context, jsonMsgIn, "xiaofeimingxiList",true, true,
				XiaofeimingxiOut.class, new HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						// A page in the reply's reserved field replaces pagein, so the caller sees
						// the server's paging state. It is passed on as parsed, with no index
						// shift applied on the way back.
						if(jsonMsgOut.getReserved()!=null){
							Page page = JsonUtil.getByJson(jsonMsgOut.getReserved(), Page.class);
							methord.invoke(jsonMsgOut.obj, page);
						} else{
							methord.invoke(jsonMsgOut.obj, pagein);
						}
					}
					@Override
					public void onError(Throwable error, String content) {
						// On error the callback still fires, with a null result and the caller's
						// own page, so a list screen can end its loading state; the toast follows.
						methord.invoke(null, pagein);
						MobileUtil.showToastText(context, content);
					}
				});
	}
	/**
	 * Sends objid with the token. The callback gets true only when result is "ok", and false for
	 * any other value or a missing map, each case with its own fixed toast. Transport errors only
	 * toast.
	 */
	public void youhuiquanGet(String objid,final CallbackMethod callbackMethod) {
		CommonRequestIn entityin = new CommonRequestIn();
		
		entityin.setObjid(objid);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServer(context, jsonMsgIn, "youhuiquanGet", true, true, null,
				new HttpOutListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
						if (map != null && map.containsKey("result")
								&& map.get("result").equals("ok")) {
							MobileUtil.showToastText(context, "领取成功");
							callbackMethod.invoke(true);
						} else {
							MobileUtil.showToastText(context, "领取失败，请稍后重试");
							callbackMethod.invoke(false);
						}
					}
					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}
	/**
	 * Same paging flow as xiaofeimingxiList, but no Global value is used: type travels in the
	 * objid field and cityid in the username field, so the request fields do not match their
	 * names.
	 */
	public void youhuiquanList(String type,String cityid,Page pagein,final CallbackMethod methord) {
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setObjid(type);
		entityin.setUsername(cityid);
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		
		if(pagein!=null){
			pagein.setIndex(pagein.getIndex()+1);
			entityin.setReserved(JsonUtil.getJsonStr(pagein));
			pagein.setIndex(pagein.getIndex()-1);
		} else{
			entityin.setReserved(null);
		}
		
		HttpUtil.sendToServer(context, jsonMsgIn, "youhuiquanList",true, true,
				YouhuiquanmingxiOut.class, new HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						if(jsonMsgOut.getReserved()!=null){
							Page page = JsonUtil.getByJson(jsonMsgOut.getReserved(), Page.class);
							methord.invoke(jsonMsgOut.obj, page);
						} else{
							methord.invoke(jsonMsgOut.obj, pagein);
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
	 * Identical to youhuiquanList apart from the endpoint and the XiyikaOut reply class. A change
	 * to the paging shift has to be made in all three list methods to keep them consistent.
	 */
	public void xiyikaList(String type,String cityid,Page pagein,final CallbackMethod methord) {
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setObjid(type);
		entityin.setUsername(cityid);
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		
		if(pagein!=null){
			pagein.setIndex(pagein.getIndex()+1);
			entityin.setReserved(JsonUtil.getJsonStr(pagein));
			pagein.setIndex(pagein.getIndex()-1);
		} else{
			entityin.setReserved(null);
		}
		
		HttpUtil.sendToServer(context, jsonMsgIn, "xiyikaList",true, true,
				XiyikaOut.class, new HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						if(jsonMsgOut.getReserved()!=null){
							Page page = JsonUtil.getByJson(jsonMsgOut.getReserved(), Page.class);
							methord.invoke(jsonMsgOut.obj, page);
						} else{
							methord.invoke(jsonMsgOut.obj, pagein);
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
	 * kahao goes in objid and mima in username, sent with the token. Success and failure follow
	 * the result-"ok" rule with fixed toasts; transport errors only toast.
	 */
	public void xiyikaGet(String kahao,String mima,final CallbackMethod callbackMethod) {
		CommonRequestIn entityin = new CommonRequestIn();
		
		entityin.setObjid(kahao);
		entityin.setUsername(mima);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServer(context, jsonMsgIn, "xiyikaGet", true, true, null,
				new HttpOutListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
						if (map != null && map.containsKey("result")
								&& map.get("result").equals("ok")) {
							MobileUtil.showToastText(context, "绑定成功");
							callbackMethod.invoke(true);
						} else {
							MobileUtil.showToastText(context, "绑定失败，请稍后重试");
							callbackMethod.invoke(false);
						}
					}
					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}
	
	/**
	 * Uses the plain sender with a CommonVersionOut result class and passes the parsed object
	 * straight to the callback. Its contents are not checked here, and the callback is not invoked
	 * on error.
	 */
	public void checkVersion(final CallbackMethod callbackMethod) {
		CommonRequestIn entityin = new CommonRequestIn();
		
		entityin.setUsername(Global.username);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "checkAndroidVersion",
				true,CommonVersionOut.class,
				new HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						callbackMethod.invoke(jsonMsgOut.obj);
					}
					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}
	/**
	 * email travels in objid with the token. Only a result of "ok" gives true, with a toast asking
	 * the user to check the mailbox; anything else gives false.
	 */
	public void bangdingEmail(String email,final CallbackMethod callbackMethod) {
		CommonRequestIn entityin = new CommonRequestIn();
		
		entityin.setObjid(email);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServer(context, jsonMsgIn, "bangdingEmail", true, true, null,
				new HttpOutListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
						if (map != null && map.containsKey("result")
								&& map.get("result").equals("ok")) {
							MobileUtil.showToastText(context, "验证邮件已发送，请前往邮箱验证");
							callbackMethod.invoke(true);
						} else {
							MobileUtil.showToastText(context, "邮件发送失败，请稍后重试");
							callbackMethod.invoke(false);
						}
					}
					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}
	/**
	 * objid names the address to delete. Result "ok" gives true and any other reply false, each
	 * with a fixed toast.
	 */
	public void deleteNormalAddress(String objid,final CallbackMethod callbackMethod) {
		CommonRequestIn entityin = new CommonRequestIn();
		
		entityin.setObjid(objid);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServer(context, jsonMsgIn, "deleteNormalAddress", true, true, null,
				new HttpOutListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
						if (map != null && map.containsKey("result")
								&& map.get("result").equals("ok")) {
							MobileUtil.showToastText(context, "删除成功");
							callbackMethod.invoke(true);
						} else {
							MobileUtil.showToastText(context, "删除失败，请稍后重试");
							callbackMethod.invoke(false);
						}
					}
					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}
	/**
	 * The caller's NormalAddressOut is sent as the request object itself rather than being copied
	 * into a CommonRequestIn.
	 */
	public void submitNormalAddress(NormalAddressOut entityin,final CallbackMethod callbackMethod) {
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServer(context, jsonMsgIn, "submitNormalAddress", true, true, null,
				new HttpOutListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
						if (map != null && map.containsKey("result")
								&& map.get("result").equals("ok")) {
							MobileUtil.showToastText(context, "提交成功");
							callbackMethod.invoke(true);
						} else {
							MobileUtil.showToastText(context, "提交失败，请稍后重试");
							callbackMethod.invoke(false);
						}
					}
					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}
	/**
	 * Sends the same request as normalAddressDetail (username and token) to a different endpoint.
	 * Both hand the NormalAddressOut-typed reply to the callback unchecked, and neither invokes
	 * the callback on error.
	 */
	public void searchNormalAddress(final CallbackMethod callbackMethod) {
		CommonRequestIn entityin = new CommonRequestIn();
		
		entityin.setUsername(Global.username);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServer(context, jsonMsgIn, "searchNormalAddress", true, true,
				NormalAddressOut.class, new HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						callbackMethod.invoke(jsonMsgOut.obj);
					}
					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}
	public void normalAddressDetail(final CallbackMethod callbackMethod) {
		CommonRequestIn entityin = new CommonRequestIn();
		
		entityin.setUsername(Global.username);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServer(context, jsonMsgIn, "normalAddressDetail", true, true,
				NormalAddressOut.class, new HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						callbackMethod.invoke(jsonMsgOut.obj);
					}
					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}
	/**
	 * The reply is parsed as LoginBeanOut and forwarded; the callback receives whatever obj holds,
	 * including null.
	 */
	public void loadUserInfo(final CallbackMethod callbackMethod) {
		CommonRequestIn entityin = new CommonRequestIn();
		
		entityin.setUsername(Global.username);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServer(context, jsonMsgIn, "loadUserInfo", true, true, LoginBeanOut.class,
				new HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						callbackMethod.invoke(jsonMsgOut.obj);
					}
					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}
	/**
	 * The new nickname is carried in the username field, not in a field of its own.
	 */
	public void changeNickName(String nickname,final CallbackMethod callbackMethod) {
		CommonRequestIn entityin = new CommonRequestIn();
		
		entityin.setUsername(nickname);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServer(context, jsonMsgIn, "changeNickName", true, true, null,
				new HttpOutListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
						if (map != null && map.containsKey("result")
								&& map.get("result").equals("ok")) {
							MobileUtil.showToastText(context, "修改成功");
							callbackMethod.invoke(true);
						} else {
							MobileUtil.showToastText(context, "修改失败，请稍后重试");
							callbackMethod.invoke(false);
						}
					}
					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}
	/**
	 * jingdu and weidu are sent as strings in a LocationRequest without a token. callbackMethod
	 * may be null: the reply is then dropped, while errors still toast.
	 */
	public void requestLocationInfo(String jingdu, String weidu,final CallbackMethod callbackMethod) {
		LocationRequest entityin = new LocationRequest();
		entityin.setJingdu(jingdu);
		entityin.setWeidu(weidu);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "requestLocationInfo",true,
				LocationRequestOut.class, new HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						if(callbackMethod!=null) {
							callbackMethod.invoke(jsonMsgOut.obj);
						}
					}
					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}
	/**
	 * The reply content is not inspected; any non-null JsonMsgOut counts as success. Unlike the
	 * JSON calls, a transport error reports false to the callback instead of toasting.
	 */
	public void uploadUserHead(String filepath,final CallbackMethod callbackMethod) {
		
		try {
			// The username forms the last path segment. A missing file reports false.
			HttpUtil.uploadFile(context, filepath, "uploadHeadPhotoFile/"+Global.username, new HttpOutListener() {
				@Override
				public void onOver(JsonMsgOut jsonMsgOut) {
					if(jsonMsgOut != null){
						callbackMethod.invoke(true);
					} else{
						callbackMethod.invoke(false);
					}
				}
				@Override
				public void onError(Throwable error, String content) {
					callbackMethod.invoke(false);
				}
			});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			callbackMethod.invoke(false);
		}
	}
	
	/**
	 * Follows the same outcome rules as uploadUserHead: a non-null reply gives true, and an error
	 * or missing file gives false, with no toast.
	 */
	public void uploadTempAttachment(String filepath,String uploadsign,final CallbackMethod callbackMethod) {
		try {
			// uploadsign becomes the last path segment. A missing file reports false, as in
			// uploadUserHead.
			HttpUtil.uploadFile(context, filepath, "uploadTempFile/"+uploadsign, new HttpOutListener() {
				@Override
				public void onOver(JsonMsgOut jsonMsgOut) {
					if(jsonMsgOut != null){
						callbackMethod.invoke(true);
					} else{
						callbackMethod.invoke(false);
					}
				}
				@Override
				public void onError(Throwable error, String content) {
					callbackMethod.invoke(false);
				}
			});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			callbackMethod.invoke(false);
		}
	}
	/**
	 * The reply is parsed as LiuyanSubmit, the same type that submitLiuyanzixun sends.
	 */
	public void searchLiuyanzixun(final CallbackMethod callbackMethod) {
		CommonRequestIn entityin = new CommonRequestIn();
		
		entityin.setUsername(Global.username);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServer(context, jsonMsgIn, "searchLiuyanzixun", true, true,
				LiuyanSubmit.class, new HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						callbackMethod.invoke(jsonMsgOut.obj);
					}
					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}
	/**
	 * Sends the caller's LiuyanSubmit as is, with the token. Result "ok" gives true and anything
	 * else false.
	 */
	public void submitLiuyanzixun(LiuyanSubmit entityin, final CallbackMethod callbackMethod) {
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServer(context, jsonMsgIn, "submitLiuyanzixun", true, true, null,
				new HttpOutListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
						if (map != null && map.containsKey("result")
								&& map.get("result").equals("ok")) {
							MobileUtil.showToastText(context, "提交成功");
							callbackMethod.invoke(true);
						} else {
							MobileUtil.showToastText(context, "提交失败，请稍后重试");
							callbackMethod.invoke(false);
						}
					}
					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}
	/**
	 * Unlike submitLiuyanzixun it goes through sendToServerPlain. It still sends the token and
	 * applies the result-"ok" check.
	 */
	public void submitSuggestion(SuggestionSubmit entityin, final CallbackMethod callbackMethod) {
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "submitSuggestion", true, null,
				new HttpOutListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
						if (map != null && map.containsKey("result")
								&& map.get("result").equals("ok")) {
							MobileUtil.showToastText(context, "提交成功");
							callbackMethod.invoke(true);
						} else {
							MobileUtil.showToastText(context, "提交失败，请稍后重试");
							callbackMethod.invoke(false);
						}
					}
					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}
	/**
	 * No token and no result class: whatever obj the reply holds goes to the callback, so the
	 * caller decides what counts as success.
	 */
	public void registermobile(RegisterIn entityin, final CallbackMethod callbackMethod) {
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "registermobile", true, null,
				new HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						callbackMethod.invoke(jsonMsgOut.obj);
					}
					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}
	/**
	 * Type 1 selects the email endpoint; every other value, including 0, keeps the phone endpoint.
	 * Neither outcome is toasted, so the caller must report it. Only a transport error toasts,
	 * after the callback gets false.
	 */
	public void modifyPassword(ModifyPasswordIn entityin, final CallbackMethod callbackMethod) {
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		String url = "modifyPasswordWithPhone";
		if(entityin.getType()==1){
			url = "modifyPasswordWithEmail";
		}
		HttpUtil.sendToServerPlain(context, jsonMsgIn, url, true, null,
				new HttpOutListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
						if (map != null && map.containsKey("result")
								&& map.get("result").equals("ok")) {
							callbackMethod.invoke(true);
						} else {
							callbackMethod.invoke(false);
						}
					}
					@Override
					public void onError(Throwable error, String content) {
						callbackMethod.invoke(false);
						MobileUtil.showToastText(context, content);
					}
				});
	}
	/**
	 * Takes no callback, so the outcome is only a toast and a caller cannot tell whether the code
	 * was sent. phoneno travels in objid without a token.
	 */
	public void getsmscode(String phoneno) {
		CommonRequestIn entityin = new CommonRequestIn();
		
		entityin.setObjid(phoneno);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "getsmscode", true,null,
				new HttpOutListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
						if (map != null && map.containsKey("result")
								&& map.get("result").equals("ok")) {
							MobileUtil.showToastText(context, "发送请求成功");
						} else {
							MobileUtil.showToastText(context, "获取短信验证码失败，请稍后重试");
						}
					}
					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}
	/**
	 * Sends an empty JsonMsgIn. The reply obj is cast to a list of the FirstScrollOut result
	 * class, and a null callback drops it.
	 */
	public void loadFirstScrol(final CallbackMethod callbackMethod) {
		HttpUtil.sendToServerPlain(context, new JsonMsgIn(), "firstpagenews", true,
				FirstScrollOut.class, new HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						List<FirstScrollOut> listOut = (List<FirstScrollOut>)jsonMsgOut.obj;
						if(callbackMethod!=null) {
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
	 * Synchronous, unlike the other methods: it looks up the city through the inherited
	 * searchByClass with the single criterion objid = id and casts the result to CityOut.
	 */
	public CityOut findCityById(String id) {
		Map<String, String> map = new HashMap<String,String>();
		map.put("objid",id);
		return (CityOut) searchByClass(CityOut.class,map);
	}
	/**
	 * Fetches the city list over the network with an empty request. This method does not itself
	 * save the list where findCityById would find it.
	 */
	public void searchCitys(final CallbackMethod callbackMethod) {
		HttpUtil.sendToServerPlain(context, new JsonMsgIn(), "citylist", true,
				CityOut.class, new HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						List<CityOut> listOut = (List<CityOut>)jsonMsgOut.obj;
						if(callbackMethod!=null) {
							callbackMethod.invoke(listOut);
						}
					}
					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});

	}
}
