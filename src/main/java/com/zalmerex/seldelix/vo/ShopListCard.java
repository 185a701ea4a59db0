/*
 * Holds one shopping-list summary card with list id, recipe count, name, description, creation
 * text, owner id and image path, each behind a getter/setter pair named for its role. getImageLink
 * builds its result from the stored path. The two inner classes wrap either one card or a list of
 * cards under a field d.
 */
package com.zalmerex.seldelix.vo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ShopListCard {

	/**
	 * c is the recipe count, con the created-on text, i the raw image path, lid the list id, m the
	 * description, nm the name and oid the owner id.
	 */
	private long c;
	private String con;
	private String i;
	private long lid;
	private String m;
	private String nm;
	private long oid;

	public long getListId() {
		return lid;
	}

	public void setListId(long lid) {
		this.lid = lid;
	}

	public long getRecipeCount() {
		return c;
	}

	public void setRecipeCount(long c) {
		this.c = c;
	}

	public String getName() {
		return nm;
	}

	public void setName(String nm) {
		this.nm = nm;
	}

	public String getDescription() {
		return m;
	}

	public void setDescription(String m) {
		this.m = m;
	}

	public String getCreatedOn() {
		return con;
	}

	public void setCreatedOn(String con) {
		this.con = con;
	}

	public long getOwnerId() {
		return oid;
	}

	public void setOwnerId(long oid) {
		this.oid = oid;
	}

	public String getImageLink() {
		String imagePath;
		// A null or empty path yields "" rather than a bare prefix; any other path, such as
		// "img/a.jpg", is returned with the fixed base in front of it.
		if (StringUtils.isEmpty(this.i)) {
			imagePath = "";
		} else {
			imagePath = "https://www.recipe-site.example/" + this.i;
		}
		return imagePath;
	}

	public void setImageLink(String i) {
		this.i = i;
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing ShopListCard; d starts as a new
	 * empty card, not null.
	 */
	public class TDShopListCard {
		private ShopListCard d = new ShopListCard();

		public ShopListCard getD() {
			return d;
		}

		public void setD(ShopListCard d) {
			this.d = d;
		}
	}

	/**
	 * d starts as an empty ArrayList, and setD replaces it with the given list.
	 */
	public class TDShopListCardList {
		private List<ShopListCard> d = new ArrayList<ShopListCard>();

		public List<ShopListCard> getD() {
			return d;
		}

		public void setD(List<ShopListCard> d) {
			this.d = d;
		}
	}

	/**
	 * Prints i as stored, without the prefix that getImageLink adds.
	 */
	@Override
	public String toString() {
		return "ShopListCard [lid=" + lid + ", c=" + c + ", nm="
				+ nm + ", m=" + m + ", con=" + con + ", oid="
				+ oid + ", i=" + i + "]";
	}

}
