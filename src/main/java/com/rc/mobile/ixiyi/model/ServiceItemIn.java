/*
 * Holds a list of type strings and a cityname; stored through DBBase, only cityname would become a
 * column, since list fields are skipped.
 */
package com.rc.mobile.ixiyi.model;

import com.rc.mobile.model.EntityBase;
import java.util.List;

public class ServiceItemIn extends EntityBase {
	private List<String> types;
	private String cityname;
	public List<String> getTypes() {
		return types;
	}
	public void setTypes(List<String> types) {
		this.types = types;
	}
	public String getCityname() {
		return cityname;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
}
