/*
 * Opens the app's single SQLite database and keeps it in static fields, creating or rebuilding its
 * schema on first open. Constructing a DatabaseManager stores the context, builds the helper and
 * opens the database. The static getDatabase repeats that with the application context whenever
 * the helper or database is missing or closed. Every DAO takes its handle from getDatabase, and
 * cursors on this database are made by LoggingCursorFactory.
 */
package com.zalmerex.seldelix.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.app.ZalmeRexApplication;

import java.util.List;

public class DatabaseManager {
	
	private static String databaseName = "zalmerex.db";
	/**
	 * Raising this makes onUpgrade drop every table and create them afresh.
	 */
	private static int databaseVersion = 4;
	/**
	 * Static and overwritten by each construction, so the helper uses the context passed in last.
	 */
	private static Context appContext = null;
	private static DatabaseHelper helper = null;
	private static SQLiteDatabase database = null;
	private ResourceReader resourceReader = null;

	public DatabaseManager(Context context) {
		appContext = context;
		helper = new DatabaseHelper();
		// Must be assigned before getReadableDatabase below, because opening a new database runs
		// onCreate, which reads the schema through this reader.
		resourceReader = new ResourceReader(context);
		helper.close();
		// getReadableDatabase runs onCreate for a new file, or onUpgrade when the stored version
		// is lower than databaseVersion, before returning the handle.
		database = helper.getReadableDatabase();
	}
	
	static public SQLiteDatabase getDatabase() {
		
		// Any one of the three conditions rebuilds everything; the new instance rewrites the
		// static fields, so the return below sees the fresh handle.
		if (helper == null || database == null || !database.isOpen()) {
			new DatabaseManager(ZalmeRexApplication.appContext);
		}
		
		return database;
	}
	
	private class DatabaseHelper extends SQLiteOpenHelper {
		
		public DatabaseHelper() {
			super(appContext, databaseName, new LoggingCursorFactory(), databaseVersion);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			
			// Each line of the create_tables resource is run as one statement, so every statement
			// must sit on a single line.
			List<String> createTableStatements = resourceReader.readLines(R.raw.create_tables);
			for (String statement : createTableStatements) {
				db.execSQL(statement);
			}
			
			// The property seed rows are inserted right after the tables are created, in the same
			// creation step.
			List<String> propertyTableInitialStatements = PropertiesDao.getInitialPropertyStatements();
			for (String statement : propertyTableInitialStatements) {
				db.execSQL(statement);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
			// Every listed table is dropped and recreated empty, so an upgrade discards all stored
			// data; properties come back only as the seed values onCreate inserts.
			db.execSQL("DROP TABLE IF EXISTS CATEGORY");
			db.execSQL("DROP TABLE IF EXISTS SUB_CATEGORY");
			db.execSQL("DROP TABLE IF EXISTS COOK_BOOK");
			db.execSQL("DROP TABLE IF EXISTS COOK_BOOK_RECIPES");
			db.execSQL("DROP TABLE IF EXISTS SHOPPING_LIST");
			db.execSQL("DROP TABLE IF EXISTS SHOPPING_LIST_ITEMS");
			db.execSQL("DROP TABLE IF EXISTS PROPERTIES");
			db.execSQL("DROP TABLE IF EXISTS RECIPE_CACHE");
			db.execSQL("DROP TABLE IF EXISTS RECIPES");
			db.execSQL("DROP TABLE IF EXISTS SHOPPINGLIST_CARD");
			db.execSQL("DROP TABLE IF EXISTS SHOPPINGLIST_RECIPES");
			onCreate(db);
		}
	}
}
