/*
 * Key–value store on the PROPERTIES table with two parallel paths. On the encoded path, key and
 * value pass through StringCodec before storage and the value is decoded on read; the plain path
 * stores text unchanged. Both writers first look up the row id for the key, insert when none is
 * found and otherwise overwrite VALUE in place, so each key keeps one row. The static seed
 * statements are run by the database helper when the table is created, giving the keys their
 * starting values.
 */
package com.zalmerex.seldelix.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.seldelix.common.codec.StringCodec;
import com.zalmerex.seldelix.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PropertiesDao extends TableDao {
	
	public PropertiesDao() {
		super("PROPERTIES");
	}
	
	// Both key and value are stored in encoded form.
	public void setEncodedProperty(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("KEY", StringCodec.encode(key));
		values.put("VALUE", StringCodec.encode(value));
		
		// The lookup uses the encoded key, which matches how the row was stored; passing the plain
		// key here would miss the row.
		int id = getPropertyId(StringCodec.encode(key)); 
		AppUtils.logCrash("KEYYYYYYYYYYYYYYYYYYYYYYYYYY : " + key + " IDDDDDDDDDDDDDDDDDDDDD : " + id); 
        // getPropertyId returns 0 both for a missing key and for a failed lookup, so either case
        // inserts a new row.
        if(id <= 0) {
        	AppUtils.logCrash("inserrrrrrrrrrrrrrrrrrrrrrrrr");
        	 getDatabase().insert(getTableName(), null, values);
         } else {
        	 AppUtils.logCrash("updateeeeeeeeeeeeeeeeeeee");
        	 // Only VALUE is changed on update; the row keeps the key it already has.
        	 updateProperty(id, StringCodec.encode(key), StringCodec.encode(value));
         }
	}
	
	/**
	 * Returns "" when the key is missing. Only a value passing StringUtils.isNotBlank is decoded.
	 */
	public String getEncodedProperty(String key) {
		// Keys are compared in encoded form, so the query matches rows written by
		// setEncodedProperty or by the encoded seed statements.
		key = StringCodec.encode(key);
		String value = ""; 
		try {
			Cursor cursor = getDatabase().query(getTableName(), new String[]{"VALUE"}, "KEY=?", new String[]{String.valueOf(key)}, null, null, null);
			// If several rows share the key, only the first one returned is read.
			if (cursor.moveToFirst()) {
				value = cursor.getString(cursor.getColumnIndexOrThrow("VALUE"));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Seed rows whose value is a single space are not decoded, because isNotBlank rejects
		// whitespace; such a key reads back as " " until it is set.
		if (StringUtils.isNotBlank(value)) {
			value = StringCodec.decode(value);
		}
		
		AppUtils.logCrash("GET YYYYYYYYYYYYYYYY : " + key); 
		return value;
	}
	
	/**
	 * Expects the key in its stored form: encoded for encoded properties, raw for plain ones.
	 */
	public int getPropertyId(String key) {
		String id = ""; 
		try {
			Cursor cursor = getDatabase().query(getTableName(), new String[]{"_ID"}, "KEY=?", new String[]{String.valueOf(key)}, null, null, null);
			if (cursor.moveToFirst()) {
				id = cursor.getString(cursor.getColumnIndexOrThrow("_ID"));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			id = "";
		}
		
		// The _ID is read as text and parsed; an empty result, from no row or a caught error,
		// yields 0.
		if (StringUtils.isNotBlank(id)) {
			return Integer.parseInt(id);
		}
		return 0;
	}
	
	/**
	 * Writes only VALUE, bound as an argument, into the row with the given id.
	 */
	public void updateProperty(long id, String key, String value) {
		ContentValues values = new ContentValues();
		values.put("KEY", key);
		values.put("VALUE", value);
		 
		getDatabase().execSQL("UPDATE PROPERTIES SET VALUE = ? WHERE _ID = " + id + ";", new Object[] {String.valueOf(value)});
	}
	
	/**
	 * Builds the INSERT statements for the starting properties. Keys and flag values are encoded
	 * and spliced between single quotes without escaping, so the encoded text must contain no
	 * single quote.
	 */
	public static List<String> getInitialPropertyStatements() {
		
		List<String> statements = new ArrayList<String>();
		StringBuilder builder = new StringBuilder();
		builder.append("INSERT INTO PROPERTIES(KEY, VALUE) VALUES('");
		builder.append(StringCodec.encode("IS_LEGAL_NOTICE_AGREED"));
		builder.append("', '");
		builder.append(StringCodec.encode("false"));
		builder.append("');");
		statements.add(builder.toString());
		
		builder = new StringBuilder();
		builder.append("INSERT INTO PROPERTIES(KEY, VALUE) VALUES('");
		builder.append(StringCodec.encode("is_member_registered"));
		builder.append("', '");
		builder.append(StringCodec.encode("false"));
		builder.append("');");
		statements.add(builder.toString());
		
		builder = new StringBuilder();
		builder.append("INSERT INTO PROPERTIES(KEY, VALUE) VALUES('");
		builder.append(StringCodec.encode("member_id"));
		// The value is a literal single space, not encoded; getEncodedProperty returns it
		// undecoded as " ".
		builder.append("', ' ");
		builder.append("');");
		statements.add(builder.toString());
		
		builder = new StringBuilder();
		builder.append("INSERT INTO PROPERTIES(KEY, VALUE) VALUES('");
		builder.append(StringCodec.encode("member_display_name"));
		builder.append("', ' ");
		builder.append("');");
		statements.add(builder.toString());
		
		builder = new StringBuilder();
		builder.append("INSERT INTO PROPERTIES(KEY, VALUE) VALUES('");
		builder.append(StringCodec.encode("username"));
		builder.append("', ' ");
		builder.append("');");
		statements.add(builder.toString());
		
		builder = new StringBuilder();
		builder.append("INSERT INTO PROPERTIES(KEY, VALUE) VALUES('");
		builder.append(StringCodec.encode("password"));
		builder.append("', ' ");
		builder.append("');");
		statements.add(builder.toString());
		
		builder = new StringBuilder();
		builder.append("INSERT INTO PROPERTIES(KEY, VALUE) VALUES('");
		builder.append(StringCodec.encode("unique_id"));
		builder.append("', ' ");
		builder.append("');");
		statements.add(builder.toString());
		
		builder = new StringBuilder();
		builder.append("INSERT INTO PROPERTIES(KEY, VALUE) VALUES('");
		builder.append(StringCodec.encode("is_purchased"));
		builder.append("', '");
		builder.append(StringCodec.encode("true"));
		builder.append("');");
		statements.add(builder.toString());
		
		builder = new StringBuilder();
		builder.append("INSERT INTO PROPERTIES(KEY, VALUE) VALUES('");
		builder.append(StringCodec.encode("show_tips"));
		builder.append("', '");
		builder.append(StringCodec.encode("false"));
		builder.append("');");
		statements.add(builder.toString());
		
		builder = new StringBuilder();
		builder.append("INSERT INTO PROPERTIES(KEY, VALUE) VALUES('");
		builder.append(StringCodec.encode("transactionsRestored"));
		builder.append("', '");
		builder.append(StringCodec.encode("false"));
		builder.append("');");
		statements.add(builder.toString());
		
		builder = new StringBuilder();
		builder.append("INSERT INTO PROPERTIES(KEY, VALUE) VALUES('");
		// This key is written without encoding, unlike the others, so the plain methods find the
		// row by this exact text.
		builder.append("home_gallery_items");
		builder.append("', ' ");
		builder.append("');");
		statements.add(builder.toString());
		
		builder = new StringBuilder();
		builder.append("INSERT INTO PROPERTIES(KEY, VALUE) VALUES('");
		builder.append(StringCodec.encode("menu_items_update_time"));
		builder.append("', ' ");
		builder.append("');");
		statements.add(builder.toString());
		
		return statements;
	}


	/**
	 * Plain counterpart of setEncodedProperty: key and value are stored as given, with the same
	 * choice between insert and update by id.
	 */
	public void setProperty(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("KEY", key);
		values.put("VALUE", value);
		
		int id = getPropertyId(key); 
		AppUtils.logCrash("KEYYYYYYYYYYYYYYYYYYYYYYYYYY NORMALLLLLLLLL : " + key + " IDDDDDDDDDDDDDDDDDDDDD : " + id); 
        if(id <= 0) {
        	AppUtils.logCrash("inserrrrrrrrrrrrrrrrrrrrrrrrr");
        	 getDatabase().insert(getTableName(), null, values);
         } else {
        	 AppUtils.logCrash("updateeeeeeeeeeeeeeeeeeee");
        	 updateProperty(id, key, value);
         }
	}
	
	/**
	 * Returns the stored VALUE unchanged, or "" when the key is missing or the query fails.
	 */
	public String getPlainProperty(String key) {
		String value = "";
		try {
			Cursor cursor = getDatabase().query(getTableName(), new String[]{"VALUE"}, "KEY=?", new String[]{String.valueOf(key)}, null, null, null);
			if (cursor.moveToFirst()) {
				value = cursor.getString(cursor.getColumnIndexOrThrow("VALUE"));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (StringUtils.isNotBlank(value)) {
		}
		
		AppUtils.logCrash("GET NORMALLLLLLLLLL YYYYYYYYYYYYYYYY : " + key + " valllllll " + value); 
		return value;
	}
}
