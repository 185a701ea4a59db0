package com.zalmerex.seldelix.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A home-screen category (tag PARENT_TAG) or one of its sub categories (tag CHILD_TAG), as the
 * service sends them.
 */
public class HomeMiniCategory {
	/**
	 * An entry without a tag keeps "" and matches neither tag.
	 */
	public static final String PARENT_TAG = "P";
	public static final String CHILD_TAG = "C";

	/* Id */
	private long i;
	/* Name */
	private String c;
	/* Count of recipes */
	private long n;
	/* Image link */
	private String f;
	/* Id of the parent category */
	private long p;
	/* Tag */
	private String t = "";

	/**
	 * Field names are single letters as the service sends them; the getters give the meanings.
	 */
	public long getId() {
		return i;
	}

	public String getName() {
		return c;
	}

	public long getRecipeCount() {
		return n;
	}

	public String getImageLink() {
		return f;
	}

	public long getParentId() {
		return p;
	}

	public String getTag() {
		return t;
	}

	/**
	 * Non-static inner wrapper holding the categories under "d".
	 */
	public class HomeMiniCategoryList {

		private List<HomeMiniCategory> d = new ArrayList<HomeMiniCategory>();

		public List<HomeMiniCategory> getD() {
			return d;
		}
	}
}
