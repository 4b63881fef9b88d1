/*
 * Robolectric tests of the picture gallery screen, which is reached by clicking the news detail's
 * picture and following the intent that click starts. The happy-path test pages through the
 * pictures, toggles the large picture and the menu bars by touch, collects the post, and hands the
 * gallery's result back to the detail by hand. Other tests cover how the large picture tells a tap
 * from a drag, downloading once into the image cache with a per-user record, and the login and
 * empty-gallery refusals. The helpers advance the paused main looper so delayed UI changes take
 * effect before each assertion.
 */
package com.norrarix.shedian.activity.main;

import static com.norrarix.shedian.activity.main.Taps.root;
import static com.norrarix.shedian.activity.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.norrarix.shedian.AppConfig;
import com.norrarix.shedian.R;
import com.norrarix.shedian.ScreenTest;
import com.norrarix.shedian.util.widget.ExhibitionView;
import com.norrarix.shedian.activity.user.LoginActivity;
import com.norrarix.shedian.model.DownModel;
import com.norrarix.shedian.util.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 14: the gallery, opened from the detail's picture. */
public class GalleryTest extends ScreenTest {

	/** Width by height of the picture shown, 0 while none. */
	static double ratio(ImageView view) {
		Drawable d = view.getDrawable();
		// Only a BitmapDrawable counts, so any other drawable still in place gives 0; a loaded 480
		// by 640 picture gives 480.0 / 640 = 0.75, the exact value the tests wait for.
		return d instanceof BitmapDrawable ? (double) d.getIntrinsicWidth() / d.getIntrinsicHeight() : 0;
	}

	private static void idle(int millis) {
		// Moves the main looper's clock on by the given time and runs whatever was posted to fire
		// within it, such as animations or delayed visibility changes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static PictureShowDetailActivity openFromDetail() {
		NewsDetailActivity detail = DetailTest.openFromList("阿洛拉春夏系列发布");
		detail.findViewById(R.id.im_photo).performClick();
		// Turns the intent started by the picture click into a running gallery, so each test
		// begins on its first page.
		return follow(nextStarted(detail));
	}

	@Test
	public void galleryPagesTapsCollectsAndHandsTheStateBack() {
		login();
		NewsDetailActivity detail = DetailTest.openFromList("阿洛拉春夏系列发布");
		detail.findViewById(R.id.im_photo).performClick();
		// The intent is kept because receiveResult at the end must be given the same intent the
		// detail started.
		Intent open = nextStarted(detail);
		PictureShowDetailActivity gallery = follow(open);
		assertTrue(texts(root(gallery)).contains("1/3"));
		ImageView player = (ImageView) gallery.findViewById(R.id.im_player);
		// Page one's picture is 480 by 640, so reaching that ratio proves the large picture of
		// page one has loaded.
		waitFor(() -> ratio(player) == 480.0 / 640);

		// A double tap lays the large picture aside, the finger swipes to the next page, and a
		// double tap on it brings back the large picture of that page.
		Taps.doubleTap(player);
		idle(500);
		assertEquals(View.GONE, player.getVisibility());
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewpage_guide);
		// Dragging from x 300 to x 20 at a steady y is a 280 px leftward swipe, which moves the
		// pager one page on; the 1000 ms idle lets the scroll settle before the counter is read.
		Taps.drag(pager, 300, 200, 20, 200);
		idle(1000);
		assertTrue(texts(root(gallery)).contains("2/3"));
		Taps.doubleTap(pager.getChildAt(1));
		idle(500);
		assertEquals(View.VISIBLE, player.getVisibility());
		// Page two's picture is 480 by 360, so a ratio of 4/3 shows the large picture now belongs
		// to the new page, not the first.
		waitFor(() -> ratio(player) == 480.0 / 360);

		// A tap hides the bars, another shows them.
		View bars = gallery.findViewById(R.id.ll_menubar);
		// Each touch is stamped with the current uptime, and the 500 ms idle moves that clock on,
		// so the two touches stay apart as two single taps.
		Taps.touch(player, SystemClock.uptimeMillis());
		idle(500);
		assertEquals(View.GONE, bars.getVisibility());
		Taps.touch(player, SystemClock.uptimeMillis());
		idle(500);
		assertEquals(View.VISIBLE, bars.getVisibility());

		tap(gallery, "收藏");
		waitFor(() -> "收藏成功".equals(toast()));
		ImageView icon = (ImageView) gallery.findViewById(R.id.im_collect_icon);
		// The icon is compared by the resource it was created from, which tells the collected
		// state without reading pixels.
		assertEquals(R.drawable.im_picture_show_menu_collected_icon,
				shadowOf(icon.getDrawable()).getCreatedFromResId());
		gallery.onBackPressed();
		// Robolectric does not deliver results between activities, so the gallery's result code
		// and intent are fed to the detail by hand; only then can the detail's collect icon follow
		// the change.
		shadowOf(detail).receiveResult(open, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		assertEquals(R.drawable.im_news_detail_collected, DetailTest.collectState(detail));
	}

	@Test
	public void theLargePictureTellsATapFromASidewaysDrag() {
		PictureShowDetailActivity gallery = openFromDetail();
		ExhibitionView player = (ExhibitionView) gallery.findViewById(R.id.im_player);
		// Any loaded bitmap is enough here, since only the touch handling is checked.
		waitFor(() -> ratio(player) > 0);
		List<String> taps = new ArrayList<String>();
		player.setOnTouch((x, y) -> taps.add(x + "," + y));
		// A drag of 200 px across with only 4 px of vertical drift must report no tap, while the
		// single touch after it reports exactly one.
		Taps.drag(player, 50, 100, 250, 104);
		assertEquals(0, taps.size());
		Taps.touch(player, SystemClock.uptimeMillis());
		assertEquals(1, taps.size());
	}

	/** The user's download records */
	@SuppressWarnings("unchecked")
	private static List<DownModel> downs() {
		// Reads the download list that was stored for user u1001 under key_down; the cast is
		// unchecked, so a wrong stored type would only fail where the list is used.
		return (List<DownModel>) SPUtil.getObjectFromShare(RuntimeEnvironment.getApplication(), "u1001", "key_down");
	}

	@Test
	public void downloadSavesThePictureOnceAndRecordsIt() {
		login();
		File file = new File(AppConfig.IMAGE_CACHE_DIR, "n001_1.jpg");
		// Deleting the cached file first means a non-empty file afterwards can only have been
		// written by this run.
		file.delete();
		PictureShowDetailActivity gallery = openFromDetail();
		tap(gallery, "下载");
		waitFor(() -> "下载成功".equals(toast()));
		assertTrue(file.length() > 0);
		List<DownModel> downs = downs();
		assertEquals(1, downs.size());
		assertEquals(file.getPath(), downs.get(0).getFilepath());
		assertEquals(480, downs.get(0).getWidth());
		// 480 by 640 are the first picture's dimensions, as the ratio check in the first test also
		// shows; getHight is the model's own spelling.
		assertEquals(640, downs.get(0).getHight());

		// A second download of the same picture must only toast that it is already there and must
		// add no second record.
		tap(gallery, "下载");
		assertEquals("已下载", toast());
		assertEquals(1, downs().size());
	}

	@Test
	public void loggedOutAsksToLogInAndNoPicturesRefusesDownload() {
		PictureShowDetailActivity gallery = openFromDetail();
		// Logged out, both the download and the collect action must open LoginActivity and show
		// the same login prompt.
		for (String action : new String[] { "下载", "收藏" }) {
			tap(gallery, action);
			assertEquals(LoginActivity.class.getName(), nextStarted(gallery).getComponent().getClassName());
			assertEquals("您还没有登录，请先登录", toast());
		}

		// A picture post without pictures, from the 美图 list
		for (JsonElement news : server.getData().getAsJsonArray("news")) {
			if ("p001".equals(news.getAsJsonObject().get("acskey").getAsString())) {
				news.getAsJsonObject().add("piclist", new JsonArray());
			}
		}
		TypePicActivity list = start(TypePicActivity.class, CategoryTest.typeIntent("美图", "MT"));
		waitFor(() -> Taps.find(root(list), "卡斯特手袋大片") != null);
		tap(list, "卡斯特手袋大片");
		// The gallery does not start at once on the tap, so the test waits until a started
		// activity is queued before following it.
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		PictureShowDetailActivity empty = follow(nextStarted(list));
		// With no pictures the counter reads 0/0, and a download is refused with a toast instead
		// of saving anything.
		assertTrue(texts(root(empty)).contains("0/0"));
		tap(empty, "下载");
		assertEquals("暂无美图数据", toast());
	}
}
