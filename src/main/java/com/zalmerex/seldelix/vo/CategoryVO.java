package com.zalmerex.seldelix.vo;

/**
 * Value object for a recipe category, read from the CATEGORY table.
 */
public class CategoryVO {
	/**
	 * Fields start as 0 or "" until set.
	 */
	private int id = 0;
	/* Name of category */
	private String name = "";
	/* COURSE, CUISINE, HEALTH or INGREDIENTS */
	private String type = "";
	/* HOME, or the screens the category is for */
	private String functionality = "";
	/* date/time for the last modification of the category */
	private String modified_on = "";
	/* Holds the total count of the recipes under category */
	private int totalRecipeCount = 0;
	/* holds the image link */
	private String image = "";
	/* Drawable resource ids of the row: normal, selected and enabled */
	private int backgroundColor = 0;
	private int selectedBackgroundColor = 0;
	private int enabledBackgroundColor = 0;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setFunctionality(String functionality) {
		this.functionality = functionality;
	}

	public void setModified_on(String modified_on) {
		this.modified_on = modified_on;
	}

	public int getTotalRecipeCount() {
		return totalRecipeCount;
	}

	public void setTotalRecipeCount(int totalRecipeCount) {
		this.totalRecipeCount = totalRecipeCount;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * A drawable resource id despite the name; 0, the default, is no resource.
	 */
	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public int getSelectedBackgroundColor() {
		return selectedBackgroundColor;
	}

	public void setSelectedBackgroundColor(int selectedBackgroundColor) {
		this.selectedBackgroundColor = selectedBackgroundColor;
	}

	public int getEnabledBackgroundColor() {
		return enabledBackgroundColor;
	}

	public void setEnabledBackgroundColor(int enabledBackgroundColor) {
		this.enabledBackgroundColor = enabledBackgroundColor;
	}
}
