package com.rc.mobile.model;

public class ScratchableLatex extends EntityBase {
	private String id;
	private String title;
	private String icon;
	private String txtColor;
	private String newmsgcount;
	private String command;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getTxtColor() {
		return txtColor;
	}
	public void setTxtColor(String txtColor) {
		this.txtColor = txtColor;
	}
	public String getNewmsgcount() {
		return newmsgcount;
	}
	public void setNewmsgcount(String newmsgcount) {
		this.newmsgcount = newmsgcount;
	}
	public String getCommand() {
		return command;
	}
	public void setCommand(String command) {
		this.command = command;
	}
}
