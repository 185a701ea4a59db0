/*
 * Seeds the category and sub-category tables by running, line by line, the SQL statements from two
 * raw resources, with the category values first. The table name is empty because this class only
 * runs raw statements and never uses the base class's table-bound calls.
 */
package com.zalmerex.seldelix.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalmerex.android.app.R;

import java.util.List;

public class InitialValuesDao extends TableDao {
	
	private ResourceReader resourceReader = null;

	public InitialValuesDao() {
		super("");
	}
	
	public void populateInitialValues(Context context) {
		
		SQLiteDatabase database = getDatabase();
		resourceReader = new ResourceReader(context);
		
		// One statement per line; a statement that fails throws from execSQL and the remaining
		// ones are not run.
		List<String> initialStatements = resourceReader.readLines(R.raw.category_table_initial_values);
		for (String statement : initialStatements) {
			database.execSQL(statement);
		}
		initialStatements = resourceReader.readLines(R.raw.sub_category_table_initial_values);
		for (String statement : initialStatements) {
			database.execSQL(statement);
		}
	}
}
