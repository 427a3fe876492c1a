/*
 * Reads and writes named settings in the local GlobalConfig table through BaseBo, and sends the
 * login request. Login is static and needs no instance. It posts the credentials with HttpUtil. On
 * a reply it stores the returned user in the Global session fields and their cache, then passes
 * the reply to the caller's CallbackMethod.
 */
package com.rc.mobile.bo;

import android.content.Context;

import com.rc.mobile.db.BaseBo;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.model.GlobalConfig;
import com.rc.mobile.model.JsonMsgIn;
import com.rc.mobile.model.JsonMsgOut;
import com.rc.mobile.model.LoginBeanOut;
import com.rc.mobile.util.HttpUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Key/value settings kept in the GlobalConfig table, and the login.
 */
public class CommonBo extends BaseBo {
	public CommonBo(Context context) {
		super(context);
	}

	public String getConfigValue(String name) {
		// Matches on the name column only and gives null when no row has that name; if several
		// rows share a name, the first the query returns wins.
		List<?> list = search(GlobalConfig.class, Collections.singletonMap("name", name));
		return list.isEmpty() ? null : ((GlobalConfig) list.get(0)).getValue();
	}

	public void updateConfig(String name, String value) {
		// Deleting before inserting keeps at most one row per name, so a second update replaces
		// the first instead of adding a duplicate.
		delete(GlobalConfig.class, Collections.singletonMap("name", name));
		GlobalConfig config = new GlobalConfig();
		config.setName(name);
		config.setValue(value);
		saveList(Collections.singletonList(config));
	}

	/**
	 * Posts the login; on success records the session in Global and its cache. The callback gets
	 * the reply, or on failure one whose resultCode is not 0 and whose resultMsg says why.
	 */
	public static void Login(final Context context, String username, String password, String deviceid,
			String action, boolean async, final CallbackMethod callbackMethod) {
		// The credentials go in the request's obj. The action chooses the server call, and async
		// is passed to HttpUtil unchanged.
		Map<String, String> obj = new HashMap<String, String>();
		obj.put("username", username);
		obj.put("password", password);
		obj.put("deviceid", deviceid);
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = obj;
		HttpUtil.sendToServerPlain(context, jsonMsgIn, action, async, LoginBeanOut.class,
				new HttpUtil.HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						LoginBeanOut user = (LoginBeanOut) jsonMsgOut.obj;
						// Global is filled before writeCacheUserInfo, which saves the current
						// static fields, so memory and cache hold the same session; the callback
						// comes last and can read the new session from Global.
						Global.username = user.getUsername();
						Global.token = user.getToken();
						Global.cnname = user.getCnname();
						Global.headurl = user.getHeadurl();
						Global.usertype = user.getUsertype();
						Global.email = user.getEmail();
						Global.writeCacheUserInfo(context);
						callbackMethod.invoke(jsonMsgOut);
					}

					@Override
					public void onError(Throwable error, String content) {
						JsonMsgOut jsonMsgOut = new JsonMsgOut();
						// 1 marks failure here, and the content HttpUtil gives becomes the
						// message.
						jsonMsgOut.resultCode = 1;
						jsonMsgOut.resultMsg = content;
						callbackMethod.invoke(jsonMsgOut);
					}
				});
	}
}
