/*
 * Loads cookbook cards from COOK_BOOK, where each row keeps one card as JSON in the COOK_BOOK_CARD
 * column and Gson turns it back into a CookbookCard. getAllCookbooks returns every stored card,
 * and getCookbook returns the one matching an id.
 */
package com.zalmerex.seldelix.dao;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import com.google.gson.Gson;
import com.zalmerex.seldelix.vo.CookbookCard;

import java.util.ArrayList;
import java.util.List;

public class CookbookDao extends TableDao {
	
	public CookbookDao() {
		super("COOK_BOOK");
	}
	
	public List<CookbookCard> getAllCookbooks() {
		
		List<CookbookCard> cookbookCards = new ArrayList<CookbookCard>();
		Gson gson = new Gson();
			Cursor data = queryAll();
			// moveToFirst is false on an empty table, so an empty list is returned; a null JSON
			// column makes Gson yield null, which is added to the list as is.
			if (data != null && data.moveToFirst()) {
				do {
					CookbookCard cookbookCard = gson.fromJson(data.getString(data.getColumnIndexOrThrow("COOK_BOOK_CARD")), CookbookCard.class);
					cookbookCards.add(cookbookCard);
				} while(data.moveToNext());
			}
			
			if (data != null) {
				data.close();
			}
		return cookbookCards;
	}
	
	public CookbookCard getCookbook(int id) {
		
		// The int id is concatenated into the where clause, so no argument binding is needed.
		Cursor data = query("_ID = " + id);
		boolean isFirst = false;
		// Returned unchanged when no row matches, so callers get an empty card rather than null.
		CookbookCard cookbookCard = new CookbookCard();
		if (data != null) {
			try {
				data.moveToFirst();
				isFirst = data.isFirst();
				if (isFirst) {
					// If several rows share the id, each is parsed in turn and the last one is
					// returned.
					do {
						Gson gson = new Gson();
						cookbookCard = gson.fromJson(data.getString(data.getColumnIndexOrThrow("COOK_BOOK_CARD")), CookbookCard.class);
					} while(data.moveToNext());
				}	
			} catch (CursorIndexOutOfBoundsException e) {
				e.printStackTrace();
			} finally {
				if (data != null) {
					data.close();
				}
			}
		}
		return cookbookCard;
	}
}
