/*
 * Opens the brand page the way the drawer's brand list does, with a BrandModel carrying only a key
 * and a name, and waits until the first news title arrives from the server. It checks the header
 * texts and picture, that a row's right-hand cell opens that news, and paging of ten news per page
 * shown two to a row. It also checks that the subscribe label toggles and updates the server's
 * brand list for u1001, and that a logged-out user is sent to log in instead.
 */
package com.norrarix.shedian.activity.main;

import static com.norrarix.shedian.activity.main.Taps.root;
import static com.norrarix.shedian.activity.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.ScreenTest;
import com.norrarix.shedian.activity.user.LoginActivity;
import com.norrarix.shedian.model.BrandModel;
import com.norrarix.shedian.model.NewsModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 15: the brand page, opened with a brand as the drawer's brand list opens it. */
public class BrandTest extends ScreenTest {

	private static BrandActivity open() {
		// Only the key and the name are set. The description, the picture and the news come from
		// the server.
		BrandModel brand = new BrandModel();
		brand.setAcskey("B01");
		brand.setName("Alora 阿洛拉");
		BrandActivity page = start(BrandActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BrandActivity.class).putExtra("data", brand));
		waitFor(() -> texts(root(page)).contains("阿洛拉春夏系列发布"));
		return page;
	}

	private static String subscribed() {
		// The brand keys that the server holds as subscribed for u1001, as JSON text.
		return server.getData().getAsJsonObject("subscriptions").getAsJsonObject("u1001").get("brands").toString();
	}

	@Test
	public void brandPageShowsHeaderNewsTwoARowAndMorePages() {
		BrandActivity page = open();
		assertTrue(texts(root(page)).containsAll(java.util.List.of("Alora 阿洛拉",
				"阿洛拉以利落剪裁的女装闻名，每季推出都市通勤系列。", "阿洛拉春夏系列发布", "阿洛拉门店焕新开业")));
		// The brand's 640x320 picture
		ImageView picture = (ImageView) page.findViewById(R.id.im_photo);
		// The picture is 640x320, so a width-to-height ratio of 2.0 shows that it has loaded.
		waitFor(() -> GalleryTest.ratio(picture) == 2.0);

		// The right-hand news of the first row
		ListView list = (ListView) page.findViewById(R.id.lv_refreshlist);
		// Child 0 is the header and child 1 is the first row of two, so im_product2 is that row's
		// second news.
		list.getChildAt(1).findViewById(R.id.im_product2).performClick();
		Intent open = nextStarted(page);
		assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("n002", ((NewsModel) open.getSerializableExtra("data")).getAcskey());

		// Eleven news two a row under the header, ten on the first page
		assertEquals(1 + 5, list.getCount());
		failedPageComesNext(page.findViewById(R.id.pull_refreshlist), list::getCount, 1 + 6);
	}

	@Test
	public void subscribeTogglesAndAsksLoggedOutUsersToLogIn() {
		BrandActivity page = open();
		tap(page, "订阅");
		assertEquals(LoginActivity.class.getName(), nextStarted(page).getComponent().getClassName());
		assertEquals("您还没有登录，请先登录", toast());

		login();
		// The seeded data already has u1001 subscribed to B01, so the label starts as 取消订阅.
		BrandActivity mine = open();
		View label = mine.findViewById(R.id.tv_attention);
		tap(mine, "取消订阅");
		waitFor(() -> "取消订阅成功".equals(toast()));
		// The same label view changes its text, rather than being replaced by another view.
		assertEquals(label, Taps.find(root(mine), "订阅"));
		assertEquals("[]", subscribed());
		tap(mine, "订阅");
		waitFor(() -> "订阅成功".equals(toast()));
		assertEquals(label, Taps.find(root(mine), "取消订阅"));
		assertEquals("[\"B01\"]", subscribed());
	}
}
