/*
 * Runs one SQL statement on a MYSqlDB's database and exposes the result through a cursor, row by
 * row. The cursor starts before the first row, so callers must call SQLiteQueryNext once before
 * reading columns by index; SQLiteQueryClose closes both the cursor and the database.
 */
package com.LansaLix.plugins.MLSqlite;

import android.database.Cursor;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;

public class MYSqlQuery implements MLPlugin {

	private Cursor cursor;
	private MYSqlDB db;
	
	public MYSqlQuery(MYSqlDB database, String sql, MLinkBaseActivity ctx) {
		db = database;
		cursor = db.getDatabase().rawQueryWithFactory(null, sql, null, null);
	}
	
	public void SQLiteQueryClose(){
		cursor.close();
		db.SQLitClose();
	}
	public boolean SQLiteQueryNext(){
		return cursor.moveToNext();
	}
	/**
	 * Returns the number of columns in the result, not the number of rows.
	 */
	public int SQLiteQueryCount(){
		return cursor.getColumnCount();
	}
	public String SQLiteQueryColName(int icol){
		return cursor.getColumnName(icol);
		
	}
	public String SQLiteQueryGet(int index){
		return cursor.getString(index);
	}
	@Override
	public int hashcode(){
		return hashCode();
	}
	@Override
	public void onPluginPause() {
		
	}
	@Override
	public void onPluginResume() {
		
	}
	@Override
	public void onPluginStart() {
		
	}
	@Override
	public void onPluginCreate() {
		
	}
	@Override
	public void onPluginDestroy() {
		
	}

}
