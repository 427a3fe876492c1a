package com.rc.mobile.model;

/**
 * Request envelope posted as JSON: the session token and the payload.
 */
public class JsonMsgIn {
	public String token;
	public Object obj;
}
