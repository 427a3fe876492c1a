package com.rc.mobile.util;

import com.google.gson.Gson;

public class JsonUtil {
	private static final Gson gson = new Gson();

	public static String getJsonStr(Object o) {
		return gson.toJson(o);
	}

	public static <T> T getByJson(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}
}
