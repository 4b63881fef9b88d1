/*
 * Drives the launcher, the guide pager and the ad pager end to end against the stub server's
 * version and ad data. launch starts the splash and waits until its two requests appear in the
 * server log. leave moves the clock past the 3 s delay and returns the screen the splash started
 * next. The default data offers an update, so tests that need no dialog first empty the versions
 * list. Tests that need a returning user store the first-launch flag as false and save a logged-in
 * user. Several tests launch twice to check what the first launch remembered: the first-launch
 * flag, a declined version and a leftover package.
 */
package com.norrarix.shedian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrarix.shedian.AppConfig;
import com.norrarix.shedian.R;
import com.norrarix.shedian.ScreenTest;
import com.norrarix.shedian.activity.main.MainActivity;
import com.norrarix.shedian.util.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Jobs 1 to 4: the splash, the guide, the ad pages and the update on start, from the launcher. */
public class StartTest extends ScreenTest {

	/** Starts the launcher as Android does, and waits for both of its requests to be answered. */
	private static LoadingActivity launch() {
		// The target is counted from the log's current size, so launch can be called twice in one
		// test. For example, a log of 2 makes the second launch wait for 4.
		int answered = server.getLog().size() + 2;
		LoadingActivity loading = start(LoadingActivity.class, new Intent());
		waitFor(() -> server.getLog().size() >= answered);
		// Runs the UI work that the answers posted, such as showing the update dialog, before the
		// caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
		return loading;
	}

	/** The update dialog that the splash shows, with its texts. */
	private static AlertDialog updateDialog(List<String> texts) {
		waitFor(() -> dialog() != null && dialog().isShowing());
		// Reads the dialog's texts from its window, so the title, the message and the button
		// labels come out in layout order.
		texts.addAll(texts(dialog().getWindow().getDecorView()));
		return dialog();
	}

	/** Taps a button of the dialog; the dialog hands the tap on through the main looper. */
	private static void answer(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the 3 s go by; returns the screen that the splash went on to. */
	private static Intent leave(LoadingActivity loading) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The splash may finish on a later looper turn, so the intent is taken only once it has
		// finished.
		waitFor(loading::isFinishing);
		return nextStarted(loading);
	}

	private static void notFirstLaunch() {
		SPUtil.saveboolean(LoadingActivity.KEY_IS_FIRST, false);
	}

	/** The page that the pager shows now. */
	private static ImageView page(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// Pages sit side by side, so the one on screen is the child whose left edge equals the
			// scroll. On a 480 px pager showing page 2, that is the child at left 960 with scrollX
			// 960.
			if (child.getLeft() == pager.getScrollX()) {
				return (ImageView) child;
			}
		}
		throw new AssertionError("no page shown");
	}

	private static Bitmap bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void firstLaunchShowsTheGuideAndTheNextOneHome() {
		// With no versions there is no update dialog, so nothing holds the splash back.
		server.getData().add("versions", new JsonArray());
		LoadingActivity loading = launch();
		assertNull(dialog());
		// At 2.9 s the splash must still be up. leave then moves the clock on past the 3 s delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertFalse(loading.isFinishing());
		assertEquals(GuideActivity.class.getName(), leave(loading).getComponent().getClassName());

		// The second launch expects home, so the first launch must have recorded that the guide
		// has been seen.
		assertEquals(MainActivity.class.getName(), leave(launch()).getComponent().getClassName());
		assertNull(dialog());
	}

	@Test
	public void guidePagesInOrderTheLastLeadsHome() {
		server.getData().add("versions", new JsonArray());
		GuideActivity guide = follow(leave(launch()));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpage_guide);
		int[] pictures = { R.drawable.im_guide1, R.drawable.im_guide2, R.drawable.im_guide3,
				R.drawable.im_guide4, R.drawable.im_guide5 };
		for (int i = 0; i < pictures.length; i++) {
			assertEquals(i, pager.getCurrentItem());
			assertTrue(bitmap(page(pager)).sameAs(
					BitmapFactory.decodeResource(guide.getResources(), pictures[i])));
			if (i < pictures.length - 1) {
				// Tapping any page before the last must start nothing.
				page(pager).performClick();
				assertNull(shadowOf(guide).getNextStartedActivity());
			}
			// The swipe after the last page keeps the pager on page 4, which the check after the
			// loop confirms.
			swipe(pager);
		}
		assertEquals(4, pager.getCurrentItem());
		page(pager).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void adPagesShowTheServersAdsInOrderTheLastLeadsHome() {
		notFirstLaunch();
		login();
		JsonObject second = server.getData().getAsJsonArray("ads").get(1).getAsJsonObject();
		// Only the second ad gets its size set here. The first ad's 480x800 bitmap comes from the
		// seeded data.
		second.addProperty("spicwidth", "300");
		second.addProperty("spicheight", "500");
		LoadingActivity loading = launch();
		// The seeded data offers an update, so the dialog is answered No to let the splash go on.
		answer(updateDialog(new ArrayList<String>()), AlertDialog.BUTTON_NEGATIVE);
		AdsActivity ads = follow(leave(loading));
		ViewPager pager = (ViewPager) ads.findViewById(R.id.viewpage_guide);
		assertEquals(2, pager.getAdapter().getCount());
		// Pictures load in the background. The wait ends only when the page holds a bitmap of the
		// expected width, not a placeholder.
		waitFor(() -> page(pager).getDrawable() instanceof BitmapDrawable && bitmap(page(pager)).getWidth() == 480);
		assertEquals(800, bitmap(page(pager)).getHeight());
		page(pager).performClick();
		assertNull(shadowOf(ads).getNextStartedActivity());

		swipe(pager);
		assertEquals(1, pager.getCurrentItem());
		waitFor(() -> page(pager).getDrawable() instanceof BitmapDrawable && bitmap(page(pager)).getWidth() == 300);
		assertEquals(500, bitmap(page(pager)).getHeight());
		page(pager).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(ads).getComponent().getClassName());
		assertTrue(ads.isFinishing());
	}

	@Test
	public void optionalUpdateNoGoesOnAndTheSameVersionIsNotOfferedAgain() {
		List<String> texts = new ArrayList<String>();
		LoadingActivity loading = launch();
		AlertDialog offer = updateDialog(texts);
		assertEquals(Arrays.asList("版本更新", "发现最新版本1.1，是否更新？更新内容：新增美图下载，修复已知问题。",
				"是", "否"), texts);
		// the 3 s are over, the splash still waits for the answer
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(loading.isFinishing());
		answer(offer, AlertDialog.BUTTON_NEGATIVE);
		// Answering No leaves at once, without waiting for the timer.
		assertTrue(loading.isFinishing());
		assertEquals(GuideActivity.class.getName(), nextStarted(loading).getComponent().getClassName());

		LoadingActivity again = launch();
		// The latest dialog is still the first one, which means the second launch showed none: the
		// declined version is not offered again.
		assertSame(offer, dialog());
		assertEquals(MainActivity.class.getName(), leave(again).getComponent().getClassName());
	}

	@Test
	public void nextLaunchShowsAdsOnlyToALoggedInUserWhileTheServerHasAds() {
		// No update is offered, so only the ad rule decides where the splash goes.
		server.getData().add("versions", new JsonArray());
		notFirstLaunch();
		assertEquals(MainActivity.class.getName(), leave(launch()).getComponent().getClassName());

		// Logged in, but the ads list is now empty, so the splash still goes home.
		login();
		server.getData().add("ads", new JsonArray());
		assertEquals(MainActivity.class.getName(), leave(launch()).getComponent().getClassName());
	}

	@Test
	public void withTheServerDownTheSplashStillGoesHome() throws IOException {
		notFirstLaunch();
		login();
		StubServer.start().setProxy().stop();
		try {
			// start is used instead of launch because the two requests never reach the server log,
			// so launch would wait for ever.
			LoadingActivity loading = start(LoadingActivity.class, new Intent());
			assertEquals(MainActivity.class.getName(), leave(loading).getComponent().getClassName());
			assertNull(dialog());
		} finally {
			server.setProxy();
		}
	}

	@Test
	public void yesDownloadsAndAPackageFailingTheSignatureCheckIsDeletedAndTheSplashGoesOn() throws IOException {
		// The package path that the update saves to and then checks.
		File file = new File(AppConfig.UPDATE_APP, "shedian_2.apk");
		LoadingActivity loading = launch();
		answer(updateDialog(new ArrayList<String>()), AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> "下载失败".equals(toast()));
		// The server log shows that the download request was made before the check failed.
		assertTrue(server.getLog().contains("下载 /shed/download/shedian-1.1.apk"));
		assertFalse(file.exists());
		// the optional update failed: the splash goes on once its 3 s are over
		assertEquals(GuideActivity.class.getName(), leave(loading).getComponent().getClassName());

		// a package left from before is checked without a new download
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		int downloads = server.getLog().size();
		LoadingActivity again = launch();
		// Cleared so that the toast checked below comes from this check and not from the first
		// download.
		ShadowToast.reset();
		answer(updateDialog(new ArrayList<String>()), AlertDialog.BUTTON_POSITIVE);
		// Only the launcher's two requests were logged, so the leftover file was checked without
		// any new download.
		assertEquals(downloads + 2, server.getLog().size());
		assertEquals("下载失败", toast());
		assertFalse(file.exists());
		assertEquals(MainActivity.class.getName(), leave(again).getComponent().getClassName());
	}

	@Test
	public void aForcedUpdateOffersOnlyYesEvenForADeclinedVersion() {
		// Marks version code 2 as declined, which would normally stop the offer.
		SPUtil.saveString(LoadingActivity.KEY_UPNO, "2");
		// The forced flag on the offered version overrides the decline, and the dialog shows only
		// Yes.
		server.getData().getAsJsonArray("versions").get(0).getAsJsonObject().addProperty("qzupdate", "1");
		List<String> texts = new ArrayList<String>();
		LoadingActivity loading = launch();
		AlertDialog offer = updateDialog(texts);
		assertEquals(Arrays.asList("版本更新", "发现最新版本1.1，是否更新？更新内容：新增美图下载，修复已知问题。", "是"),
				texts);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// With no No button and the delay over, the splash still waits.
		assertFalse(loading.isFinishing());
	}

	@Test
	public void aNewerVersionThanTheDeclinedOneIsOffered() {
		SPUtil.saveString(LoadingActivity.KEY_UPNO, "2");
		JsonObject newer = server.getData().getAsJsonArray("versions").get(0).getAsJsonObject().deepCopy();
		// The copy becomes version code 3 and name 1.2, newer than the declined code 2. It is
		// appended after the original.
		newer.addProperty("versioncode", "3");
		newer.addProperty("versionname", "1.2");
		server.getData().getAsJsonArray("versions").add(newer);
		List<String> texts = new ArrayList<String>();
		launch();
		updateDialog(texts);
		// The message must name 1.2, the newer of the two versions.
		assertTrue(texts.get(1), texts.get(1).startsWith("发现最新版本1.2，"));
	}
}
