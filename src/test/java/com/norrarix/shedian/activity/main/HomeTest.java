/*
 * Robolectric tests of the home screen: the bottom menu bar, one page per menu chosen by the
 * menu's template, the hidden about entry, the fallback to stored data when the server is down,
 * and the subscription menu while logged out. The static helpers home, shown, opened and pageAt
 * are also imported by the page tests. home treats the centre view turning visible as the sign
 * that the menus have arrived, and every test that needs menus starts through it. Tests that
 * change the stub server's data or proxy do so before the screen starts, and must set the proxy
 * back afterwards.
 */
package com.norrarix.shedian.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.norrarix.shedian.activity.main.Taps.tap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.norrarix.shedian.R;
import com.norrarix.shedian.ScreenTest;
import com.norrarix.shedian.activity.user.LoginActivity;
import com.norrarix.shedian.model.MenuModel;
import com.norrarix.shedian.util.widget.HomePage;
import com.norrarix.shedian.util.widget.adapter.HomePageAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Job 5, the home screen; and the helpers that the drawer and page tests share. Taps through Taps. */
public class HomeTest extends ScreenTest {

	/**
	 * The menu labels in bar order; both the online and the offline test compare the bar's texts
	 * with this list exactly, order included.
	 */
	static final List<String> MENUS = Arrays.asList("资讯", "美图", "订阅", "百科", "潮流");

	/** The home screen, started as LoadingActivity starts it, once its menus are in. */
	static MainActivity home() {
		MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		waitFor(() -> main.findViewById(R.id.ll_center).getVisibility() == View.VISIBLE);
		return main;
	}

	static List<String> shown(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The screen that activity opened last, which must be of the given class. */
	static Intent opened(Activity activity, Class<?> screen) {
		// Fails the test when the last started screen is of another class, and returns its intent
		// so callers can read its extras or follow it.
		Intent intent = nextStarted(activity);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static Object pageAt(MainActivity main, int position) {
		HomePage pager = (HomePage) main.findViewById(R.id.viewpage_home);
		// Reads the adapter's view models, the objects behind each page, so tests can check which
		// page template sits at each position.
		return ((HomePageAdapter) pager.getAdapter()).getViewModels().get(position);
	}

	@Test
	public void aPagePerMenuByTemplateAndTheBarSwitchesThem() {
		MainActivity main = home();
		HomePage pager = (HomePage) main.findViewById(R.id.viewpage_home);
		assertEquals(MENUS, texts(main.findViewById(R.id.ll_menu_bar)));
		// Five menus give five pages: news, picture, subscription, word page, then news again for
		// the last menu, as the class checks below confirm.
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(MainNewsType.class, pageAt(main, 0).getClass());
		assertEquals(MainPictureType.class, pageAt(main, 1).getClass());

		tap(main, "百科");
		// The fourth menu gives pager item 3, while its bar view is ll_menu4: bar views count from
		// 1 and pager items from 0.
		assertEquals(3, pager.getCurrentItem());
		assertTrue(main.findViewById(R.id.ll_menu4).isSelected());
		assertEquals(MainOrderType.class, pageAt(main, 2).getClass());
		assertEquals(MainWordPageType.class, pageAt(main, 3).getClass());
		assertEquals(MainNewsType.class, pageAt(main, 4).getClass());

		// The hidden GYWM menu is no page but the about entry.
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_about).getVisibility());
		tap(main, "关于我们");
		// The about screen receives the hidden menu's model as data, which is how the menu id 106
		// can be read back.
		MenuModel about = (MenuModel) opened(main, AboutActivity.class).getSerializableExtra("data");
		assertEquals("106", about.getMenuid());
	}

	@Test
	public void noAboutEntryBeforeTheMenusOrWithoutAGywmMenu() {
		JsonArray menus = server.getData().getAsJsonArray("menus");
		// The last menu is dropped from the stub data before the screen starts; about must stay
		// hidden both right after start and after the menus load.
		menus.remove(menus.size() - 1);
		MainActivity main = start(MainActivity.class, new Intent());
		View about = main.findViewById(R.id.ll_about);
		assertEquals(View.GONE, about.getVisibility());
		waitFor(() -> main.findViewById(R.id.ll_center).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, about.getVisibility());
	}

	@Test
	public void serverDownBringsBackTheStoredMenusTypesBrandsAndNews() throws IOException {
		MainActivity online = home();
		ListView brands = (ListView) online.findViewById(R.id.listview_brand);
		// The first, online run must have fetched the headline and the brands before the server is
		// taken away, so that they are stored for the offline run.
		waitFor(() -> shown(online).contains("阿洛拉春夏系列发布") && brands.getCount() > 0);
		// Points the app at a fresh stub server and stops it at once, so every request of the
		// second home screen fails; the finally block points the app back at the shared server for
		// later tests.
		StubServer.start().setProxy().stop();
		try {
			MainActivity main = home();
			assertEquals(MENUS, texts(main.findViewById(R.id.ll_menu_bar)));
			waitFor(() -> shown(main).contains("阿洛拉春夏系列发布"));
			assertTrue(shown(main).containsAll(Arrays.asList("服饰", "箱包", "美妆", "美图")));
			tap(main, "品牌");
			assertTrue(shown(main).containsAll(Arrays.asList("A", "Alora 阿洛拉", "B", "Belcourt 贝尔库", "C")));
			tap(main, "关于我们");
			opened(main, AboutActivity.class);
		} finally {
			server.setProxy();
		}
	}

	@Test
	public void subscriptionPageLoggedOutOpensTheSettingsThenAsksToLogIn() {
		MainActivity main = home();
		tap(main, "订阅");
		OrderSetActivity set = follow(opened(main, OrderSetActivity.class));
		// Logged out, the subscription menu opens the settings screen, whose topics still load.
		waitFor(() -> shown(set).contains("春夏新品"));

		// Tapping the empty page's refresh text while logged out shows the login prompt and opens
		// LoginActivity.
		tap(main, "暂无订阅内容，点击刷新");
		assertEquals("您还没有登录，请先登录", toast());
		opened(main, LoginActivity.class);
	}
}
