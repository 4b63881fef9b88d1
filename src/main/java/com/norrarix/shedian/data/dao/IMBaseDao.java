/*
 * Converts a model type to ContentValues for writes and back from the cursor's current row.
 */
package com.norrarix.shedian.data.dao;

import android.content.ContentValues;
import android.database.Cursor;

public interface IMBaseDao<T> {
	public ContentValues getContentValues(T t);
	
	public T loadFromCursor(Cursor cursor);
}
