/*
 * Routes insert, query, update and delete calls for five table paths to one writable database,
 * which is opened on first use and then reused. Each URI match code carries its table's index in
 * the bits above the low eight, and that index picks the table name. Database errors other than an
 * unknown URI are logged and then rethrown with the URI and the selection in the message.
 * Successful writes notify observers on the request URI. applyBatch runs the framework's
 * per-operation dispatch inside one transaction and commits it only when no result signals a
 * failure.
 */
package com.norrarix.shedian.content;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.SystemClock;

import com.norrarix.shedian.util.MyLog;
import com.norrarix.shedian.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Content provider for the com.norrarix.shedian authority. Each of the five bare paths maps to one
 * table in a single shared writable database, and there are no per-row id paths.
 */
public class SDProvider extends ContentProvider {

	private static final String TAG = "SDProvider";
	private static final String AUTHORITY = "com.norrarix.shedian";

	/**
	 * Match codes keep the table index above bit 8. For example KEY_WORD = 1 << 8 = 256, and 256
	 * >> 8 = 1 selects "KeyWord" in TABLE_NAMES.
	 */
	private static final int BASE_SHIFT = 8;
	private static final int TYPE_BASE = 0 << BASE_SHIFT;
	private static final int KEY_WORD_BASE = 1 << BASE_SHIFT;
	private static final int BRAND_INFO_BASE = 2 << BASE_SHIFT;
	private static final int MAIN_MENU_BASE = 3 << BASE_SHIFT;
	private static final int IMAGE_CACHE_BASE = 4 << BASE_SHIFT;

	/**
	 * The low eight bits are 0 in every code because only bare table paths exist. The switch cases
	 * still name each code so that other values fall through to default.
	 */
	private static final int TYPE = TYPE_BASE | 0;
	private static final int KEY_WORD = KEY_WORD_BASE | 0;
	private static final int BRAND_INFO = BRAND_INFO_BASE | 0;
	private static final int MAIN_MENU = MAIN_MENU_BASE | 0;
	private static final int IMAGE_CACHE = IMAGE_CACHE_BASE | 0;

	/**
	 * NO_MATCH is -1, and -1 >> 8 stays -1. The computed base is only used inside matched cases,
	 * so it never indexes the array with -1.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		// Path strings must match a request exactly. The TABLE_NAMES order must follow the base
		// values 0 to 4 registered here.
		MATCHER.addURI(AUTHORITY, "type", TYPE);
		MATCHER.addURI(AUTHORITY, "keyWord", KEY_WORD);
		MATCHER.addURI(AUTHORITY, "brandInfo", BRAND_INFO);
		MATCHER.addURI(AUTHORITY, "mainMenu", MAIN_MENU);
		MATCHER.addURI(AUTHORITY, "imageCache",
				IMAGE_CACHE);
	}
	// Indexed by (match >> BASE_SHIFT)
	private static final String[] TABLE_NAMES = new String[] {
			"Type", "KeyWord",
			"BrandInfo", "MainMenu",
			"ImageCache", };

	/**
	 * The flag is copied once when the class is initialised, so later changes to MyLog.isLogEnable
	 * do not turn this provider's logging on or off.
	 */
	private static final boolean DEBUG = MyLog.isLogEnable;

	/**
	 * Set by getDatabase on first use and kept for the provider's lifetime. Every entry point and
	 * applyBatch share this instance.
	 */
	private SQLiteDatabase mDatabase;

	/**
	 * Nothing is opened here. The database is opened lazily by the first call that reaches
	 * getDatabase.
	 */
	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		Context context = getContext();
		// The database is opened before the URI is matched, so even an unknown URI triggers the
		// first open.
		SQLiteDatabase db = getDatabase(context);
		int match = MATCHER.match(uri);
		int base = match >> BASE_SHIFT;

		Cursor c = null;
		SQLiteQueryBuilder qb = null;
		boolean qbable = false;
		long time = SystemClock.elapsedRealtime();
		try {
			switch (match) {
			case TYPE:
			case KEY_WORD:
			case BRAND_INFO:
			case MAIN_MENU:
			case IMAGE_CACHE:
				// A null projection returns every column. groupBy and having are always null.
				c = db.query(TABLE_NAMES[base], projection, selection,
						selectionArgs, null, null, sortOrder);
				break;

			default:
				throw new UnknownUriException("Unknown URI: " + uri);
			}
		} catch (UnknownUriException e) {
			throw e;
		} catch (RuntimeException e) {
			String errMsg = String
					.format("Query error/uri:%s, selection:%s, selectionArgs:%s",
							uri, selection,
							selectionArgs == null ? selectionArgs : Arrays
									.toString(selectionArgs));
			MyLog.e(TAG, errMsg, e);
			final RuntimeException err = new RuntimeException(StringUtil.append(
					errMsg, "\n", e.getMessage()));
			// Copying the stack trace makes the new exception point at the original failure site,
			// because the original is not attached as a cause.
			err.setStackTrace(e.getStackTrace());
			throw err;
		}
		// Timing and the log line run only in debug builds. The cursor is returned either way.
		if (DEBUG) {
			time = SystemClock.elapsedRealtime() - time;
			MyLog.d(TAG,
					new StringBuilder()
							.append("Q/uri:")
							.append(uri.getPath())
							.append(", time:")
							.append(time)
							.append("ms").append(", proj:")
							.append((null == projection) ? "*" : Arrays
									.toString(projection))//
							.append((qbable) ? (", tables:" + qb.getTables())
									: "")
							.append(", selection:")
							.append(StringUtil.getNotNullString(selection))
							.append(", selectionArgs:")
							.append(selectionArgs == null ? "" : Arrays
									.toString(selectionArgs)).append(", sortOrder:")
							.append(StringUtil.getNotNullString(sortOrder))
							.append(qbable ? (", sql: " + qb.buildQuery(
									projection, selection, selectionArgs, null,
									null, sortOrder, null)) : "").toString());
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Context context = getContext();
		SQLiteDatabase db = getDatabase(context);
		int match = MATCHER.match(uri);
		int base = match >> BASE_SHIFT;

		long rowID = 0;
		switch (match) {
		case TYPE:
		case KEY_WORD:
		case BRAND_INFO:
		case MAIN_MENU:
		case IMAGE_CACHE:
			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
			rowID = db.insert(TABLE_NAMES[base], null, values);
			// The id is appended even on failure, for example .../keyWord/-1.
			// getFailedContentProviderResult relies on that trailing "-1" to detect a failed
			// insert in a batch.
			Uri returnUri = ContentUris.withAppendedId(uri, rowID);
			// Observers are told only about rows that were actually inserted.
			if (rowID > 0) {
				context.getContentResolver().notifyChange(uri, null);
			}
			if (DEBUG) {
				MyLog.d(TAG, "I/uri:" + uri.getPath() + ", values:"
						+ values.toString() + ", result:" + returnUri);
			}
			if (returnUri == null) {
				returnUri = ContentUris.withAppendedId(uri, rowID);
			}
			return returnUri;
		default:
			throw new UnknownUriException("Unknown URI: " + uri);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Context context = getContext();
		SQLiteDatabase db = getDatabase(context);
		int match = MATCHER.match(uri);
		int base = match >> BASE_SHIFT;

		int result = 0;
		try {
			switch (match) {
			case TYPE:
			case KEY_WORD:
			case BRAND_INFO:
			case MAIN_MENU:
			case IMAGE_CACHE:
				// A null selection deletes every row in the table. The return value is the number
				// of rows removed.
				result = db.delete(TABLE_NAMES[base], selection, selectionArgs);
				break;
			default:
				throw new UnknownUriException("Unknown URI: " + uri);
			}
		} catch (UnknownUriException e) {
			throw e;
		} catch (RuntimeException e) {
			String errMsg = String
					.format("Delete error/uri:%s, selection:%s, selectionArgs:%s",
							uri, selection,
							selectionArgs == null ? selectionArgs : Arrays
									.toString(selectionArgs));
			MyLog.e(TAG, errMsg, e);
			final RuntimeException err = new RuntimeException(StringUtil.append(
					errMsg, "\n", e.getMessage()));
			err.setStackTrace(e.getStackTrace());
			throw err;
		}

		// Nothing is notified when no row matched, for example when an id was already deleted.
		if (result > 0) {
			context.getContentResolver().notifyChange(uri, null);
		}
		if (DEBUG) {
			MyLog.d(TAG,
					new StringBuilder()
							.append("D/uri:")
							.append(uri.getPath())
							.append(", where:")
							.append(StringUtil.getNotNullString(selection))
							.append(", whereArgs:")
							.append(selectionArgs == null ? "" : Arrays
									.toString(selectionArgs)).append(", result:")//
							.append(result).toString());

		}
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		Context context = getContext();
		SQLiteDatabase db = getDatabase(context);
		int match = MATCHER.match(uri);
		int base = match >> BASE_SHIFT;

		int result = 0;
		try {
			switch (match) {
			case TYPE:
			case KEY_WORD:
			case BRAND_INFO:
			case MAIN_MENU:
			case IMAGE_CACHE:
				// A null selection updates every row. Values whose keys are not columns make the
				// database throw, which lands in the wrapping catch below.
				result = db.update(TABLE_NAMES[base], values, selection,
						selectionArgs);
				break;
			default:
				throw new UnknownUriException("Unknown URI: " + uri);
			}
		} catch (UnknownUriException e) {
			throw e;
		} catch (RuntimeException e) {
			String errMsg = String
					.format("Update error/uri:%s, selection:%s, selectionArgs:%s",
							uri, selection,
							selectionArgs == null ? selectionArgs : Arrays
									.toString(selectionArgs));
			MyLog.e(TAG, errMsg, e);
			final RuntimeException err = new RuntimeException(StringUtil.append(
					errMsg, "\n", e.getMessage()));
			err.setStackTrace(e.getStackTrace());
			throw err;
		}

		// Observers are notified only when at least one row was updated.
		if (result > 0) {
			context.getContentResolver().notifyChange(uri, null);
		}
		if (DEBUG) {
			MyLog.d(TAG,
					new StringBuilder()
							.append("U/uri:")
							.append(uri.getPath())
							.append(", values:")
							.append(values.toString()).append(", where:")
							.append(StringUtil.getNotNullString(selection))
							.append(", whereArgs: ")
							.append(selectionArgs == null ? "" : Arrays
									.toString(selectionArgs)).append(", result:")
							.append(result).toString());
		}
		return result;
	}

	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// These results will contain the results of our batch.
		ContentProviderResult[] results;

		// Get a handle to our writable database.
		Context context = getContext();
		SQLiteDatabase db = getDatabase(context);
		// Used only to report the batch duration in the debug log.
		long beginTime = SystemClock.uptimeMillis();
		try {
			// Run all operations inside one transaction.
			if (DEBUG)
				MyLog.d(TAG, "applyBatch(size:" + operations.size() + ")");
			// super.applyBatch calls this provider's insert, update and delete on the same thread.
			// Those reuse mDatabase, so all their writes fall inside this transaction.
			db.beginTransaction();
			if (DEBUG) {
				MyLog.d(TAG, "applyBatch(size:" + operations.size() + ", transaction began)");
			}
			// The framework may throw OperationApplicationException, for example when an expected
			// count is not met. The finally block then rolls the transaction back.
			results = super.applyBatch(operations);
			ContentProviderResult errResult;
			// The first failing result, in batch order, decides the outcome. The whole array is
			// still returned to the caller.
			if (null != (errResult = getFailedContentProviderResult(results))) {
				// These flags are computed only for the warning text.
				boolean uriEndsWithMinusOne = (null != errResult.uri) && "-1".equals(errResult.uri.getLastPathSegment());
				MyLog.w(TAG, new StringBuilder()
								.append("applyBatch failed cause result.uri.endsWith(-1):")
								.append(uriEndsWithMinusOne)
								.append(", result.count<0:")
								.append((null != errResult.count) && (errResult.count < 0))
								.toString());
				// Returning without marking the transaction successful rolls it back.
				return results;
			} else if (DEBUG)
				MyLog.d(TAG, "applyBatch(size:" + operations.size() + ", result:"
						+ results.length + ", succeed, "
						+ (SystemClock.uptimeMillis() - beginTime) + "ms)");
			// Reached only when every result passed the check, so the finally block commits
			// instead of rolling back.
			db.setTransactionSuccessful();
		} catch (OperationApplicationException e) {
			MyLog.e(TAG, "applyBatch error.", e);
			// Rethrow so the caller is notified of the problem.
			throw e;
		} finally {
			// This always runs. Without the successful mark it undoes every write from the batch,
			// including after an exception.
			db.endTransaction();
		}

		return results;
	}

	/**
	 * Checks for a failure in the result of a {@code ContentProviderOperation}:
	 * a result uri ending with "-1" or a negative count.
	 * 
	 * @param contentProviderResults
	 *            the result of the content provider operation
	 * @return the failed operation or null if no failure is detected
	 */
	private static ContentProviderResult getFailedContentProviderResult(
			ContentProviderResult[] contentProviderResults) {
		// An empty array yields null. A count of 0, such as an update that matched nothing, is not
		// treated as a failure.
		for (ContentProviderResult result : contentProviderResults) {
			if ((result.uri != null)
					&& "-1".equals(result.uri.getLastPathSegment())) {
				return result;
			}
			if ((result.count != null) && (result.count < 0)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Synchronized so that concurrent callers cannot both see null and open two instances.
	 */
	private synchronized SQLiteDatabase getDatabase(final Context context) {
		if (null != mDatabase)
			return mDatabase;
		mDatabase = DBHelper.get(context).getWritableDatabase();
		return mDatabase;
	}

	/**
	 * Subclasses IllegalArgumentException so query, update and delete can let it pass through
	 * unwrapped while wrapping every other runtime error.
	 */
	public static class UnknownUriException extends IllegalArgumentException {

		public UnknownUriException(String detailMessage) {
			super(detailMessage);
		}

	}

}
