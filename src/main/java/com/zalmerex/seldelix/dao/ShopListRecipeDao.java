/*
 * Reads the recipes attached to one shopping list, each stored as JSON in the RECIPE_CARD column
 * and decoded with Gson, logging each row's list id as it goes.
 */
package com.zalmerex.seldelix.dao;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import com.google.gson.Gson;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.ShopListRcp;

import java.util.ArrayList;
import java.util.List;

public class ShopListRecipeDao extends TableDao {

    public ShopListRecipeDao() {
        super("SHOPPINGLIST_RECIPES");
    }

    public List<ShopListRcp> getRecipesForList(int listId){

        List<ShopListRcp> mAllRecipes = new ArrayList<>();

        String selection = "SHOPPINGLIST_ID = '"+listId+"'";

        Cursor cursor = query(selection);

        Gson gson = new Gson();

        if (cursor != null) {
            cursor.moveToFirst();

            try {

                // With no matching row isFirst is false, so the loop is skipped and an empty list
                // is returned.
                if (cursor.isFirst()) {
                    do {

                        AppUtils.logCrash("!!!!!!!@@@@@@@@################ @@@@@@@@ : "+cursor.getString(cursor.getColumnIndexOrThrow("SHOPPINGLIST_ID")));

                        ShopListRcp recipe = gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("RECIPE_CARD")), ShopListRcp.class);

                        mAllRecipes.add(recipe);
                    } while (cursor.moveToNext());

                }
            }catch (CursorIndexOutOfBoundsException e){
                e.printStackTrace();
            }
        }

        // Reached after the loop or after a cursor range error, which leaves the recipes decoded
        // so far in the list.
        if (cursor != null) {
            cursor.close();
        }

        return mAllRecipes;

    }

}
