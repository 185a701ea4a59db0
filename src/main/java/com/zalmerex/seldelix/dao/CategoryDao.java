/*
 * Reads categories of one type from the CATEGORY table into CategoryVO objects, and writes rows
 * into that table from three kinds of value objects. The four typed getters all go through
 * queryCategories, which filters by type and functionality, maps each row's columns, and then
 * picks drawable resources for the item according to the mode field. The mode belongs to the
 * instance and starts as NAVIGATION, so call setMode before a query if the drawables must match
 * another screen. The insert methods bind every value as a string through execSQL.
 */
package com.zalmerex.seldelix.dao;

import android.database.Cursor;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.errors.ExceptionLogger;
import com.zalmerex.seldelix.util.NavigationTarget;
import com.zalmerex.seldelix.vo.CategoryVO;
import com.zalmerex.seldelix.vo.HomeMiniCategory;
import com.zalmerex.seldelix.vo.IngCard;
import com.zalmerex.seldelix.vo.RecipeCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryDao extends TableDao {
	
	/**
	 * Chooses which drawable set queryCategories assigns; a value other than NAVIGATION or HOME
	 * leaves the three background fields of each category unset.
	 */
	private NavigationTarget mode = NavigationTarget.NAVIGATION; 
	
	public CategoryDao() {
		super("CATEGORY");
	}
	
	public NavigationTarget getMode() {
		return mode;
	}

	public void setMode(NavigationTarget mode) {
		this.mode = mode;
	}

	/**
	 * Passes functionality through unchanged, and rows whose FUNCTIONALITY is BOTH come back as
	 * well; the other typed getters work the same way.
	 */
	public List<CategoryVO> getCuisineCategories(String functionality) {
		
		return queryCategories("CUISINE", functionality);
	}
	
	public List<CategoryVO> getCourseCategories(String functionality) {
		
		return queryCategories("COURSE", functionality);
	}
	
	public List<CategoryVO> getHealthCategories(String functionality) {
		
		return queryCategories("HEALTH", functionality);
	}
	
	public List<CategoryVO> getIngredientCategories(String functionality) {
		
		return queryCategories("INGREDIENTS", functionality);
	}
	
	public List<CategoryVO> queryCategories(String type, String functionality) {
		
		Cursor cursor = null;
		List<CategoryVO> categories = new ArrayList<CategoryVO>();
		// A row matches when its TYPE equals the first argument and its FUNCTIONALITY is either
		// the literal BOTH or the second argument; for type "COURSE" and functionality "X", rows
		// marked BOTH or X come back and rows marked with any other value do not.
		String where = "TYPE=? and FUNCTIONALITY in ('BOTH' , ?)";
		try {
			// String.valueOf turns a null argument into the text "null", so a null type or
			// functionality matches only rows storing that text rather than failing.
			cursor = getDatabase().query(getTableName(), null, where,
					new String[] {String.valueOf(type), String.valueOf(functionality)}, null, null, null);
			// On an empty result moveToFirst leaves no first row, isFirst is false, the loop is
			// skipped and the empty list is returned.
			cursor.moveToFirst();
			if (cursor.isFirst()) {
				do {
					CategoryVO category = new CategoryVO();
					// getColumnIndexOrThrow throws IllegalArgumentException if a column is absent;
					// the catch below logs it and the rows mapped so far are still returned.
					category.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_ID")));
					category.setName(cursor.getString(cursor.getColumnIndexOrThrow("NAME")));
					category.setType(cursor.getString(cursor.getColumnIndexOrThrow("TYPE")));
					category.setFunctionality(cursor.getString(cursor.getColumnIndexOrThrow("FUNCTIONALITY")));
					category.setModified_on(cursor.getString(cursor.getColumnIndexOrThrow("MODIFIED_ON")));
					category.setTotalRecipeCount(cursor.getInt(cursor.getColumnIndexOrThrow("TOTAL_RECIPE_COUNT")));
					category.setImage(cursor.getString(cursor.getColumnIndexOrThrow("IMAGE")));
					// The drawables depend on both the mode and the row's TYPE; a type outside the
					// four handled values gets no backgrounds, and a null TYPE throws here, which
					// ends the loop through the catch.
					if (getMode() == NavigationTarget.NAVIGATION) { 
						if (category.getType().equals("COURSE")) {
							category.setBackgroundColor(R.drawable.course_item_style);
							category.setSelectedBackgroundColor(R.drawable.np_courses_menu_bg_sel);
							category.setEnabledBackgroundColor(R.drawable.np_courses_menu_bg_enb);
						} else if (category.getType().equals("CUISINE")) {
							category.setBackgroundColor(R.drawable.cuisine_item_style);
							category.setSelectedBackgroundColor(R.drawable.np_cuisnes_menu_bg_sel);
							category.setEnabledBackgroundColor(R.drawable.np_cuisnes_menu_bg_enb);
						} else if (category.getType().equals("HEALTH")) { 
							category.setBackgroundColor(R.drawable.health_item_style);
							category.setSelectedBackgroundColor(R.drawable.np_health_menu_bg_sel);
							category.setEnabledBackgroundColor(R.drawable.np_health_menu_bg_enb);
						} else if (category.getType().equals("INGREDIENTS")) { 
							category.setBackgroundColor(R.drawable.ingredient_item_style);
							category.setSelectedBackgroundColor(R.drawable.np_health_menu_bg_sel);
							category.setEnabledBackgroundColor(R.drawable.np_health_menu_bg_enb);
				    	}
					} else if (getMode() == NavigationTarget.HOME) {
						if (category.getType().equals("COURSE")) {
							category.setBackgroundColor(R.drawable.menu_course_item_style);
							category.setSelectedBackgroundColor(R.drawable.bg_courses_menu_sel);
							category.setEnabledBackgroundColor(R.drawable.bg_courses_menu_enb);
						} else if (category.getType().equals("CUISINE")) {
							category.setBackgroundColor(R.drawable.menu_cuisine_item_style);
							category.setSelectedBackgroundColor(R.drawable.bg_cuisnes_menu_sel);
							category.setEnabledBackgroundColor(R.drawable.bg_cuisnes_menu_enb);
						} else if (category.getType().equals("HEALTH")) { 
							category.setBackgroundColor(R.drawable.menu_health_item_style);
							category.setSelectedBackgroundColor(R.drawable.bg_health_menu_sel);
							category.setEnabledBackgroundColor(R.drawable.bg_health_menu_enb);
						} else if (category.getType().equals("INGREDIENTS")) { 
							category.setBackgroundColor(R.drawable.ingredient_item_style);
				    		category.setSelectedBackgroundColor(R.drawable.np_health_menu_bg_sel);
				    		category.setEnabledBackgroundColor(R.drawable.np_health_menu_bg_enb);
						}
					}
					
					categories.add(category);
				} while(cursor.moveToNext());
			}
		} catch (Exception e) {
			// The failure is logged and not rethrown, so a caller sees a failed query as a shorter
			// or empty list.
			ExceptionLogger.logException(e);
		} finally {
			// The cursor is closed on every path; it is null only when the query call itself
			// threw.
			if (cursor != null) {
				cursor.close();
			}
		}
		return categories;
	}
	
	/**
	 * Writes one row with the category id, name and recipe count plus the given type and
	 * functionality; IMAGE and MODIFIED_ON are left out. Each value is bound as text, so a null
	 * field is stored as the string "null", and an error from execSQL propagates to the caller.
	 */
	public void insertRecipeCategory(RecipeCategory category, String type, String functionality) {
		
		StringBuilder builder = new StringBuilder();
		builder.append("INSERT INTO CATEGORY");
		builder.append("(_ID, NAME, TYPE, FUNCTIONALITY, TOTAL_RECIPE_COUNT) ");
		builder.append("VALUES(?, ?, ?, ?, ?);");
		
		getDatabase().execSQL(builder.toString(), new Object[] {
				String.valueOf(category.getCategoryId()),
				String.valueOf(category.getName()),
				String.valueOf(type),
				String.valueOf(functionality),
				String.valueOf(category.getRecipeCount())});
	}
	
	/**
	 * Same as insertRecipeCategory but also fills IMAGE from the category's image link.
	 */
	public void insertHomeMiniCategory(HomeMiniCategory category, String type, String functionality) {
		
		StringBuilder builder = new StringBuilder();
		builder.append("INSERT INTO CATEGORY");
		builder.append("(_ID, NAME, TYPE, FUNCTIONALITY, TOTAL_RECIPE_COUNT, IMAGE) ");
		builder.append("VALUES(?, ?, ?, ?, ?, ?);");
		
		getDatabase().execSQL(builder.toString(), new Object[] {
				String.valueOf(category.getId()),
				String.valueOf(category.getName()),
				String.valueOf(type),
				String.valueOf(functionality),
				String.valueOf(category.getRecipeCount()),
				String.valueOf(category.getImageLink())});
	}
	
	/**
	 * Uses the ingredient code as _ID and stores a recipe count of "0", since the card carries
	 * none.
	 */
	public void insertIngCard(IngCard card, String type, String functionality) {
		
		StringBuilder builder = new StringBuilder();
		builder.append("INSERT INTO CATEGORY");
		builder.append("(_ID, NAME, TYPE, FUNCTIONALITY, TOTAL_RECIPE_COUNT) ");
		builder.append("VALUES(?, ?, ?, ?, ?);");
		
		getDatabase().execSQL(builder.toString(), new Object[] {
				String.valueOf(card.getIngCode()),
				String.valueOf(card.getName()),
				String.valueOf(type),
				String.valueOf(functionality),
				"0"});
	}
}
