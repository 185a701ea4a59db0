/*
 * Holds one recipe entry of a shopping list: recipe id, chosen servings and their text, parent
 * recipe id, name, default servings and a sub-recipe flag, each behind a getter/setter pair named
 * for its role. The two inner classes wrap either one entry or a list of entries under a field d.
 */
package com.zalmerex.seldelix.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopListRcp implements Serializable {

	/**
	 * ds is the default servings, h the sub-recipe flag, n the name, prid the parent recipe id,
	 * rid the recipe id, srv the servings and stext the servings text.
	 */
	private float ds;
	private boolean h;
	private String n;
	private long prid;
	private long rid;
	private float srv;
	private String stext;

	public long getRecipeId() {
		return rid;
	}

	public void setRecipeId(long rid) {
		this.rid = rid;
	}

	public float getServings() {
		return srv;
	}

	public void setServings(float srv) {
		this.srv = srv;
	}

	public String getServingsText() {
		return stext;
	}

	public void setServingsText(String stext) {
		this.stext = stext;
	}

	public long getParentRecipeId() {
		return prid;
	}

	public void setParentRecipeId(long prid) {
		this.prid = prid;
	}

	public String getName() {
		return n;
	}

	public void setName(String n) {
		this.n = n;
	}

	public float getDefaultServings() {
		return ds;
	}

	public void setDefaultServings(float ds) {
		this.ds = ds;
	}

	/**
	 * The has- prefix is not a JavaBeans is/get name, so bean introspection does not report this
	 * flag as a property.
	 */
	public boolean hasSubRecipes() {
		return h;
	}

	public void setHasSubRecipes(boolean h) {
		this.h = h;
	}

	@Override
	public String toString() {
		return "ShopListRcp [rid=" + rid + ", srv=" + srv
				+ ", stext=" + stext + ", prid=" + prid + ", n=" + n
				+ ", ds=" + ds + ", h=" + h + "]";
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing ShopListRcp; d starts as a new
	 * empty entry.
	 */
	public class TDShopListRcp {
		private ShopListRcp d = new ShopListRcp();

		public ShopListRcp getD() {
			return d;
		}

		public void setD(ShopListRcp d) {
			this.d = d;
		}
	}

	public class TDShopListRcpList {
		private List<ShopListRcp> d = new ArrayList<ShopListRcp>();

		public List<ShopListRcp> getD() {
			return d;
		}

		public void setD(List<ShopListRcp> d) {
			this.d = d;
		}
	}

}
