/*
 * Exercises the collection screens against the test server's data. collected writes the seeded
 * user's collection straight into the server's "collections" JSON. open logs in, taps the user
 * center's entry and waits for a given title. row and tapRow find rows by title among the list's
 * current child views. The tests cover collecting from a detail, the news and picture tabs, the
 * search box, the edit mode whose second press removes marked items, paging after a failed page,
 * and the type-label screens.
 */
package com.norrarix.shedian.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.norrarix.shedian.R;
import com.norrarix.shedian.ScreenTest;
import com.norrarix.shedian.activity.main.NewsDetailActivity;
import com.norrarix.shedian.activity.main.PictureShowDetailActivity;
import com.norrarix.shedian.model.NewsDetailModel;
import com.norrarix.shedian.model.NewsModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 25: my collection, reached from the user center.
 */
public class MyCollectTest extends ScreenTest {

	private static List<String> shown(Activity activity) {
		// Lists the texts under the whole decor view, so list rows and tab labels both count.
		return texts(activity.getWindow().getDecorView());
	}

	/** Collects for the seeded user on the server, the last collected shown first */
	private static void collected(String... keys) {
		JsonArray list = new JsonArray();
		for (String key : keys) {
			list.add(key);
		}
		// Replaces any list already stored for u1001, so each call sets the whole collection.
		server.getData().getAsJsonObject("collections").add("u1001", list);
	}

	/** Logged in, from the user center, once the first item shows */
	private static MyCollectActivity open(String first) {
		login();
		UserCenterActivity center = start(UserCenterActivity.class, null);
		center.findViewById(R.id.rl_my_collect).performClick();
		MyCollectActivity collect = follow(nextStarted(center));
		// The first title showing proves the first page has loaded before the test acts.
		waitFor(() -> shown(collect).contains(first));
		return collect;
	}

	/** The row that shows this title */
	private static View row(MyCollectActivity collect, String title) {
		ListView list = (ListView) collect.findViewById(R.id.lv_refreshlist);
		// Only rows that currently have child views are searched; a title scrolled out of view is
		// not found and the helper fails.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (title.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("not shown: " + title);
	}

	private static void tapRow(MyCollectActivity collect, String title) {
		ListView list = (ListView) collect.findViewById(R.id.lv_refreshlist);
		View row = row(collect, title);
		// Fires the list's item click for the row's position, as a real tap would; the id passed
		// is 0.
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	@Test
	public void collectedFromTheDetailShowsInTheNewsTab() {
		login();
		NewsModel news = new NewsModel();
		news.setAcskey("n001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
		intent.putExtra("data", news);
		NewsDetailActivity detail = start(NewsDetailActivity.class, intent);
		// The collect button is pressed only after the detail has asked for its news info.
		waitFor(() -> server.getLog().toString().contains("getNewsInfo"));
		detail.findViewById(R.id.tv_collect).performClick();
		// The server logs each collect as 收藏 followed by the user and the key, and the wait
		// matches that entry.
		waitFor(() -> server.getLog().contains("收藏 u1001 n001"));

		MyCollectActivity collect = open("阿洛拉春夏系列发布");
		// The news tab also shows an item that was already seeded, while the picture post only
		// appears after switching to the second tab.
		assertTrue(shown(collect).contains("阿洛拉门店焕新开业"));
		assertFalse(shown(collect).contains("卡斯特手袋大片"));
		collect.findViewById(R.id.tv_menu2).performClick();
		waitFor(() -> shown(collect).contains("卡斯特手袋大片"));
		assertFalse(shown(collect).contains("阿洛拉春夏系列发布"));
	}

	@Test
	public void searchBoxFilters() {
		collected("n002", "n012");
		MyCollectActivity collect = open("阿洛拉门店焕新开业");
		((TextView) collect.findViewById(R.id.et_serch)).setText("安布琳");
		collect.findViewById(R.id.im_serch_bt).performClick();
		// Filtering counts as done once the unmatched title has left the list.
		waitFor(() -> !shown(collect).contains("阿洛拉门店焕新开业"));
		assertTrue(shown(collect).contains("安布琳保湿精华评测"));
	}

	@Test
	public void editMarksAndTheSecondPressRemovesOnTheServer() {
		collected("n004", "n002");
		MyCollectActivity collect = open("阿洛拉门店焕新开业");
		View edit = collect.findViewById(R.id.im_discollect_bt);
		// nothing marked: no request
		edit.performClick();
		edit.performClick();
		assertFalse(server.getLog().toString().contains("cancelSaveNews"));

		edit.performClick();
		waitFor(() -> row(collect, "阿洛拉门店焕新开业").findViewById(R.id.im_collect)
				.getVisibility() == View.VISIBLE);
		// Marking toggles: the second title is tapped twice, so only the first ends up marked.
		tapRow(collect, "阿洛拉门店焕新开业");
		tapRow(collect, "阿洛拉夏季衬衫指南");
		tapRow(collect, "阿洛拉夏季衬衫指南");
		edit.performClick();
		waitFor(() -> "取消收藏成功".equals(toast()));
		// The server's list keeps only n004, the one item left unmarked.
		assertEquals("[\"n004\"]", server.getData().getAsJsonObject("collections").get("u1001").toString());
		// the reload empties the list before the answer fills it again
		waitFor(() -> !shown(collect).contains("阿洛拉门店焕新开业") && shown(collect).contains("阿洛拉夏季衬衫指南"));
		assertTrue(shown(collect).contains("阿洛拉夏季衬衫指南"));
		// After the reload no row still shows a mark.
		assertEquals(View.GONE, row(collect, "阿洛拉夏季衬衫指南").findViewById(R.id.im_collect).getVisibility());
	}

	@Test
	public void aTapOpensTheDetailOrTheGallery() {
		collected("n002", "p001");
		MyCollectActivity collect = open("阿洛拉门店焕新开业");
		tapRow(collect, "阿洛拉门店焕新开业");
		Intent intent = nextStarted(collect);
		assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("n002", ((NewsModel) intent.getSerializableExtra("data")).getAcskey());

		collect.findViewById(R.id.tv_menu2).performClick();
		waitFor(() -> shown(collect).contains("卡斯特手袋大片"));
		tapRow(collect, "卡斯特手袋大片");
		// The gallery opens only after the picture's detail arrives, so the test waits until an
		// intent is queued.
		waitFor(() -> shadowOf(collect).peekNextStartedActivity() != null);
		intent = nextStarted(collect);
		assertEquals(PictureShowDetailActivity.class.getName(), intent.getComponent().getClassName());
		NewsDetailModel detail = (NewsDetailModel) intent.getSerializableExtra("data");
		// The gallery receives the full detail, with all four of p001's pictures.
		assertEquals(4, detail.getPiclist().size());
	}

	@Test
	public void aNextPageThatFailedComesWithTheNextPull() {
		// The eleven copies come first and n001 to n011 follow, so each tab holds eleven items,
		// one beyond a ten-row page, and n011's title shows first.
		List<String> keys = new ArrayList<String>(copies("news", "p001", 11));
		for (int i = 1; i <= 11; i++) {
			keys.add(String.format("n%03d", i));
		}
		collected(keys.toArray(new String[0]));
		MyCollectActivity collect = open("阿洛拉尺码对照");
		ListView list = (ListView) collect.findViewById(R.id.lv_refreshlist);
		failedPageComesNext(collect.findViewById(R.id.pull_refreshlist), list::getCount, 11);

		collect.findViewById(R.id.tv_menu2).performClick();
		waitFor(() -> shown(collect).contains("卡斯特手袋大片"));
		// Tapping a row's type label opens that type's screen; for the picture post that is the
		// picture collection, which pages the same way.
		row(collect, "卡斯特手袋大片").findViewById(R.id.tv_type).performClick();
		MycollectPicActivity pictures = follow(nextStarted(collect));
		ListView rows = (ListView) pictures.findViewById(R.id.lv_refreshlist);
		waitFor(() -> rows.getCount() == 10);
		failedPageComesNext(pictures.findViewById(R.id.pull_refreshlist), rows::getCount, 11);
	}

	@Test
	public void aTypeLabelOpensThatTypesCollection() {
		collected("n002", "n003", "p001");
		MyCollectActivity collect = open("阿洛拉门店焕新开业");
		row(collect, "阿洛拉门店焕新开业").findViewById(R.id.tv_type).performClick();
		MyCollectTypeActivity type = follow(nextStarted(collect));
		waitFor(() -> shown(type).contains("阿洛拉门店焕新开业"));
		// The type screen shows its label 女装 and leaves out a collected item it does not list.
		assertTrue(shown(type).contains("女装"));
		assertFalse(shown(type).contains("阿洛拉联名丝巾上市"));

		collect.findViewById(R.id.tv_menu2).performClick();
		waitFor(() -> shown(collect).contains("卡斯特手袋大片"));
		row(collect, "卡斯特手袋大片").findViewById(R.id.tv_type).performClick();
		MycollectPicActivity pictures = follow(nextStarted(collect));
		waitFor(() -> shown(pictures).contains("卡斯特手袋大片"));
		assertTrue(shown(pictures).contains("美图"));
	}
}
