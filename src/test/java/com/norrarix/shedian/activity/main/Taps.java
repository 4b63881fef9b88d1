/*
 * Simulates a finger on activity windows by walking the view tree from the decor view. find does a
 * depth-first search for the first visible TextView with matching text, skipping EditText. tap
 * climbs from that view to the first ancestor with a click listener, or to a row of an
 * AdapterView, and clicks it. touch, doubleTap and drag build raw MotionEvent sequences. pull
 * scrolls a pull view's content to one end and then uses drag to swipe across 80% of the view's
 * height.
 */
package com.norrarix.shedian.activity.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/** A finger on the content screens. */
public final class Taps {

	static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** The first shown view under root with that text, text boxes left out. */
	static TextView find(View root, String text) {
		// A view that is not visible hides its whole subtree, so its children are never searched.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && !(root instanceof EditText)
				&& text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		// The ViewGroup check sits in the loop condition, so leaf views skip the loop; children
		// are searched in order and the first hit wins.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the text: the nearest view that takes taps, or the list row that holds it. */
	static void tap(Activity activity, String text) {
		View view = find(root(activity), text);
		assertNotNull("nothing shows " + text, view);
		// Walks up through the parents until a parent is not a View, which ends the loop at the
		// view root.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			// A clickable view nearer the text wins over the list row that holds it.
			if (v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
			// List rows usually carry no click listener of their own, so the row's position is
			// looked up and the AdapterView's item click is fired, as a real tap would fire it.
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		// Reached only when neither a listener nor a list row was found all the way up to the
		// root.
		fail(text + " takes no taps");
	}

	/** Down and up in the view's middle at the given time. */
	static void touch(View view, long time) {
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		// Both events share the same down time; the up is stamped 50 ms later, though nothing
		// waits between the two dispatches.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	static void doubleTap(View view) {
		long t = SystemClock.uptimeMillis();
		touch(view, t);
		// The second touch is stamped 100 ms after the first.
		touch(view, t + 100);
	}

	static void drag(View view, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		// Ten equal MOVE steps, each stamped 10 ms apart. For example, a drag from y 900 to y 100
		// passes 820, 740 and so on, ending at 100.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	/** Scrolls the list in a pull view to its end and draws the finger up: more rows. */
	public static void pullUp(View pull) {
		pull(pull, true);
	}

	/** Scrolls the list in a pull view to its top and draws the finger down: refresh. */
	static void pullDown(View pull) {
		pull(pull, false);
	}

	private static void pull(View pull, boolean up) {
		// The list or scroller is taken to be the pull view's second child.
		View content = ((ViewGroup) pull).getChildAt(1);
		if (content instanceof ListView) {
			((ListView) content).setSelection(up ? ((ListView) content).getCount() - 1 : 0);
		} else {
			// Content that is not a list is scrolled by a large offset meant to pass its end, or
			// to 0 for the top.
			content.scrollTo(0, up ? 100000 : 0);
		}
		// Lets the new selection or scroll settle on the looper before the drag starts.
		shadowOf(Looper.getMainLooper()).idle();
		float x = pull.getWidth() / 2f;
		float end = pull.getHeight() * 0.9f;
		float top = pull.getHeight() * 0.1f;
		// Pulling up drags from 90% to 10% of the height. For a 1000 px view that is from 900 to
		// 100, and pulling down is the reverse.
		drag(pull, x, up ? end : top, x, up ? top : end);
	}
}
