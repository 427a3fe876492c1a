package com.rc.mobile.util;

import java.security.MessageDigest;

public class Md5Util {
	/** Lower-case hex MD5 of the UTF-8 bytes of s. */
	public static String getMD5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
