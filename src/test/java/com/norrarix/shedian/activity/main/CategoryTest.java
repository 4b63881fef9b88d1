/*
 * Covers the category lists that the drawer opens with a name and a type key, and the news and
 * picture lists that search's type labels open with a map. The tests page forward with a pull-up,
 * refresh with a pull-down, open a row's detail or gallery, and show the no-data text for an empty
 * type. Server pages hold ten items, so some tests add copies to the server list to make it longer
 * than one page.
 */
package com.norrarix.shedian.activity.main;

import static com.norrarix.shedian.activity.main.Taps.root;
import static com.norrarix.shedian.activity.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.ScreenTest;
import com.norrarix.shedian.model.NewsDetailModel;
import com.norrarix.shedian.model.NewsModel;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

/** Job 16: the category lists, from the drawer (TypeActivity) and from search's type labels. */
public class CategoryTest extends ScreenTest {

	/** The map that search's type label hands on. */
	static Intent typeIntent(String name, String code) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("name", name);
		data.put("code", code);
		// Each map carries name, code and key entries, with key left empty.
		data.put("key", "");
		return new Intent().putExtra("data", data);
	}

	@Test
	public void drawerCategoryRefreshesLoadsMoreAndOpensTheDetail() {
		// 服饰 and its sub types: thirteen news, ten a page
		TypeActivity list = start(TypeActivity.class,
				TypeActivity.actionAddClass(RuntimeEnvironment.getApplication(), "服饰", "T01"));
		waitFor(() -> texts(root(list)).contains("阿洛拉春夏系列发布"));
		assertTrue(texts(root(list)).contains("服饰"));
		// This title belongs to the second page, so it must not show yet.
		assertFalse(texts(root(list)).contains("贝尔库针织衫搭配"));
		Taps.pullUp(list.findViewById(R.id.pull_refresh_view));
		waitFor(() -> texts(root(list)).contains("贝尔库针织衫搭配"));
		// Back to the first page, once the loads that the scroll and the pull started have come
		Taps.pullDown(list.findViewById(R.id.pull_refresh_view));
		// The refresh counts as done only when the first-page title is back and the second-page
		// title is gone.
		waitFor(() -> texts(root(list)).contains("贝尔库西装新品") && !texts(root(list)).contains("贝尔库针织衫搭配"));

		tap(list, "贝尔库西装新品");
		Intent open = nextStarted(list);
		assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("c001", ((NewsModel) open.getSerializableExtra("data")).getAcskey());
	}

	@Test
	public void searchLabelsOpenTheNewsAndPictureLists() {
		// Seven copies of p001 make the picture list longer than one page, so a later pull has
		// rows to bring.
		copies("news", "p001", 7);
		SerchActivity search = SearchTest.open();
		SearchTest.search(search, "阿洛拉");
		waitFor(() -> Taps.find(root(search), "女装") != null);
		tap(search, "女装");
		TypeNewsActivity news = follow(nextStarted(search));
		// The last recorded analytics event must carry the category list id and the tapped label.
		MobclickAgent.Event event = MobclickAgent.getEvents().get(MobclickAgent.getEvents().size() - 1);
		assertEquals("category_info_list", event.id);
		assertEquals(Collections.singletonMap("分类", "女装"), event.values);
		waitFor(() -> texts(root(news)).contains("阿洛拉春夏系列发布"));
		assertTrue(texts(root(news)).contains("女装"));
		Taps.pullUp(news.findViewById(R.id.pull_refresh_view));
		// The 女装 list fits in one page, so a further pull only brings the no-more-data toast.
		waitFor(() -> "没有更多数据".equals(toast()));
		tap(news, "阿洛拉春夏系列发布");
		assertEquals(NewsDetailActivity.class.getName(), nextStarted(news).getComponent().getClassName());

		SearchTest.search(search, "美图");
		waitFor(() -> Taps.find(root(search), "美图") != null);
		tap(search, "美图");
		TypePicActivity pictures = follow(nextStarted(search));
		waitFor(() -> texts(root(pictures)).contains("卡斯特手袋大片"));
		assertTrue(texts(root(pictures)).contains("4P"));
		ListView rows = (ListView) pictures.findViewById(R.id.lv_refreshlist);
		// The list grows from the ten rows of the first page to eleven.
		failedPageComesNext(pictures.findViewById(R.id.pull_refreshlist), rows::getCount, 11);
		// Scrolls back to the top so that the target row is laid out and can be tapped.
		rows.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		tap(pictures, "卡斯特手袋大片");
		// The gallery starts only after a background answer. peek leaves the intent in place for
		// nextStarted to take.
		waitFor(() -> shadowOf(pictures).peekNextStartedActivity() != null);
		Intent gallery = nextStarted(pictures);
		assertEquals(PictureShowDetailActivity.class.getName(), gallery.getComponent().getClassName());
		// Four pictures, matching the 4P shown on the row.
		assertEquals(4, ((NewsDetailModel) gallery.getSerializableExtra("data")).getPiclist().size());
	}

	@Test
	public void emptyCategoryShowsItsNoDataText() {
		TypeActivity list = start(TypeActivity.class,
				TypeActivity.actionAddClass(RuntimeEnvironment.getApplication(), "女包", "T0201"));
		waitFor(() -> list.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
		assertTrue(texts(root(list)).contains("暂无数据，点击刷新"));
		// The no-data text replaces the list, and the list is hidden.
		assertEquals(View.GONE, list.findViewById(R.id.list_view).getVisibility());
	}
}
