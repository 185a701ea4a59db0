/*
 * Holds one string under d, empty until setD replaces it.
 */
package com.zalmerex.seldelix.vo;

public class ParseD {

	private String d = "";
	
	public String getD() {
		return d;
	}
	
	public void setD(
	    String d) {
		this.d = d;
	}
	
}
