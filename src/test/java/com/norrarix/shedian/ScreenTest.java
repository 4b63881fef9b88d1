/*
 * Gives screen tests one shared stub server and the helpers they use to drive screens the way a
 * user would. The server is started once per test class and cleared before each test, so one
 * test's data edits do not leak into the next. The helpers start and follow screens, feed touch
 * events and frames to pagers, take the server offline for a block of steps, and read toasts,
 * dialogs and visible texts back out. Background requests only complete while waitFor runs the
 * looper, so every check on loaded data is preceded by a waitFor.
 */
package com.norrarix.shedian;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norrarix.shedian.activity.main.Taps;
import com.norrarix.shedian.model.UserModel;
import com.norrarix.shedian.net.Calls;
import com.norrarix.shedian.util.SPUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import stubserver.StubServer;

/**
 * Screens driven as a user drives them, against the server stand-in: the app's fixed hosts reach
 * it through the JVM proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

	/**
	 * Static so that all tests of a subclass share it. It is set in startServer and reset before
	 * every test.
	 */
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		server = StubServer.start().setProxy();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void resetServer() {
		server.reset();
	}

	/** Starts a screen as Android does: created, started, resumed and visible. */
	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen that the intent names. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Intent intent) {
		try {
			// The screen class comes from the intent's component name. A name that cannot be
			// loaded fails the test as an assertion rather than erroring out.
			return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The screen that this one started last. */
	protected static Intent nextStarted(Activity activity) {
		// Robolectric removes the intent it returns, so a second call gives the screen started
		// before it, or null. Tests rely on this to prove that a tap started nothing more.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		return intent;
	}

	/** Runs the main looper until done holds: requests answer from background threads. */
	protected static void waitFor(BooleanSupplier done) {
		Calls.waitFor(done);
	}

	/** Saves the seeded phone account as LoginActivity saves a logged-in user. */
	protected static UserModel login() {
		// The id u1001 is the key that the server data uses for this user's subscriptions and
		// collections.
		UserModel user = new UserModel();
		user.setUserid("u1001");
		user.setUsername("小奢");
		user.setLogintype("01");
		SPUtil.saveObjectToShare("key_userinfo", user);
		return user;
	}

	/** A finger drags the pager leftward by most of its width. */
	public static void swipe(ViewPager pager) {
		// Every event shares down time t. The eight moves are 20 ms apart and the up comes at 200
		// ms, which gives the pager a real velocity.
		long t = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		float x = pager.getWidth() * 0.9f;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 8; i++) {
			// Each step moves 10% of the width, so the finger goes from 90% to 10%. On a 480 px
			// pager that is from 432 to 48, a drag of 384 px.
			x -= pager.getWidth() * 0.1f;
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
		settle(pager);
	}

	/** Robolectric draws no frames: the pager settles in computeScroll, one call a frame. */
	public static void settle(ViewPager pager) {
		// Sixty 16 ms frames come to about 960 ms, which gives the settling scroll time to finish.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pager.computeScroll();
		}
	}

	/** Runs the steps with the server unreachable, as with no network, then brings it back. */
	protected static void offline(Runnable steps) {
		try {
			// A second server is started, the proxy is pointed at it and the server is stopped.
			// This leaves the proxy aimed at a closed port, so every request fails to connect.
			StubServer.start().setProxy().stop();
			steps.run();
		} catch (IOException e) {
			throw new AssertionError(e);
		} finally {
			// The proxy goes back to the shared server even when the steps throw, so later tests
			// are not left offline.
			server.setProxy();
		}
	}

	/** A pull for the next page fails with the server down; back up, the next pull brings that page. */
	protected static void failedPageComesNext(View pull, IntSupplier count, int rows) {
		offline(() -> {
			// Cleared first so that the wait below sees the error toast from this pull and not an
			// identical one from earlier.
			ShadowToast.reset();
			Taps.pullUp(pull);
			waitFor(() -> "未知错误！！！".equals(toast()));
		});
		Taps.pullUp(pull);
		// The count reaches rows only once the retried pull has added the page. BrandTest, for
		// example, expects its header plus six rows.
		waitFor(() -> count.getAsInt() == rows);
	}

	/** Adds n copies of the item with that acskey to the server's list, under keys of their own. */
	protected static List<String> copies(String list, String acskey, int n) {
		JsonArray items = server.getData().getAsJsonArray(list);
		List<String> keys = new ArrayList<String>();
		for (JsonElement item : items) {
			// Only the first item with that acskey is copied.
			if (acskey.equals(item.getAsJsonObject().get("acskey").getAsString())) {
				for (int i = 0; i < n; i++) {
					// Deep copies, so changing a copy's key leaves the original and the other
					// copies untouched. The copies are appended at the end of the list.
					JsonObject copy = item.getAsJsonObject().deepCopy();
					copy.addProperty("acskey", acskey + "-" + i);
					// Keys run from acskey-0 to acskey-(n-1). For example, p001 with n = 7 gives
					// p001-0 to p001-6.
					keys.add(acskey + "-" + i);
					items.add(copy);
				}
				// The method returns right after adding. The loop is iterating the same array that
				// add has just grown, so continuing the iteration would fail.
				return keys;
			}
		}
		throw new AssertionError("no " + acskey + " in " + list);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Every text that the views under root show, in layout order. */
	protected static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not visible skips its whole subtree. Hidden labels, such as a no-data
		// text that is gone, never appear in the list.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// Buttons are TextViews, so dialog button labels are collected as well. Parents come
			// before their children, in child order.
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
