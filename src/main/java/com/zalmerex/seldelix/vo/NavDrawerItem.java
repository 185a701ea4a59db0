package com.zalmerex.seldelix.vo;

/**
 * One row of the navigation drawer: its title and icon.
 */
public class NavDrawerItem {
	private String title;
	private int drawableID;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getDrawableID() {
		return drawableID;
	}

	public void setDrawableID(int drawableID) {
		this.drawableID = drawableID;
	}
}
