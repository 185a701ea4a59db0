/*
 * Collects request options in one mutable object: paging, a sort order, name and id filters,
 * cookbook and member ids, a privacy flag, slide and recipe counts, shopping-list fields, servings
 * and several flags. Every field starts at zero, false, an empty string or
 * SortOrder.WITHOUT_PHOTO. Each field has a plain getter and setter that store the value without
 * checks, so a caller sets only the options one call needs and leaves the rest at their defaults.
 * The static strings name the review sort and filter values.
 */
package com.zalmerex.seldelix.vo;

import com.zalmerex.seldelix.api.SortOrder;

public class Params {
	
	/*
		Review Sort By:
		favorable
		critical
		earliest
		latest
	 
		Review Filter By:
		f => Favorable
		c => Critical
	*/
	public static String REVIEW_SORT_BY_FAVORABLE = "favorable";
	/**
	 * These constants are public static but not final, so any code can reassign them, and the new
	 * value is seen everywhere in the program.
	 */
	public static String REVIEW_SORT_BY_CRITICAL = "critical";
	public static String REVIEW_SORT_BY_EARLIEST = "earliest";
	public static String REVIEW_SORT_BY_LATEST = "latest";
	
	/**
	 * The filter values are single letters, unlike the full-word sort values above, so a sort
	 * value passed where a filter is expected will not match either letter.
	 */
	public static String REVIEW_FILTER_BY_FAVORABLE = "f";
	public static String REVIEW_FILTER_BY_CRITICAL = "c";

	
	/**
	 * Page number and size start at 0. Nothing here rejects zero or negative values, so callers
	 * must set meaningful ones.
	 */
	private int nPageNo = 0;
	private int nPageSize = 0;
	/**
	 * This is the sort used when setSortBy is never called. setSortBy(null) is stored as given.
	 */
	private SortOrder sortBy = SortOrder.WITHOUT_PHOTO;
	private String limitToRcpName = "";
	private int ingredientId = 0;
	
	private int categoryID = 0;
	private int latestReceipes = 0;
	private int cuisineID = 0;	
	private int courseID = 0;	
	private int healthID = 0;	
	/**
	 * Three separate slots rather than a list, so at most three ingredient ids can be passed this
	 * way; each stays 0 until set.
	 */
	private int ingredient_ID_1 = 0;	
	private int ingredient_ID_2 = 0;
	private int ingredient_ID_3 = 0;
	
	/**
	 * Cookbook, member, recipe-to-add and shopping-list ids are long, while category, cuisine,
	 * course and ingredient ids are int, so ids above Integer.MAX_VALUE fit only in the long
	 * fields.
	 */
	private long cookBookId = 0;
	private long forMemberId = 0;
	private boolean showPrivate = false;
	
	private int noOfRecipes = 0;
	private int slideNo = 0;
	
	/**
	 * Shopping-list name and description start as "" rather than null, so string methods can be
	 * called on them without a null check.
	 */
	private String shoppingListName = "";
	private String shoppingListDescription = "";
	
	private long recipeIdToAdd = 0;
	
	private long servings = 0;
	
	private boolean addSubRecipes = false;
	
	private long shoppingListId = 0;
	
	/**
	 * totalRecipeCount and callTotalRecipeAPI are independent fields; setting one never changes
	 * the other.
	 */
	private int totalRecipeCount = 0;
	private boolean callTotalRecipeAPI = false;
	
	private boolean isVideoSearchON = false;
	
	/**
	 * Bean introspection reads this accessor pair as the property nPageNo, because the character
	 * after "get" is already lowercase.
	 */
	public int getnPageNo() {
		return nPageNo;
	}
	
	public void setnPageNo(
	    int nPageNo) {
		this.nPageNo = nPageNo;
	}
	
	public int getnPageSize() {
		return nPageSize;
	}
	
	public void setnPageSize(
	    int nPageSize) {
		this.nPageSize = nPageSize;
	}

	public SortOrder getSortBy() {
		return sortBy;
	}

	public void setSortBy(
	    SortOrder sortBy) {
		this.sortBy = sortBy;
	}

	public String getLimitToRcpName() {
		return limitToRcpName;
	}

	public void setLimitToRcpName(
	    String limitToRcpName) {
		this.limitToRcpName = limitToRcpName;
	}

	public int getIngredientId() {
		return ingredientId;
	}

	public void setIngredientId(
	    int ingredientId) {
		this.ingredientId = ingredientId;
	}

	public int getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(
	    int categoryID) {
		this.categoryID = categoryID;
	}

	public int getLatestReceipes() {
		return latestReceipes;
	}

	public void setLatestReceipes(
	    int latestReceipes) {
		this.latestReceipes = latestReceipes;
	}

	public int getCuisineID() {
		return cuisineID;
	}

	public void setCuisineID(
	    int cuisineID) {
		this.cuisineID = cuisineID;
	}

	public int getCourseID() {
		return courseID;
	}

	public void setCourseID(
	    int courseID) {
		this.courseID = courseID;
	}

	public int getHealthID() {
		return healthID;
	}

	public void setHealthID(
	    int healthID) {
		this.healthID = healthID;
	}

	public int getIngredient_ID_1() {
		return ingredient_ID_1;
	}

	public void setIngredient_ID_1(
	    int ingredient_ID_1) {
		this.ingredient_ID_1 = ingredient_ID_1;
	}

	public int getIngredient_ID_2() {
		return ingredient_ID_2;
	}

	public void setIngredient_ID_2(
	    int ingredient_ID_2) {
		this.ingredient_ID_2 = ingredient_ID_2;
	}

	public int getIngredient_ID_3() {
		return ingredient_ID_3;
	}

	public void setIngredient_ID_3(
	    int ingredient_ID_3) {
		this.ingredient_ID_3 = ingredient_ID_3;
	}

	public long getCookBookId() {
		return cookBookId;
	}

	public void setCookBookId(
	    long cookBookId) {
		this.cookBookId = cookBookId;
	}

	public long getForMemberId() {
		return forMemberId;
	}

	public void setForMemberId(
	    long forMemberId) {
		this.forMemberId = forMemberId;
	}

	/**
	 * A boolean getter uses the "is" prefix, so bean-style tools name this property showPrivate.
	 */
	public boolean isShowPrivate() {
		return showPrivate;
	}

	public void setShowPrivate(
	    boolean showPrivate) {
		this.showPrivate = showPrivate;
	}

	public int getNoOfRecipes() {
		return noOfRecipes;
	}

	public void setNoOfRecipes(int noOfRecipes) {
		this.noOfRecipes = noOfRecipes;
	}

	public int getSlideNo() {
		return slideNo;
	}

	public void setSlideNo(int slideNo) {
		this.slideNo = slideNo;
	}

	public String getShoppingListName() {
		return shoppingListName;
	}

	public void setShoppingListName(String shoppingListName) {
		this.shoppingListName = shoppingListName;
	}

	public String getShoppingListDescription() {
		return shoppingListDescription;
	}

	public void setShoppingListDescription(String shoppingListDescription) {
		this.shoppingListDescription = shoppingListDescription;
	}

	public long getRecipeIdToAdd() {
		return recipeIdToAdd;
	}

	public void setRecipeIdToAdd(long recipeIdToAdd) {
		this.recipeIdToAdd = recipeIdToAdd;
	}

	public long getServings() {
		return servings;
	}

	public void setServings(long servings) {
		this.servings = servings;
	}

	public boolean isAddSubRecipes() {
		return addSubRecipes;
	}

	public void setAddSubRecipes(boolean addSubRecipes) {
		this.addSubRecipes = addSubRecipes;
	}

	public long getShoppingListId() {
		return shoppingListId;
	}

	public void setShoppingListId(long shoppingListId) {
		this.shoppingListId = shoppingListId;
	}

	public int getTotalRecipeCount() {
		return totalRecipeCount;
	}

	public void setTotalRecipeCount(int totalRecipeCount) {
		this.totalRecipeCount = totalRecipeCount;
	}

	public boolean isCallTotalRecipeAPI() {
		return callTotalRecipeAPI;
	}

	public void setCallTotalRecipeAPI(boolean callTotalRecipeAPI) {
		this.callTotalRecipeAPI = callTotalRecipeAPI;
	}
	
	/**
	 * Bean-style tools derive the property name videoSearchON from this getter and
	 * setVideoSearchON, not from the field name isVideoSearchON.
	 */
	public boolean isVideoSearchON() {
		return isVideoSearchON;
	}

	public void setVideoSearchON(boolean isVideoSearchON) {
		this.isVideoSearchON = isVideoSearchON;
	}
	
}
