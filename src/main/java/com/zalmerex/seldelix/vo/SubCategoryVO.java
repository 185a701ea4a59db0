package com.zalmerex.seldelix.vo;

/**
 * Value object for a recipe sub category.
 */
public class SubCategoryVO {
	/**
	 * Every field has a default of 0 or "", so getters return null only if a setter was given
	 * null.
	 */
	private int id = 0;
	/* Id of the parent category */
	private int category_id = 0;
	/* Name of sub category */
	private String name = "";
	/* date/time for the last modification of the sub category */
	private String modified_on = "";
	/* Sub Category color */
	private int backgroundColor = 0;
	/* Sub Category Selected color */
	private int selectedBackgroundColor = 0;
	/* Sub Category Enabled color */
	private int enabledBackgroundColor = 0;
	/* Holds the total count of the recipes under sub category */
	private int totalRecipeCount = 0;
	/* holds the image link */
	private String image = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getModified_on() {
		return modified_on;
	}

	public void setModified_on(String modified_on) {
		this.modified_on = modified_on;
	}

	public int getTotalRecipeCount() {
		return totalRecipeCount;
	}

	/**
	 * The mCount parameter sets totalRecipeCount.
	 */
	public void setTotalRecipeCount(int mCount) {
		this.totalRecipeCount = mCount;
	}

	/**
	 * The image field is left out of this output.
	 */
	@Override
	public String toString() {
		return "SubCategoryVO [id=" + id + ", category_id=" + category_id
				+ ", name=" + name + ", modified_on=" + modified_on
				+ ", backgroundColor=" + backgroundColor
				+ ", selectedBackgroundColor=" + selectedBackgroundColor
				+ ", enabledBackgroundColor=" + enabledBackgroundColor
				+ ", totalRecipeCount=" + totalRecipeCount + "]";
	}

	/**
	 * Return the sub category background color
	 * 
	 * @return the background color
	 */
	public int getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Set the sub category background color
	 * 
	 * @param backgroundColor the background color
	 */
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}


	/**
	 * Return the sub category background color selected
	 * 
	 * @return the selected background color
	 */
	public int getSelectedBackgroundColor() {
		return selectedBackgroundColor;
	}

	/**
	 * Set the sub category background color selected
	 * 
	 * @param selectedBackgroundColor the selected background color
	 */
	public void setSelectedBackgroundColor(int selectedBackgroundColor) {
		this.selectedBackgroundColor = selectedBackgroundColor;
	}

	/**
	 * Return the backgroundColor during enabled state. 
	 * @return the enabled background color
	 */
	public int getEnabledBackgroundColor() {
		return enabledBackgroundColor;
	}

	/**
	 * The value is stored as given, with no range check.
	 */
	public void setEnabledBackgroundColor(int enabledBackgroundColor) {
		this.enabledBackgroundColor = enabledBackgroundColor;
	}
	/**
	 * Returned exactly as set, with no base prefix added, unlike ShopListCard.getImageLink.
	 */
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
