package com.rc.mobile.model;

/**
 * Reply envelope: resultCode 0 is success, resultMsg the server's text, obj the parsed payload
 * and reserved (from EntityBase) the JSON page of a paged list.
 */
public class JsonMsgOut extends EntityBase {
	public int resultCode;
	public String resultMsg;
	public Object obj;
}
