/*
 * Base for the table DAOs: it binds one table name and the shared database handle, and offers
 * generic query, insert, update and delete calls on that table. The handle is fetched from
 * DatabaseManager once in the constructor and kept, so a subclass uses the handle that was current
 * when it was built.
 */
package com.zalmerex.seldelix.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalmerex.seldelix.util.AppUtils;

public abstract class TableDao {
	
	private String tableName = null;
	private SQLiteDatabase database = null;
	
	public TableDao(String tableName) {
		this.tableName = tableName;
		// Creating any DAO opens the database, and creates the schema on first use.
		database = DatabaseManager.getDatabase();
	}
	
	public String getTableName() {
		return tableName;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}
	
	public Cursor queryAll() {
		
		Cursor cursor = database.query(getTableName(), null, null, null, null, null, null);
		AppUtils.logCrash("cursor : " + cursor);
		return cursor;
	}
	
	/**
	 * The where text is used as given, with no bound arguments.
	 */
	public Cursor query(String where) {
		
		Cursor cursor = database.query(getTableName(), null, where, null, null, null, null);
		return cursor;
	}
	
	public long insert(ContentValues contentValues) {
		
		return database.insert(getTableName(), null, contentValues);
	}
	
	/**
	 * Builds one equality condition: update(values, "_ID", "5") runs with "_ID=?" and the argument
	 * "5", and returns the number of rows changed.
	 */
	public int update(ContentValues contentValues, String whereColumn, String whereValue) {
		
		return database.update(getTableName(), contentValues, whereColumn + "=?", new String[] {whereValue});
	}
	
	public int delete(String whereColumn, String whereValue) {
		return database.delete(getTableName(), whereColumn + "=?", new String[] {whereValue});
	}
	
	/**
	 * A null where clause deletes every row of the table.
	 */
	public void deleteAll() {
		database.delete(getTableName(), null, null);
	}
	
	public void execSql(String sql) {
		database.execSQL(sql);
	}
}
