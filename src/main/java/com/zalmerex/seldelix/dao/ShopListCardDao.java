/*
 * Reads shopping list cards stored as JSON text in the SHOPPINGLIST_CARD column and decodes them
 * with Gson. Both methods query through the base class and close the cursor in a finally block, so
 * it is released even when decoding throws.
 */
package com.zalmerex.seldelix.dao;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import com.google.gson.Gson;
import com.zalmerex.seldelix.vo.ShopListCard;

import java.util.ArrayList;
import java.util.List;

public class ShopListCardDao extends TableDao {

    public ShopListCardDao() {
        super("SHOPPINGLIST_CARD");
    }

    /**
     * Returns every card decoded from JSON, in cursor order; an empty table or a null cursor gives
     * an empty list.
     */
    public List<ShopListCard> getAllCards(){

        List<ShopListCard> mAllCards = new ArrayList<>();

        Gson gson = new Gson();

        Cursor cursor = queryAll();

        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                     ShopListCard card = gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("SHOPPINGLIST_CARD")), ShopListCard.class);
                     mAllCards.add(card);
                } while(cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mAllCards;

    }

    /**
     * Returns a blank card when no row has this id; if several rows match, the loop keeps the last
     * one decoded. The id is an int, so the selection needs no quoting.
     */
    public ShopListCard findCard(int id){

        ShopListCard mCard = new ShopListCard();

        String selection = "_ID = "+ id;

        Cursor cursor = query(selection);

        try {

            if (cursor != null) {
                cursor.moveToFirst();

                if (cursor.isFirst()) {
                    do {

                        Gson gson = new Gson();

                        mCard = gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("SHOPPINGLIST_CARD")), ShopListCard.class);

                    } while (cursor.moveToNext());

                }
            }
        }catch (CursorIndexOutOfBoundsException e){
            // A cursor read out of range is printed here, and the blank or last decoded card is
            // still returned.
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mCard;

    }

}
