/*
 * Holds one sort tab's name, id, selection state and sort display flags in public fields.
 */
package com.rc.mobile.ixiyi.ui;

public class SortTabEntity {
	
	public String name;
	public String objid;
	public boolean isSelected=false;
	public int sorttype=0;
	public boolean canChangeSort=false;
	public boolean showicon=true;
	public boolean showSelectStyle=true;
	
	
	
}
