/*
 * Creates the SQLite database file imsdk.db from the TABLES list. onCreate runs each table's
 * create statement in array order, and onUpgrade runs the same statements again.
 */
package com.norrarix.shedian.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norrarix.shedian.data.dao.keyWordtDao;

/**
 * The database that ApplicationEx opens and keeps for the whole process; it holds the tables of
 * the data/dao classes.
 */
public class IMSDKDBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "imsdk.db";

	private static final int DATABASE_VERSION = 1;

	/**
	 * Adding a table means adding its SQLiteTable here, because onCreate creates only what this
	 * array lists.
	 */
	private static final SQLiteTable[] TABLES = { keyWordtDao.TABLE };

	public IMSDKDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (SQLiteTable table : TABLES) {
			db.execSQL(table.getSQLToCreateTable());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
