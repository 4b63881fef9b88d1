/*
 * Exercises the content provider behind Content.AUTHORITY through the app's ContentResolver, both
 * through the Data record classes' insert, query and checkExisted helpers and through raw resolver
 * calls and applyBatch. Each test starts from five emptied tables, inserts records and checks what
 * comes back: null for empty results, observer notification on update, row counts from update and
 * delete, a failing insert, and an unknown URI.
 */
package com.norrarix.shedian.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 31: the five tables through the registered provider, and batch upserts. */
@RunWith(RobolectricTestRunner.class)
public class SDProviderTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The resolver reaches the provider registered for Content.AUTHORITY in the same process.
	 */
	private final ContentResolver resolver = context.getContentResolver();

	/** DBHelper keeps one database for the process, so each test starts from empty tables. */
	@Before
	public void clearTables() {
		for (Uri uri : new Uri[] { Content.Type.CONTENT_URI, Content.KeyWord.CONTENT_URI,
				Content.BrandInfo.CONTENT_URI, Content.MainMenu.CONTENT_URI, Content.ImageCache.CONTENT_URI }) {
			// A null selection deletes every row of the table.
			resolver.delete(uri, null, null);
		}
	}

	/**
	 * Builds a record with only the columns the queries below look at; nothing is stored until
	 * insert is called.
	 */
	private static Data.BrandInfo brand(String key, String name, String firstChar) {
		Data.BrandInfo brand = new Data.BrandInfo();
		brand.setAcsKey(key);
		brand.setName(name);
		brand.setFirstChar(firstChar);
		return brand;
	}

	private static Data.Type type(String key, String parentId, String name) {
		Data.Type type = new Data.Type();
		type.setAcsKey(key);
		type.setParentId(parentId);
		type.setName(name);
		// Every type gets type "1", the value the checkExisted call below matches.
		type.setType("1");
		return type;
	}

	private static Data.MainMenu menu(String key, String name, int temp) {
		Data.MainMenu menu = new Data.MainMenu();
		menu.setAcsKey(key);
		menu.setName(name);
		menu.setMenuTemp(temp);
		return menu;
	}

	private static Data.ImageCache image(String key, String menuId) {
		Data.ImageCache image = new Data.ImageCache();
		image.setAcsKey(key);
		image.setMenuId(menuId);
		// The title is derived from the key, so key 1 gets title t1.
		image.setTitle("t" + key);
		return image;
	}

	private static Data.Keyword keyword(String word) {
		Data.Keyword keyword = new Data.Keyword();
		keyword.setKeyWord(word);
		return keyword;
	}

	@Test
	public void eachTableInsertsQueriesUpdatesAndDeletes() {
		// insert returns the new row's id, so a value above zero means the row was stored.
		assertTrue(brand("b1", "Gucci", "G").insert(context) > 0);
		brand("b2", "Prada", "P").insert(context);
		// The first letters come back in order, one per brand.
		assertEquals(List.of("G", "P"), Data.BrandInfo.queryFirstChar(context));
		assertEquals("Prada", Data.BrandInfo.queryBrandInfoWithChar(context, "P").get(0).getName());
		assertTrue(Data.BrandInfo.checkExisted(context, "b1"));

		type("t1", "", "腕表").insert(context);
		type("t2", "t1", "男表").insert(context);
		assertEquals(2, Data.Type.queryTypeList(context).size());
		// Only t1 has an empty parent id, so the top-level query gives it first; t2 is found
		// through its parent t1.
		assertEquals("腕表", Data.Type.queryTypeWithParent(context).get(0).getName());
		assertEquals("t2", Data.Type.queryTypeWithParentId(context, "t1").get(0).getAcsKey());
		assertTrue(Data.Type.checkExisted(context, "t2", "1"));

		menu("m1", "资讯", 1).insert(context);
		menu("m2", "美图", 2).insert(context);
		// Index 1 is the second menu inserted, whose menuTemp is 2.
		assertEquals(2, Data.MainMenu.queryMainMenuList(context).get(1).getMenuTemp());

		image("1", "m1").insert(context);
		image("2", "m1").insert(context);
		// Both images belong to m1, and the one with key 2 comes first.
		assertEquals("2", Data.ImageCache.queryImageCacheWithId(context, "m1").get(0).getAcsKey());
		// checkExisted needs both the key and the menu id to match: key 1 exists, but under m1,
		// not m2.
		assertFalse(Data.ImageCache.checkExisted(context, "1", "m2"));

		keyword("手表").insert(context);
		keyword("手袋").insert(context);
		assertEquals(2, Data.Keyword.queryKeyWordList(context).size());

		ContentValues cv = new ContentValues();
		cv.put("name", "Hermes");
		// Observers of the table hear of the update.
		boolean[] told = new boolean[1];
		// With a null Handler, ContentObserver calls onChange on the notifying thread, so the flag
		// is already set when update returns.
		resolver.registerContentObserver(Content.BrandInfo.CONTENT_URI, true, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				told[0] = true;
			}
		});
		// The returned count is the number of rows the selection matched: the one brand with key
		// b1.
		assertEquals(1, resolver.update(Content.BrandInfo.CONTENT_URI, cv, "acsKey=?", new String[] { "b1" }));
		assertTrue(told[0]);
		// The renamed brand is still found under its first letter G, since only the name changed.
		assertEquals("Hermes", Data.BrandInfo.queryBrandInfoWithChar(context, "G").get(0).getName());
		assertEquals(1, resolver.delete(Content.KeyWord.CONTENT_URI, "keyWord=?", new String[] { "手袋" }));
		assertFalse(Data.Keyword.checkExisted(context, "手袋"));
		// A null selection deletes both menus and returns 2; the list query then gives null rather
		// than an empty list.
		assertEquals(2, resolver.delete(Content.MainMenu.CONTENT_URI, null, null));
		assertNull(Data.MainMenu.queryMainMenuList(context));
	}

	@Test
	public void lookupsThatFindNothingGiveNull() {
		// On the emptied tables every list query gives null and checkExisted gives false.
		assertNull(Data.BrandInfo.queryFirstChar(context));
		assertNull(Data.BrandInfo.queryBrandInfoWithChar(context, "Z"));
		assertNull(Data.Type.queryTypeWithParentId(context, "none"));
		assertNull(Data.ImageCache.queryImageCacheWithId(context, "none"));
		assertNull(Data.Keyword.queryKeyWordList(context));
		assertFalse(Data.MainMenu.checkExisted(context, "none"));
	}

	@Test
	public void batchUpsertUpdatesExistingKeyAndInsertsNewOne() throws Exception {
		brand("b1", "Gucci", "G").insert(context);
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Updates by acsKey with a full set of values, so the b1 row is rewritten in place instead
		// of a second b1 being added.
		ops.add(ContentProviderOperation.newUpdate(Content.BrandInfo.CONTENT_URI)
				.withSelection("acsKey=?", new String[] { "b1" })
				.withValues(brand("b1", "Gucci 2", "G").toContentValues()).build());
		ops.add(ContentProviderOperation.newInsert(Content.BrandInfo.CONTENT_URI)
				.withValues(brand("b2", "Prada", "P").toContentValues()).build());

		// applyBatch runs both operations and returns one result per operation, in order.
		ContentProviderResult[] results = resolver.applyBatch(Content.AUTHORITY, ops);

		assertEquals(2, results.length);
		// For an update the result holds the affected row count; an insert's result carries a URI
		// instead.
		assertEquals(Integer.valueOf(1), results[0].count);
		assertEquals("Gucci 2", Data.BrandInfo.queryBrandInfoWithChar(context, "G").get(0).getName());
		// Exactly one P brand: the insert added b2 and the update did not duplicate b1.
		assertEquals(1, Data.BrandInfo.queryBrandInfoWithChar(context, "P").size());
	}

	@Test
	public void failedInsertEndsInMinusOneAndRollsTheBatchBack() throws Exception {
		// A keyword with a null word is not stored; the provider answers with a URI whose last
		// segment is -1.
		Uri failed = resolver.insert(Content.KeyWord.CONTENT_URI, keyword(null).toContentValues());
		assertEquals("-1", failed.getLastPathSegment());

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(Content.KeyWord.CONTENT_URI)
				.withValues(keyword("手表").toContentValues()).build());
		ops.add(ContentProviderOperation.newInsert(Content.KeyWord.CONTENT_URI)
				.withValues(keyword(null).toContentValues()).build());
		// applyBatch still returns a result for each operation and throws nothing.
		ContentProviderResult[] results = resolver.applyBatch(Content.AUTHORITY, ops);

		assertEquals(2, results.length);
		// Even the valid first insert is gone, so the failure undid the whole batch.
		assertNull(Data.Keyword.queryKeyWordList(context));
	}

	@Test
	public void unknownUriIsRefused() {
		try {
			// No table matches the path nothing; the provider's own exception type reaches the
			// test, and fail is reached only if the query returns.
			resolver.query(Uri.parse("content://" + Content.AUTHORITY + "/nothing"), null, null, null, null);
			fail();
		} catch (SDProvider.UnknownUriException expected) {
		}
	}
}
