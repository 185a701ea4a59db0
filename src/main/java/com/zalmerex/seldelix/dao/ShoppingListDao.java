package com.zalmerex.seldelix.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.Recipe;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over SHOPPING_LIST, holding each recipe as JSON next to its RECIPE_ID.
 */
public class ShoppingListDao extends TableDao {
	/**
	 * Sentinel returned by addRecipe for a duplicate; chosen negative so it cannot be mistaken for
	 * a new row id.
	 */
	public static int ALREADY_EXISTS = -10;
	
	public ShoppingListDao() {
		super("SHOPPING_LIST");
	}
	
 	/**
 	 * Returns the new row id, ALREADY_EXISTS when RECIPE_ID is present, or -1 when the query gave
 	 * a null cursor.
 	 */
 	public long addRecipe(String json, int id) {
 		
		long returnValue = -1;
		ContentValues newRecipe = new ContentValues();
		
		newRecipe.put("RECIPE", json);
		newRecipe.put("RECIPE_ID", id);
		
		/* Before inserting new recipe we need to check whether same recipe is already 
		 * present in database or not.
		 */
		String selection = "RECIPE_ID = "+id;
		
		Cursor cursor = query(selection);
        if (cursor != null) {
        	cursor.moveToFirst();
            if(cursor.getCount() > 0) {
            	// Returns -10 when same recipe is already present
            	returnValue = ALREADY_EXISTS;
            } else {
            	returnValue = insert(newRecipe);
            }
        }
		if (cursor != null) {
			cursor.close();
		}
		return returnValue;
	}
	
	/**
	 * Decodes all stored recipes; an empty table gives an empty list.
	 */
	public List<Recipe> getAllRecipes(){
		List<Recipe> mAllRecipes = new ArrayList<Recipe>();
		Cursor cursor = queryAll();
		Gson gson = new Gson();
		if (cursor.moveToFirst()) {
			do {
				Recipe recipe = gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("RECIPE")), Recipe.class);
				mAllRecipes.add(recipe);
			}while(cursor.moveToNext());
		}

		AppUtils.logCrash("DATBBBBBBBBBBBBBBBBBBS    SSSSS :  "+mAllRecipes.toString());
		if (cursor != null) {
			cursor.close();
		}

		return mAllRecipes;
	}

}
