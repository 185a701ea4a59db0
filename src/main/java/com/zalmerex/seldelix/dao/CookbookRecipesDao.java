/*
 * Returns the recipe cards stored for one cookbook, reading the COOK_BOOK_RECIPES rows whose
 * COOK_BOOK_ID matches and parsing each row's RECIPE_CARD JSON with Gson, in the order the query
 * yields them.
 */
package com.zalmerex.seldelix.dao;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import com.google.gson.Gson;
import com.zalmerex.seldelix.vo.RecipeCard;

import java.util.ArrayList;
import java.util.List;

public class CookbookRecipesDao extends TableDao {

	public CookbookRecipesDao() {
		super("COOK_BOOK_RECIPES");
	}

	public List<RecipeCard> getRecipesForCookbook(int cookbookId)  {
		Cursor data = null;
		List<RecipeCard> recipeCards = new ArrayList<RecipeCard>();
		data = query(" COOK_BOOK_ID = " + cookbookId);
		Gson gson = new Gson();
		if (data != null) {
			data.moveToFirst();
			try {
				// On an empty result isFirst is false and the empty list comes back.
				if (data.isFirst()) {
					do {
						RecipeCard recipeCard = gson.fromJson(data.getString(data.getColumnIndexOrThrow("RECIPE_CARD")), RecipeCard.class);
						recipeCards.add(recipeCard);
					} while(data.moveToNext());
				}
			} catch (CursorIndexOutOfBoundsException e) {
				// Only CursorIndexOutOfBoundsException is caught here; any other exception
				// propagates to the caller.
				e.printStackTrace();
			}
		}
		
		if (data != null) {
			data.close();
		}
		return recipeCards;
	}
}
