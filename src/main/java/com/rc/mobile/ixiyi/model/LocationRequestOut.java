/*
 * Holds a city and an address string with no logic beyond getters and setters; either is null
 * until set.
 */
package com.rc.mobile.ixiyi.model;

import com.rc.mobile.model.EntityBase;

public class LocationRequestOut extends EntityBase {
	private String city;
	private String address;
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
