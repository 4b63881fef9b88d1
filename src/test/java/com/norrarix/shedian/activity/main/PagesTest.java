/*
 * Robolectric tests of the home screen's pages: the news page in two columns under a banner with
 * page dots, loading more and refreshing, the picture page, the subscription page with search and
 * settings, and the word page and about screen that show the server's HTML. page climbs from a
 * shown text to the page that holds it, and frames advances the main looper one frame per check so
 * lists can lay out new rows. Load-more failures are left to the shared check, which each list
 * passes its pull view, its row count and the count expected after the failed page comes back.
 */
package com.norrarix.shedian.activity.main;

import static com.norrarix.shedian.activity.main.HomeTest.home;
import static com.norrarix.shedian.activity.main.HomeTest.opened;
import static com.norrarix.shedian.activity.main.HomeTest.shown;
import static com.norrarix.shedian.activity.main.Taps.find;
import static com.norrarix.shedian.activity.main.Taps.pullDown;
import static com.norrarix.shedian.activity.main.Taps.root;
import static com.norrarix.shedian.activity.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.norrarix.shedian.R;
import com.norrarix.shedian.ScreenTest;
import com.norrarix.shedian.model.NewsDetailModel;
import com.norrarix.shedian.model.NewsModel;
import com.norrarix.shedian.util.widget.HomePage;
import com.norrarix.shedian.util.widget.multicolumn.MultiColumnListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Jobs 8 to 11: the news, picture, subscription and word pages, and the about screen. */
public class PagesTest extends ScreenTest {

	/** The home page that shows the text. */
	private static View page(MainActivity main, String text) {
		View v = find(root(main), text);
		// Climbs from the view with the text until its parent is the HomePage, so the result is
		// the whole page that holds the text.
		while (!(v.getParent() instanceof HomePage)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Waits frame by frame, so that lists lay out their new rows. */
	private static void frames(BooleanSupplier done) {
		waitFor(() -> {
			// Each check first advances the clock by 16 ms, about one frame, so layout passes
			// posted in between run before the condition is read again.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			return done.getAsBoolean();
		});
	}

	private static boolean focused(View dot) {
		return shadowOf(((ImageView) dot).getDrawable()).getCreatedFromResId() == R.drawable.indicator_focused;
	}

	private static MultiColumnListView newsList(MainActivity main) {
		waitFor(() -> shown(main).contains("阿洛拉春夏系列发布"));
		return (MultiColumnListView) page(main, "阿洛拉春夏系列发布").findViewById(R.id.list_view);
	}

	private static void scrollToEnd(MultiColumnListView list) {
		// Scrolling to y 100000, well past any content, reaches the end; the 300 ms idle lets the
		// list react to it by asking for the next page.
		list.scrollTo(0, 100000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** The page shows the server's HTML, and a tapped link opens the web page screen. */
	private static void showsAndLinks(Activity activity, String text, String link) {
		WebView web = (WebView) activity.findViewById(R.id.webview_content);
		// The last data load stays null until the screen has put the server's HTML into the
		// WebView.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text));
		// Calls the WebView client as the WebView would for a tapped link; the screen must then
		// open NewWapActivity with that link as its data.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		assertEquals(link, opened(activity, NewWapActivity.class).getSerializableExtra("data"));
	}

	@Test
	public void newsInColumnsUnderTheBannerAndATapOpensTheDetail() {
		MainActivity main = home();
		MultiColumnListView list = newsList(main);
		// The second child of the list's first row holds the two columns; the ten news items are
		// split between them with neither column empty.
		ViewGroup columns = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
		int left = ((ViewGroup) columns.getChildAt(0)).getChildCount();
		assertTrue(left > 0 && left < 10);
		assertEquals(10, left + ((ViewGroup) columns.getChildAt(1)).getChildCount());

		// One dot a banner ad; the focused one follows the page.
		ViewPager banner = (ViewPager) list.findViewById(R.id.viewpager);
		ViewGroup dots = (ViewGroup) list.findViewById(R.id.ll_point);
		waitFor(() -> dots.getChildCount() == 3);
		// The banner starts at item 499 and 499 % 3 = 1, so dot 1 is focused; moving to item 500
		// gives 500 % 3 = 2, so dot 2 takes the focus and dot 1 loses it.
		assertTrue(focused(dots.getChildAt(499 % 3)));
		banner.setCurrentItem(500);
		assertTrue(focused(dots.getChildAt(2)));
		assertFalse(focused(dots.getChildAt(1)));

		tap(main, "阿洛拉会员日折扣");
		assertEquals("n005", ((NewsModel) opened(main, NewsDetailActivity.class).getSerializableExtra("data")).getAcskey());
	}

	@Test
	public void aBannerMenuWithoutAdsOpensEachTappedNewsAndStillLoadsMore() {
		server.getData().add("banners", new JsonArray());
		MainActivity main = home();
		MultiColumnListView list = newsList(main);
		// The log line shows the banner request succeeded; the 300 ms of frames after it let the
		// empty banner reply be applied before the taps.
		waitFor(() -> server.getLog().contains("调用 shedadsensebannerhttpservice.getAdsenseBannerList：成功"));
		long answered = System.currentTimeMillis() + 300;
		frames(() -> System.currentTimeMillis() > answered);
		tap(main, "阿洛拉春夏系列发布");
		assertEquals("n001", ((NewsModel) opened(main, NewsDetailActivity.class).getSerializableExtra("data")).getAcskey());
		tap(main, "阿洛拉亚麻面料解析");
		assertEquals("n010", ((NewsModel) opened(main, NewsDetailActivity.class).getSerializableExtra("data")).getAcskey());
		scrollToEnd(list);
		// The end of the list loads the next page: 10 items become 13.
		waitFor(() -> list.getAdapter().getCount() == 13);
	}

	@Test
	public void theEndLoadsMoreUntilNoMoreAndAPullDownLoadsTheFirstPageAgain() {
		MainActivity main = home();
		MultiColumnListView list = newsList(main);
		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getCount() == 13);
		scrollToEnd(list);
		// A second end scroll gets no more items: the toast shows and the count stays at 13.
		waitFor(() -> "没有更多数据".equals(toast()));
		assertEquals(13, list.getAdapter().getCount());

		// Pulling down the list's parent reloads only the first page, so the count drops back to
		// 10.
		pullDown((View) list.getParent());
		waitFor(() -> list.getAdapter().getCount() == 10);
	}

	@Test
	public void aNextPageThatFailedComesWithTheNextPull() {
		// Extra copies of p001 fill more pages, and logging in lets the subscription page load;
		// the news, picture and subscription lists then each expect 13, 11 and 11 rows after their
		// failed page comes back.
		copies("news", "p001", 7);
		login();
		MainActivity main = home();
		MultiColumnListView news = newsList(main);
		failedPageComesNext((View) news.getParent(), () -> news.getAdapter().getCount(), 13);

		tap(main, "美图");
		waitFor(() -> shown(main).contains("卡斯特手袋大片"));
		ListView pictures = (ListView) page(main, "卡斯特手袋大片").findViewById(R.id.listview);
		failedPageComesNext((View) pictures.getParent(), pictures::getCount, 11);

		tap(main, "订阅");
		View order = page(main, "订阅设置");
		tap(main, "按品牌");
		ListView subscribed = (ListView) order.findViewById(R.id.listview);
		frames(() -> subscribed.getCount() == 10);
		failedPageComesNext((View) subscribed.getParent(), subscribed::getCount, 11);
	}

	@Test
	public void aClosedHomeScreenStopsItsBannerTimer() throws InterruptedException {
		// Built through an ActivityController, not the shared start, so the screen can be paused,
		// stopped and destroyed below.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		MultiColumnListView list = newsList(screen.get());
		ViewPager banner = (ViewPager) list.findViewById(R.id.viewpager);
		waitFor(() -> banner.getCurrentItem() == 499);
		screen.pause().stop().destroy();
		// The timer ticks 8 s after the page was built.
		Thread.sleep(8500);
		// Runs whatever reached the main looper during the sleep; the item still at 499 shows the
		// destroyed screen's timer moved nothing.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(499, banner.getCurrentItem());
	}

	/**
	 * The 1600 dp tall screen lets the picture rows lay out, so the first row's sizes can be
	 * measured.
	 */
	@Test
	@Config(qualifiers = "h1600dp")
	public void aPictureTapOpensTheGalleryOfThatPost() {
		MainActivity main = home();
		main.findViewById(R.id.ll_menu2).performClick();
		waitFor(() -> shown(main).contains("柯万旅行日记"));
		// The first post's square picture shows square across the row.
		View row = (View) find(root(main), "卡斯特手袋大片").getParent();
		View picture = row.findViewById(R.id.im_icon);
		// The picture's width equals the row's width less its padding, and its height equals that
		// width.
		assertEquals(row.getWidth() - row.getPaddingLeft() - row.getPaddingRight(), picture.getWidth());
		assertEquals(picture.getWidth(), picture.getHeight());
		tap(main, "柯万旅行日记");
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent gallery = opened(main, PictureShowDetailActivity.class);
		// The gallery intent carries the tapped post's detail model, p002, and the gallery opens
		// on 1/3.
		assertEquals("p002", ((NewsDetailModel) gallery.getSerializableExtra("data")).getAcskey());
		assertTrue(shown(follow(gallery)).contains("1/3"));
	}

	@Test
	public void subscribedNewsByThemeOrBrandSearchedSetAndOpenedByType() {
		login();
		MainActivity main = home();
		tap(main, "订阅");
		View order = page(main, "订阅设置");
		// The subscription page opens by topic, showing the topic label and its headline.
		frames(() -> texts(order).contains("春夏新品"));
		assertTrue(texts(order).contains("阿洛拉春夏系列发布"));

		tap(main, "按品牌");
		frames(() -> texts(order).contains("Alora 阿洛拉"));
		assertFalse(texts(order).contains("春夏新品"));
		// A search that finds nothing shows the no-content text, the next one with news hides it.
		EditText key = (EditText) order.findViewById(R.id.et_serch);
		// A search with no hits shows the no-content text; the next search shows only the matching
		// headline and hides that text.
		key.setText("无此词");
		order.findViewById(R.id.im_serch_bt).performClick();
		frames(() -> texts(order).contains("暂无订阅内容，点击刷新"));
		key.setText("丝巾");
		order.findViewById(R.id.im_serch_bt).performClick();
		frames(() -> texts(order).contains("阿洛拉联名丝巾上市"));
		assertFalse(texts(order).contains("阿洛拉春夏系列发布"));
		assertFalse(texts(order).contains("暂无订阅内容，点击刷新"));
		tap(main, "Alora 阿洛拉");
		@SuppressWarnings("unchecked")
		Map<String, String> type = (Map<String, String>) opened(main, MyOrderActivity.class).getSerializableExtra("data");
		// The opened type carries both the brand code and the current search key, so the search
		// made on the page travels with it.
		assertEquals("B01", type.get("code"));
		assertEquals("丝巾", type.get("key"));

		// The settings open on the brands and return the themes.
		key.setText("");
		tap(main, "订阅设置");
		ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(2, settings.requestCode);
		Activity set = follow(settings.intent);
		frames(() -> shown(set).contains("Alora 阿洛拉"));
		set.findViewById(R.id.tv_menu1).performClick();
		frames(() -> shown(set).contains("春夏新品"));
		set.findViewById(R.id.order_save).performClick();
		// The result is delivered by hand, as Robolectric does not pass it between activities.
		shadowOf(main).receiveResult(settings.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		frames(() -> texts(order).contains("春夏新品"));
	}

	@Test
	public void theWordPageAndAboutShowTheServersHtmlAndLinksOpenTheWebPage() {
		MainActivity main = home();
		tap(main, "百科");
		// The word page and then the about screen must both show the server's HTML and open a
		// tapped link in the web page screen.
		showsAndLinks(main, "奢品百科", "http://api.example:8080/shed/page/care.html");
		tap(main, "关于我们");
		showsAndLinks(follow(opened(main, AboutActivity.class)), "关于奢店", "http://api.example:8080/shed/page/join.html");
	}
}
