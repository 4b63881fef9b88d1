/*
 * Stores keywords through the keyWordtDao singleton on the database handed out by ApplicationEx
 * and checks what the store keeps and how it finds them: duplicate, empty and null words are
 * dropped, the full list keeps insertion order, and lookups go by prefix or by exact word.
 */
package com.norrarix.shedian.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.norrarix.shedian.ApplicationEx;
import com.norrarix.shedian.data.dao.keyWordtDao;
import com.norrarix.shedian.model.KeyWordModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 32: the keyword store on the database that ApplicationEx opens. */
@RunWith(RobolectricTestRunner.class)
public class KeyWordDaoTest {

	/**
	 * Maps models to their words in list order so whole lists compare at once.
	 */
	private static List<String> words(List<KeyWordModel> list) {
		List<String> words = new ArrayList<String>();
		for (KeyWordModel model : list) {
			words.add(model.getKeyword());
		}
		return words;
	}

	@Test
	public void keywordsAreKeptOnceAndFoundByPrefix() {
		SQLiteDatabase db = ApplicationEx.getInstance().getmDataBase();
		keyWordtDao dao = keyWordtDao.getInstance();
		dao.insert(db, "手表");
		dao.insert(db, "手袋");
		// The repeated word and the empty and null words add nothing, leaving three entries.
		dao.insert(db, "手表");
		dao.insert(db, "");
		dao.insert(db, null);
		dao.insert(db, "Shoe");

		assertEquals(List.of("手表", "手袋", "Shoe"), words(dao.getKeyList(db)));
		assertEquals(List.of("手表", "手袋"), words(dao.getKeyListByKey(db, "手")));
		// The lowercase prefix sh still finds Shoe, so the prefix lookup ignores ASCII case.
		assertEquals(List.of("Shoe"), words(dao.getKeyListByKey(db, "sh")));
		assertEquals("手袋", dao.getKey(db, "手袋").getKeyword());
		// A word never inserted gives null, not an empty model.
		assertNull(dao.getKey(db, "钱包"));
	}
}
