/*
 * A small ingredient card holding a code, name and aliases, with an inner IngCardList that holds
 * cards under d. Name and Aliases have no default, so they stay null until set, and toString then
 * prints "null".
 */
package com.zalmerex.seldelix.vo;

import java.util.ArrayList;
import java.util.List;

public class IngCard {

	private long IngCode;
	private String Name;
	private String Aliases;
	
	public long getIngCode() {
		return IngCode;
	}

	public void setIngCode(long ingCode) {
		IngCode = ingCode;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getAliases() {
		return Aliases;
	}

	public void setAliases(String aliases) {
		Aliases = aliases;
	}

	@Override
	public String toString() {
		return "IngCard [IngCode=" + IngCode + ", Name=" + Name
				+ ", Aliases=" + Aliases + "]";
	}

	public class IngCardList {
		
		private List<IngCard> d = new ArrayList<IngCard>();

		public List<IngCard> getD() {
			return d;
		}

		public void setD(List<IngCard> d) {
			this.d = d;
		}
		
	}
	
}
