/*
 * Robolectric tests of the subscription settings screen and the subscription page on the home
 * screen. The settings list shows two entries per row, topics on the first tab and brands on the
 * second, each with a check mark. Each tap sends a change to the stub server and is checked
 * against the subscriptions the server stores for user u1001. Saving finishes the screen with
 * RESULT_OK, and the result is handed back to the home screen by hand so its subscription page
 * reloads. The helpers find names only among the rows currently laid out, so scrolled-off entries
 * cannot be found.
 */
package com.norrarix.shedian.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.ScreenTest;
import com.norrarix.shedian.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * Job 26: subscription settings, from the subscription page of the home screen; a type on that
 * page opens MyOrderActivity.
 */
public class OrderSetTest extends ScreenTest {

	private static List<String> shown(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The subscription page of the home screen, chosen in the bottom bar, once loaded */
	private static View orderPage(MainActivity main) {
		// The third bar button turns visible once the menus have loaded; only then does clicking
		// it select the subscription page.
		waitFor(() -> main.findViewById(R.id.ll_menu3).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.ll_menu3).performClick();
		ViewGroup pager = (ViewGroup) main.findViewById(R.id.viewpage_home);
		// The page is found by the settings link it holds rather than by position, and returned
		// only after its news headline appears, so its list has loaded.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.findViewById(R.id.tv_order_set) != null) {
				waitFor(() -> texts(page).contains("阿洛拉春夏系列发布"));
				return page;
			}
		}
		throw new AssertionError("no subscription page");
	}

	/** The settings on the topics, as the subscription page opens them */
	private static OrderSetActivity themes() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSetActivity.class);
		// ORDER_TYPE_THEME as the data extra makes the screen open on the topics tab.
		intent.putExtra("data", MainOrderType.ORDER_TYPE_THEME);
		return start(OrderSetActivity.class, intent);
	}

	/** The check mark of a topic or brand, by its name */
	private static ImageView check(OrderSetActivity set, String name) {
		ListView list = (ListView) set.findViewById(R.id.lv_refreshlist);
		// Each row holds two entries, name1 with check1 and name2 with check2; only laid-out child
		// rows are searched, so a name scrolled out of view fails the test.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.tv_name1)).getText().toString())) {
				return (ImageView) row.findViewById(R.id.im_check1);
			}
			if (name.equals(((TextView) row.findViewById(R.id.tv_name2)).getText().toString())) {
				return (ImageView) row.findViewById(R.id.im_check2);
			}
		}
		throw new AssertionError("not shown: " + name);
	}

	private static boolean checked(OrderSetActivity set, String name) {
		int id = shadowOf(check(set, name).getDrawable()).getCreatedFromResId();
		// A mark counts as checked only when its drawable was created from im_list_item_checked.
		return id == R.drawable.im_list_item_checked;
	}

	/** Taps a check mark and waits for the server's answer */
	private static void tap(OrderSetActivity set, String name) {
		// The mark changes only after the server answers, so waiting for it to flip leaves the
		// server's stored state settled before the next step reads it.
		boolean was = checked(set, name);
		check(set, name).performClick();
		waitFor(() -> checked(set, name) != was);
	}

	private static String subscribed(String kind) {
		// Returns the JSON array text of the user's stored subscriptions of one kind, brands or
		// subjects; tests compare it as an exact string, so order matters.
		return server.getData().getAsJsonObject("subscriptions").getAsJsonObject("u1001")
				.getAsJsonArray(kind).toString();
	}

	@Test
	public void savedBrandsReloadTheSubscriptionPageByBrand() {
		login();
		MainActivity main = start(MainActivity.class, null);
		View page = orderPage(main);
		page.findViewById(R.id.tv_order_set).performClick();
		// The intent is kept for receiveResult, which needs the same intent the home screen
		// started.
		Intent request = nextStarted(main);
		OrderSetActivity set = follow(request);
		waitFor(() -> shown(set).contains("早秋搭配"));

		set.findViewById(R.id.tv_menu2).performClick();
		waitFor(() -> shown(set).contains("Corvane 柯万"));
		// Alora 阿洛拉 starts subscribed and Corvane 柯万 does not; toggling both leaves only B04
		// stored.
		tap(set, "Alora 阿洛拉");
		tap(set, "Corvane 柯万");
		assertEquals("[\"B04\"]", subscribed("brands"));
		set.findViewById(R.id.order_save).performClick();

		assertTrue(set.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
		// Once the result is delivered, the page reloads by brand: Corvane's news and name appear
		// and the Alora headline is gone.
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(set).getResultIntent());
		waitFor(() -> texts(page).contains("柯万登机箱上新"));
		assertTrue(texts(page).contains("Corvane 柯万"));
		assertFalse(texts(page).contains("阿洛拉春夏系列发布"));
	}

	@Test
	public void twoARowWithCheckMarksAndTheSaveBarWhileSubscribed() {
		login();
		OrderSetActivity set = themes();
		waitFor(() -> shown(set).contains("节日礼物"));
		// The adapter counts rows of two topics each, so 2 rows hold the four topics shown.
		assertEquals(2, ((ListView) set.findViewById(R.id.lv_refreshlist)).getAdapter().getCount());
		assertTrue(checked(set, "春夏新品"));
		assertFalse(checked(set, "早秋搭配"));
		View bar = set.findViewById(R.id.layout_bottom);
		// The save bar shows while the user holds at least one subscription: checking S02 and
		// unchecking S01 keeps it, and unchecking the last leaves [] and hides it.
		assertEquals(View.VISIBLE, bar.getVisibility());

		tap(set, "早秋搭配");
		tap(set, "春夏新品");
		assertEquals("[\"S02\"]", subscribed("subjects"));
		assertEquals(View.VISIBLE, bar.getVisibility());
		tap(set, "早秋搭配");
		assertEquals("[]", subscribed("subjects"));
		assertEquals(View.GONE, bar.getVisibility());

		// five brands: the last row holds one; the rows scrolled back show both names again
		set.findViewById(R.id.tv_menu2).performClick();
		waitFor(() -> shown(set).contains("Ambrine 安布琳"));
		ListView list = (ListView) set.findViewById(R.id.lv_refreshlist);
		// Scrolling far down and back forces the list to rebind its top rows after drawing the
		// last row, which holds a single brand.
		list.scrollListBy(3000);
		waitFor(() -> shown(set).contains("Castelle 卡斯特"));
		list.scrollListBy(-3000);
		waitFor(() -> shown(set).contains("Alora 阿洛拉"));
		assertTrue(shown(set).containsAll(Arrays.asList("Ambrine 安布琳", "Belcourt 贝尔库")));
		assertTrue(checked(set, "Alora 阿洛拉"));
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	@Test
	public void aReplyAfterTheTabChangedLeavesTheNewListAsItIs() {
		login();
		OrderSetActivity set = themes();
		waitFor(() -> shown(set).contains("节日礼物"));
		// 早秋搭配 stands second, as Ambrine 安布琳 does among the brands.
		check(set, "早秋搭配").performClick();
		// The latest dialog right after the click is the one shown while the request runs; waiting
		// for it to close means the reply has been handled.
		Dialog busy = ShadowDialog.getLatestDialog();
		set.findViewById(R.id.tv_menu2).performClick();
		waitFor(() -> !busy.isShowing() && shown(set).contains("Ambrine 安布琳"));
		assertEquals("[\"S01\",\"S02\"]", subscribed("subjects"));
		// The server stored S02, yet the second brand, in the same list position, must stay
		// unchecked: the late reply does not mark the new list.
		assertFalse(checked(set, "Ambrine 安布琳"));
	}

	@Test
	public void aNextPageThatFailedComesWithTheNextPull() {
		copies("subjects", "S01", 9);
		OrderSetActivity set = themes();
		ListView list = (ListView) set.findViewById(R.id.lv_refreshlist);
		// With this data the first page gives 5 rows, and the shared check expects 6 once the
		// failed next page arrives with the next pull.
		waitFor(() -> list.getCount() == 5);
		failedPageComesNext(set.findViewById(R.id.pull_refreshlist), list::getCount, 6);
	}

	@Test
	public void loggedOutATapAsksToLogIn() {
		OrderSetActivity set = themes();
		waitFor(() -> shown(set).contains("节日礼物"));
		// Logged out, no mark is checked and the save bar is hidden; a tap opens LoginActivity
		// instead of sending a change.
		assertFalse(checked(set, "春夏新品"));
		assertEquals(View.GONE, set.findViewById(R.id.layout_bottom).getVisibility());
		check(set, "早秋搭配").performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(set).getComponent().getClassName());
	}

	/**
	 * The 1600 dp tall screen gives the list room to lay out its rows for the tap below.
	 */
	@Test
	@Config(qualifiers = "h1600dp")
	public void aTypeOnTheSubscriptionPageOpensItsNews() {
		login();
		MainActivity main = start(MainActivity.class, null);
		View page = orderPage(main);
		ListView list = (ListView) page.findViewById(R.id.listview);
		// Tapping the type label of the first row opens MyOrderActivity for that type, which shows
		// only that type's news: its own headline, not another type's.
		list.getChildAt(0).findViewById(R.id.tv_type).performClick();
		MyOrderActivity order = follow(nextStarted(main));
		waitFor(() -> shown(order).contains("阿洛拉新季配饰"));
		List<String> texts = shown(order);
		assertTrue(texts.contains("春夏新品"));
		assertFalse(texts.contains("阿洛拉母亲节礼盒"));
	}
}
