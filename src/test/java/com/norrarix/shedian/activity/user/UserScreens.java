/*
 * Gives the user screen tests small steps that act as a user would: setting text, clicking a view,
 * clicking and reading the toast that answers a request, opening a child screen over a paused
 * parent, and handing a finished child's result back to its parent. Toasts, waiting and intent
 * following are inherited, and the stored user is read back from SPUtil under key_userinfo.
 */
package com.norrarix.shedian.activity.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norrarix.shedian.ScreenTest;
import com.norrarix.shedian.model.UserModel;
import com.norrarix.shedian.util.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The account screens as a user drives them: typing, tapping, coming back with a result. */
public abstract class UserScreens extends ScreenTest {

	/**
	 * Sets the text directly, with no key events; the view must be a TextView or a subclass such
	 * as EditText.
	 */
	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static void tap(Activity screen, int id) {
		// performClick returns true only when a click listener ran, so tapping a view with no
		// handler fails the test.
		assertTrue(screen.findViewById(id).performClick());
	}

	/** Taps and waits for the request's answer (its toast). */
	protected static String send(Activity screen, int id) {
		// Cleared first so a toast left by an earlier step is not taken as this request's answer.
		ShadowToast.reset();
		tap(screen, id);
		waitFor(() -> toast() != null);
		return toast();
	}

	/** The screen on top of parent, which pauses under it. */
	protected static <T extends Activity> T open(ActivityController<?> parent, Intent intent) {
		// Pausing the parent first mirrors a screen covered by another, so a later resume of its
		// controller is a real transition.
		parent.pause();
		return follow(intent);
	}

	/** The child finished: the parent gets its result. */
	protected static void back(Activity parent, Intent started, Activity child) {
		// The child must have called finish; its result code and data are then delivered as if
		// from the startActivityForResult that used started.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/** The child finished: the parent gets its result and resumes. */
	protected static void back(ActivityController<?> parent, Intent started, Activity child) {
		back(parent.get(), started, child);
		// The result is delivered before the resume, the order the platform uses when returning to
		// a screen.
		parent.resume();
	}

	/**
	 * Builds the screen with an empty intent and runs it up to resumed.
	 */
	protected static <T extends Activity> ActivityController<T> screen(Class<T> cls) {
		return Robolectric.buildActivity(cls, new Intent()).setup();
	}

	protected static UserModel user() {
		// Null when nobody is logged in, as after a logout.
		return (UserModel) SPUtil.getObjectFromShare("key_userinfo");
	}
}
