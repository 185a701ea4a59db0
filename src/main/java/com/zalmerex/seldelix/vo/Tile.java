package com.zalmerex.seldelix.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A tile of the home screen grid, as the service sends it.
 */
public class Tile {
	/**
	 * There are no setters, so fields come only from the service data. Any it leaves out stay
	 * null, and id stays 0. Position is kept as text.
	 */
	private long id;
	/* Caption */
	private String n;
	/* Image file name */
	private String i;
	/* What a tap opens: Course, Cuisine, Health, or None to run the action */
	private String g;
	/* Action, in the SearchSliderVO form type:value */
	private String a;
	/* Position */
	private String p;

	public long getId() {
		return id;
	}

	public String getCaption() {
		return n;
	}

	public String getImageName() {
		return i;
	}

	public String getTarget() {
		return g;
	}

	public String getAction() {
		return a;
	}

	public String getPosition() {
		return p;
	}

	/**
	 * Non-static inner wrapper holding the tiles under "d".
	 */
	public class HomePageResultCard {

		/**
		 * A new card starts with an empty list, not null.
		 */
		private List<Tile> d = new ArrayList<Tile>();

		public List<Tile> getD() {
			return d;
		}
	}
}
