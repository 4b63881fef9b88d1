/*
 * Stores typed-in keywords in the "keyword" table through a caller-supplied SQLiteDatabase, not
 * through the content provider. insert skips empty text and text that already exists. Readers
 * fetch an exact match, all rows, or rows starting with a prefix. A single lazily created instance
 * carries no state beyond the static schema.
 */
package com.norrarix.shedian.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.norrarix.shedian.data.SQLiteColumn;
import com.norrarix.shedian.data.SQLiteTable;
import com.norrarix.shedian.model.KeyWordModel;

import java.util.ArrayList;
import java.util.List;

public class keyWordtDao implements IMBaseDao<KeyWordModel> {
	private static final String TABLE_NAME = "keyword";
	private static final String KEY_ID = "_id";
	private static final String KEY_keyword = "key_word";

	/**
	 * The schema is exposed so table creation can use TABLE.getSQLToCreateTable(). _id is assigned
	 * by SQLite.
	 */
	public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME,
			new SQLiteColumn[] {
					new SQLiteColumn(KEY_ID, "INTEGER",
							"primary key autoincrement"),
					new SQLiteColumn(KEY_keyword, "TEXT") });

	private static keyWordtDao instance;

	private keyWordtDao() {

	}

	public static keyWordtDao getInstance() {
		if (instance == null) {
			synchronized (keyWordtDao.class) {
				if (instance == null) {
					instance = new keyWordtDao();
				}
			}
		}
		return instance;
	}

	@Override
	public KeyWordModel loadFromCursor(Cursor cursor) {
		KeyWordModel t = new KeyWordModel();
		// The cursor must contain both columns. getColumnIndex gives -1 for a missing one. Every
		// query here selects all columns.
		t.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
		t.setKeyword(cursor.getString(cursor.getColumnIndex(KEY_keyword)));
		return t;
	}

	@Override
	public ContentValues getContentValues(KeyWordModel t) {
		ContentValues cv = new ContentValues();
		// An id of 0 means "not stored yet", so the key is left out and SQLite assigns the next
		// id. For example, a new model with id 0 writes only key_word.
		if (t.getId() != 0) {
			cv.put(KEY_ID, t.getId());
		}
		cv.put(KEY_keyword, t.getKeyword());
		return cv;
	}

	/**
	 * Null and empty keys are ignored. The exact-match lookup first keeps each text to one row, as
	 * long as all writes go through here.
	 */
	public void insert(SQLiteDatabase mDataBase, String key) {
		if (key != null) {
			if (!TextUtils.isEmpty(key)) {
				if (getKey(mDataBase, key) == null) {
					mDataBase.beginTransaction();
					KeyWordModel keyword = new KeyWordModel();
					keyword.setKeyword(key);
					mDataBase.insert(TABLE_NAME, null, getContentValues(keyword));
					mDataBase.setTransactionSuccessful();
					mDataBase.endTransaction();
				}
			}
		}
	}

	/**
	 * Returns the first row whose text equals key exactly, or null when none exists.
	 */
	public KeyWordModel getKey(SQLiteDatabase mDataBase, String key) {
		String[] whereArgs = { key };
		Cursor cursor = mDataBase.query(TABLE_NAME, null, KEY_keyword + "=?",
				whereArgs, null, null, null);
		KeyWordModel t = null;
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				t = loadFromCursor(cursor);
			}
		}
		cursor.close();
		return t;
	}

	public List<KeyWordModel> getKeyList(SQLiteDatabase mDataBase) {
		Cursor cursor = mDataBase.rawQuery("SELECT * FROM " + TABLE_NAME, null);
		List<KeyWordModel> resList = new ArrayList<KeyWordModel>();
		// On an empty result moveToFirst fails and isAfterLast is already true, so the list comes
		// back empty.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			resList.add(loadFromCursor(cursor));
		}
		cursor.close();
		return resList;
	}

	/**
	 * Any '%' or '_' in key also acts as a LIKE wildcard. SQLite's LIKE ignores ASCII case by
	 * default, so "ca" matches both "cat" and "Car".
	 */
	public List<KeyWordModel> getKeyListByKey(SQLiteDatabase mDataBase,
			String key) {
		// Prefix match; the key is bound as an argument
		Cursor cursor = mDataBase.rawQuery("SELECT * FROM " + TABLE_NAME
				+ " WHERE " + KEY_keyword + " like ?", new String[] { key + "%" });
		List<KeyWordModel> resList = new ArrayList<KeyWordModel>();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			resList.add(loadFromCursor(cursor));
		}
		cursor.close();
		return resList;
	}

}
