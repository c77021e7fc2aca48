package com.LansaLix.plugins.MLSqlite;

import android.database.sqlite.SQLiteDatabase;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;

import java.io.File;

/**
 * A SQLite database file under the work path, opened (or created) by the constructor;
 * MYSqlQuery runs statements on it.
 */
public class MYSqlDB implements MLPlugin {

	private SQLiteDatabase database;

	public MYSqlDB(String dbPath, MLinkBaseActivity ctx) {
		File file = new File(ctx.workPath + "/" + dbPath);
		file.getParentFile().mkdirs();
		database = SQLiteDatabase.openOrCreateDatabase(file, null);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void SQLitClose() {
		database.close();
	}

	@Override
	public int hashcode() {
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
