/*
 * Drives the home screen's left drawer: opening and closing it, its category groups and sub types,
 * its entries, its brand list with the letter index, and its fallback when the server is down. The
 * slide is animated by a scroller that only moves when computeScroll is called, so each open or
 * close is followed by settle. An open drawer shows the shade and scrolls the center panel by
 * minus the drawer's width. A closed drawer hides the shade and scrolls back to 0. Categories are
 * kept on the device after a successful load, which is what the offline test relies on.
 */
package com.norrarix.shedian.activity.main;

import static com.norrarix.shedian.activity.main.HomeTest.home;
import static com.norrarix.shedian.activity.main.HomeTest.opened;
import static com.norrarix.shedian.activity.main.HomeTest.shown;
import static com.norrarix.shedian.activity.main.Taps.drag;
import static com.norrarix.shedian.activity.main.Taps.find;
import static com.norrarix.shedian.activity.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrarix.shedian.R;
import com.norrarix.shedian.ScreenTest;
import com.norrarix.shedian.activity.user.UserCenterActivity;
import com.norrarix.shedian.content.Content;
import com.norrarix.shedian.model.BrandModel;
import com.norrarix.shedian.util.widget.SlidingMenu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Jobs 6 and 7: the left drawer, its categories and its brands. */
public class DrawerTest extends ScreenTest {

	/** Frames for the drawer's 500 ms slide: the host draws none, so each asks the scroller. */
	private static void settle(MainActivity main) {
		SlidingMenu menu = (SlidingMenu) main.findViewById(R.id.sl_menu);
		// Forty 16 ms frames come to 640 ms, longer than the 500 ms slide.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			menu.computeScroll();
		}
	}

	/** The image beside a group's name. */
	private static View image(ExpandableListView types, String group) {
		// The group's name view sits two levels below the group row, so its grandparent is
		// searched for the image.
		return ((View) find(types, group).getParent().getParent()).findViewById(R.id.layout_image);
	}

	@Test
	public void theButtonOpensAndClosesItAndItsEntriesOpenTheirScreens() {
		MainActivity main = home();
		View center = main.findViewById(R.id.rl_center);
		View shade = main.findViewById(R.id.ll_yinying);
		main.findViewById(R.id.im_left).performClick();
		settle(main);
		assertEquals(View.VISIBLE, shade.getVisibility());
		// A negative scroll moves the center content right by exactly the drawer's width.
		assertEquals(-main.findViewById(R.id.ll_left).getWidth(), center.getScrollX());

		ExpandableListView types = (ExpandableListView) main.findViewById(R.id.expand_listview);
		// Four children means that the four groups have arrived and are all collapsed.
		waitFor(() -> types.getChildCount() == 4);
		// Collapsed groups show only their names, so these are the only texts.
		assertEquals(Arrays.asList("服饰", "箱包", "美妆", "美图"), texts(types));
		tap(main, "箱包");
		TypeActivity list = follow(opened(main, TypeActivity.class));
		waitFor(() -> shown(list).contains("柯万登机箱上新"));
		assertTrue(shown(list).contains("箱包"));

		tap(main, "个人中心");
		opened(main, UserCenterActivity.class);
		tap(main, "预约");
		assertEquals("http://www.app.example/m/booking/searchbooking",
				opened(main, NewWapActivity.class).getSerializableExtra("data"));

		main.findViewById(R.id.im_left).performClick();
		settle(main);
		assertEquals(View.GONE, shade.getVisibility());
		assertEquals(0, center.getScrollX());
	}

	@Test
	public void aGroupsImageExpandsItAloneASubTypeOpensItsListAndALeftFlingCloses() {
		MainActivity main = home();
		main.findViewById(R.id.im_left).performClick();
		settle(main);
		ExpandableListView types = (ExpandableListView) main.findViewById(R.id.expand_listview);
		waitFor(() -> types.getChildCount() == 4);
		image(types, "服饰").performClick();
		// Tapping a group's image expands it.
		assertTrue(types.isGroupExpanded(0));
		// Lets the layout posted by the expansion run before the next row is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		image(types, "箱包").performClick();
		assertTrue(types.isGroupExpanded(1));
		// Expanding 箱包 collapses 服饰, so only one group is open at a time.
		assertFalse(types.isGroupExpanded(0));
		shadowOf(Looper.getMainLooper()).idle();
		tap(main, "旅行箱");
		Intent sub = opened(main, TypeActivity.class);
		// The sub type's own key is passed, not its group's key.
		assertEquals("T0202", sub.getStringExtra("acs_key"));
		TypeActivity list = follow(sub);
		waitFor(() -> shown(list).contains("柯万登机箱上新"));
		assertTrue(shown(list).contains("旅行箱"));

		// A rightward fling on the shade keeps the drawer open, a leftward one closes it.
		View shade = main.findViewById(R.id.ll_yinying);
		drag(shade, 100, 100, 250, 100);
		settle(main);
		assertEquals(View.VISIBLE, shade.getVisibility());
		drag(shade, 250, 100, 100, 100);
		settle(main);
		assertEquals(View.GONE, shade.getVisibility());
		assertEquals(0, main.findViewById(R.id.rl_center).getScrollX());
	}

	@Test
	public void aLeftSwipeOnTheLastPageOpensTheUserCenterOnce() {
		MainActivity main = home();
		tap(main, "潮流");
		View pager = main.findViewById(R.id.viewpage_home);
		int[] at = new int[2];
		pager.getLocationOnScreen(at);
		// The drag is sent to the whole window, so y is the pager's vertical center in screen
		// coordinates: its top plus half its height.
		float y = at[1] + pager.getHeight() / 2f;
		drag(main.getWindow().getDecorView(), pager.getWidth() * 0.9f, y, pager.getWidth() * 0.1f, y);
		opened(main, UserCenterActivity.class);
		// The first intent was already taken, and nothing else was started, so one swipe opened
		// the user center exactly once.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void brandsStandUnderTheirLettersAndOneOpensItsPage() {
		MainActivity main = home();
		main.findViewById(R.id.im_left).performClick();
		tap(main, "品牌");
		ListView brands = (ListView) main.findViewById(R.id.listview_brand);
		// Eight rows in the seeded list: the letter headers A, B and C and the brands under them.
		waitFor(() -> brands.getCount() == 8);
		assertEquals(Arrays.asList("A", "Alora 阿洛拉", "Ambrine 安布琳", "B", "Belcourt 贝尔库", "C"),
				texts(brands).subList(0, 6));
		tap(main, "Belcourt 贝尔库");
		Intent page = opened(main, BrandActivity.class);
		assertEquals("B03", ((BrandModel) page.getSerializableExtra("data")).getAcskey());
		BrandActivity brand = follow(page);
		waitFor(() -> shown(brand).contains("贝尔库西装新品"));
	}

	@Test
	public void withTheServerDownTheCategoriesShowTheStoredOnesOrARetryText() throws IOException {
		MainActivity online = home();
		ExpandableListView stored = (ExpandableListView) online.findViewById(R.id.expand_listview);
		// This first, online home loads the categories, which are then stored on the device for
		// the offline home below.
		waitFor(() -> stored.getChildCount() == 4);
		// Leaves the proxy aimed at a closed port, so no request reaches the server.
		StubServer.start().setProxy().stop();
		try {
			MainActivity main = home();
			ExpandableListView types = (ExpandableListView) main.findViewById(R.id.expand_listview);
			// The progress view going away marks the failed load as over.
			waitFor(() -> main.findViewById(R.id.web_process_type1).getVisibility() == View.GONE);
			assertEquals(Arrays.asList("服饰", "箱包", "美妆", "美图"), texts(types));

			// A first start: nothing stored, so the retry text, which loads once the server is back.
			RuntimeEnvironment.getApplication().getContentResolver().delete(Content.Type.CONTENT_URI, null, null);
			MainActivity first = home();
			waitFor(() -> first.findViewById(R.id.web_process_type1).getVisibility() == View.GONE);
			// The server is made reachable before the retry tap, so the reload succeeds.
			server.setProxy();
			tap(first, "暂无分类，点击刷新");
			ExpandableListView loaded = (ExpandableListView) first.findViewById(R.id.expand_listview);
			waitFor(() -> loaded.getChildCount() == 4);
			assertEquals(View.GONE, first.findViewById(R.id.tv_nodata_type1).getVisibility());
		} finally {
			// Restores the proxy even when an assertion fails inside the block.
			server.setProxy();
		}
	}

	@Test
	public void eachDrawnLetterOfTheIndexJumpsToItsLetter() {
		JsonArray all = server.getData().getAsJsonArray("brands");
		JsonObject model = all.get(0).getAsJsonObject();
		List<String> letters = Arrays.asList("A", "B", "C", "M", "P", "R", "S", "Z");
		for (String letter : letters.subList(3, 8)) {
			// Two brands each for M, P, R and S and twenty for Z: 28 more brands and 5 more letter
			// headers.
			for (int i = 0; i < ("Z".equals(letter) ? 20 : 2); i++) {
				JsonObject b = model.deepCopy();
				b.addProperty("acskey", letter + i);
				b.addProperty("name", letter + "eta " + i);
				b.addProperty("firstChar", letter);
				all.add(b);
			}
		}
		MainActivity main = home();
		tap(main, "品牌");
		ListView brands = (ListView) main.findViewById(R.id.listview_brand);
		// 8 seeded rows + 28 brands + 5 headers = 41 rows.
		waitFor(() -> brands.getCount() == 41);
		View index = main.findViewById(R.id.al_view);
		// Letter i is drawn in 25 px text on the baseline that ends slot i of size + 1.
		int slot = index.getHeight() / (letters.size() + 1);
		// Working from Z back to A means each tap must move the list. Starting at A would pass
		// without moving, since the list already opens at A.
		for (int i = letters.size() - 1; i >= 0; i--) {
			// The touch lands 9 px above the letter's baseline, inside its 25 px glyph. For letter
			// Z (i = 7) with 100 px slots, that is y = 791.
			float y = slot * (i + 1) - 9;
			long t = SystemClock.uptimeMillis();
			index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
			index.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
			String letter = letters.get(i);
			// The first child's first text is the letter header that the list jumped to.
			waitFor(() -> letter.equals(texts(brands.getChildAt(0)).get(0)));
		}
	}
}
