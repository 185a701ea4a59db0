/*
 * Reads every cached recipe from RECIPE_CACHE, most recently modified first, turning the JSON in
 * each row's RECIPE column into a Recipe with Gson.
 */
package com.zalmerex.seldelix.dao;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import com.google.gson.Gson;
import com.zalmerex.seldelix.vo.Recipe;

import java.util.ArrayList;
import java.util.List;

public class RecipeCacheDao extends TableDao {
	
	public RecipeCacheDao() {
		super("RECIPE_CACHE");
	}


	public List<Recipe> getRecentRecipes()  {
		
		Cursor data = null;
		List<Recipe> recipes = new ArrayList<Recipe>();
		Gson gson = new Gson();
		
		try {
			// Rows are ordered by the MODIFIED_ON column as stored, in descending order, with no
			// limit on how many are returned.
			data = getDatabase().rawQuery("SELECT * FROM RECIPE_CACHE ORDER BY MODIFIED_ON DESC", null);
			
			if (data != null) {
				data.moveToFirst();
				if (data.isFirst()) {
					do {
						Recipe recipe = gson.fromJson(data.getString(data.getColumnIndexOrThrow("RECIPE")), Recipe.class);
						recipes.add(recipe);
					} while(data.moveToNext()); 
				}
			}
			
		} catch (CursorIndexOutOfBoundsException e ) {
			// Only cursor position errors are caught; the finally block closes any cursor the
			// query returned.
			e.printStackTrace();
		} finally {
			if (data != null) {
				data.close();
			}
		}
		return recipes;
	}	
}
