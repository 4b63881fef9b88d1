/*
 * Drives the app's push feedback receiver with broadcasts and checks three effects: the notice
 * count saved under "key_num", the home screen's user icon, and the screen a clicked notification
 * starts. A "showed" push adds one to the count. A "clicked" push with action type 0 takes one off
 * and opens the notice detail, or the news detail when its custom content has a newsid. Every push
 * drains the main looper before returning, so the receiver has run by the next assertion.
 */
package com.norrarix.shedian.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.ScreenTest;
import com.norrarix.shedian.activity.main.MainActivity;
import com.norrarix.shedian.activity.main.NewsDetailActivity;
import com.norrarix.shedian.activity.user.ReceiveNoticeDetailActivity;
import com.norrarix.shedian.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Job 24: notifications from the XGPush stand-in raise the notice count; a click opens and lowers it. */
public class SysNoticReceiveTest extends ScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The push service's feedback broadcast for a notification. */
	private void push(String type, String custom, int action) {
		Intent intent = new Intent("com.tencent.android.tpush.action.FEEDBACK");
		// Limits delivery to receivers in this app's package.
		intent.setPackage(app.getPackageName());
		intent.putExtra("type", type);
		intent.putExtra("custom_content", custom);
		intent.putExtra("action_type", action);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int userIcon(MainActivity home) {
		ImageView icon = home.findViewById(R.id.im_user);
		// The resource id the drawable was made from, so icons compare by resource rather than by
		// image.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void shownRaisesTheCountAndAClickOpensTheNoticeOrTheNews() {
		SPUtil.saveboolean("key_updata", false);
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(R.drawable.im_home_title_user_no, userIcon(home.get()));
		push("showed", null, 0);
		push("showed", null, 0);
		// The icon is checked only after a pause and resume, where the home screen picks up the
		// new count.
		home.pause().resume();
		assertEquals(R.drawable.im_home_title_user_has, userIcon(home.get()));
		home.get().findViewById(R.id.im_user).performClick();
		assertTrue(shown(follow(nextStarted(home.get()))).contains("2"));

		push("clicked", "{\"id\":\"N02\"}", 0);
		// Two shown and one clicked leave 2 - 1 = 1.
		assertEquals(1, SPUtil.getInt("key_num"));
		ReceiveNoticeDetailActivity notice = follow(opened());
		waitFor(() -> shown(notice).contains("系统通知 2"));
		WebView web = notice.findViewById(R.id.webview_content);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("第 2 条系统通知的内容。"));

		push("clicked", "{\"id\":\"N03\",\"newsid\":\"n001\"}", 0);
		assertEquals(0, SPUtil.getInt("key_num"));
		NewsDetailActivity news = follow(opened());
		waitFor(() -> shown(news).contains("阿洛拉春夏系列发布"));
	}

	@Test
	public void aDeletedNotificationOpensNothingAndTheCountStopsAtZero() {
		push("showed", null, 0);
		// Action type 2, a deleted notification, leaves the count at 1 and starts no screen.
		push("clicked", "{\"id\":\"N02\"}", 2);
		assertEquals(1, SPUtil.getInt("key_num"));
		assertNull(shadowOf(app).getNextStartedActivity());
		push("clicked", "{\"id\":\"N02\"}", 0);
		push("clicked", "{\"id\":\"N01\"}", 0);
		// Two clicks from 1 give 0, not -1, so the count does not go below zero.
		assertEquals(0, SPUtil.getInt("key_num"));
	}

	private static List<String> shown(Activity screen) {
		return texts(screen.getWindow().getDecorView());
	}

	/** The screen that the receiver started from the application. */
	private Intent opened() {
		// Read from the application's shadow because the receiver starts the screen from the
		// application, not from an activity; reading it also removes it from the queue.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no screen opened", intent);
		return intent;
	}
}
