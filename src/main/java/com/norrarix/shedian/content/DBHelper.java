/*
 * Creates and shares one SQLite helper for the database file Main.db, building five tables whose
 * table and column names come from the column interfaces in Content. get lazily builds the single
 * instance, so every caller works through the same helper. The framework calls onCreate only when
 * the database file is first created, so the table definitions here take effect on a fresh install
 * only.
 */
package com.norrarix.shedian.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.norrarix.shedian.content.Content.BrandInfo;
import com.norrarix.shedian.content.Content.ImageCache;
import com.norrarix.shedian.content.Content.KeyWord;
import com.norrarix.shedian.content.Content.MainMenu;
import com.norrarix.shedian.content.Content.Type;

/**
 * The SQLiteOpenHelper class is responsible for the database of created,
 * maintenance and upgrade
 * 
 */
public class DBHelper extends SQLiteOpenHelper {

	protected final static String DATABASE_NAME = "Main.db";
	protected final static int DATABASE_VERSION = 1;

	private Context mContext;

	/**
	 * Volatile so that a thread reading a non-null value also sees the fully constructed helper.
	 */
	private static volatile DBHelper sInstance;

	/**
	 * Only the context from the first call is used; contexts passed on later calls are ignored
	 * once the instance exists.
	 */
	public static DBHelper get(Context context) {
		if (sInstance == null) {
			synchronized (DBHelper.class) {
				// A second check inside the lock stops two threads that both saw null from each
				// building a helper.
				if (sInstance == null) {
					sInstance = new DBHelper(context, DATABASE_NAME, null,
							DATABASE_VERSION);
				}
			}
		}
		return sInstance;
	}

	private DBHelper(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column is TEXT apart from the autoincrement id; only Type.acdKey and
		// KeyWord.keyWord are NOT NULL, so inserts lacking either of them fail. IF NOT EXISTS
		// keeps a repeated run from failing on existing tables.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Type.TABLE_NAME + "("
				+ Type.ID + " " + "INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ Type.ACS_KEY + " " + "TEXT NOT NULL," + Type.PARENT_ID + " "
				+ "TEXT," + Type.NAME + " " + "TEXT," + Type.TYPE + " "
				+ "TEXT," + Type.TYPE_CODE + " " + "TEXT" + ")");

		db.execSQL("CREATE TABLE IF NOT EXISTS " + KeyWord.TABLE_NAME + "("
				+ KeyWord.ID + " " + "INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KeyWord.KEY_WORD + " " + "TEXT NOT NULL" + ")");

		db.execSQL("CREATE TABLE IF NOT EXISTS " + BrandInfo.TABLE_NAME + "("
				+ BrandInfo.ID + " " + "INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ BrandInfo.ACS_KEY + " " + "TEXT," + BrandInfo.SPIC_URL + " "
				+ "TEXT," + BrandInfo.NAME + " " + "TEXT," + BrandInfo.IPIC_URL
				+ " " + "TEXT," + BrandInfo.FIRST_CHAR + " " + "TEXT" + ")");

		db.execSQL("CREATE TABLE IF NOT EXISTS " + MainMenu.TABLE_NAME + "("
				+ MainMenu.ID + " " + "INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ MainMenu.ACS_KEY + " " + "TEXT," + MainMenu.SPIC_URL + " "
				+ "TEXT," + MainMenu.NAME + " " + "TEXT," + MainMenu.CODE + " "
				+ "TEXT," + MainMenu.DESCR + " " + "TEXT," + MainMenu.IS_SHOW
				+ " " + "TEXT," + MainMenu.MENU_ID + " " + "TEXT,"
				+ MainMenu.MENU_TEMP + " " + "TEXT," + MainMenu.ORDER_BY + " "
				+ "TEXT," + MainMenu.SHOW_CODE + " " + "TEXT," + MainMenu.STATUS
				+ " " + "TEXT," + MainMenu.TYPE + " " + "TEXT" + ")");

		db.execSQL("CREATE TABLE IF NOT EXISTS " + ImageCache.TABLE_NAME + "("
				+ ImageCache.ID + " " + "INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ ImageCache.ACS_KEY + " " + "TEXT," + ImageCache.SPIC_URL + " "
				+ "TEXT," + ImageCache.MENU_ID + " " + "TEXT,"
				+ ImageCache.SPIC_HEIGHT + " " + "TEXT," + ImageCache.SPIC_WIDTH
				+ " " + "TEXT," + ImageCache.TITLE + " " + "TEXT" + ")");

	}

	/**
	 * The body is empty, so raising DATABASE_VERSION changes no existing table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
