/*
 * Cursor factory handed to the database helper, so each query on the shared database passes
 * through newCursor, which logs the query through AppUtils.logCrash and then returns an ordinary
 * SQLiteCursor, unchanged.
 */
package com.zalmerex.seldelix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.zalmerex.seldelix.util.AppUtils;

public class LoggingCursorFactory implements SQLiteDatabase.CursorFactory {

	@Override
	public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery,
			String editTable, SQLiteQuery query) {
		
		AppUtils.logCrash(" Query : " + query);
		
		return new SQLiteCursor(db, masterQuery, editTable, query);
	}
}
