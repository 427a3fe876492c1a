package com.rc.mobile.model;

/**
 * Base of the model classes: reserved carries a JSON page, a pay type or the payment info that
 * the server returns with an order.
 */
public class EntityBase {
	private String reserved;
	public String getReserved() {
		return reserved;
	}
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}
}
