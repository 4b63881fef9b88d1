/*
 * Tests the downloads list and the picture screen it opens. downloaded writes a real bitmap file
 * and appends a DownModel to the user's "key_down" object in SPUtil's store, and records reads
 * that list back. The screen is opened from the user center after login. Items and marks are
 * counted by walking the list for view ids, hidden views included, and a mark counts only when its
 * icon is visible and was made from the checked drawable. The touch helpers send events through
 * the activity's dispatchTouchEvent and idle the main looper between them, so gesture timing on
 * the picture screen sees real gaps.
 */
package com.norrarix.shedian.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrarix.shedian.AppConfig;
import com.norrarix.shedian.R;
import com.norrarix.shedian.ScreenTest;
import com.norrarix.shedian.model.DownModel;
import com.norrarix.shedian.util.BitmapUtil;
import com.norrarix.shedian.util.SPUtil;
import com.norrarix.shedian.util.widget.multicolumn.MultiColumnListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 27: my downloads, reached from the user center. The records are made as the gallery makes
 * them: the picture saved in IMAGE_CACHE_DIR, a DownModel added to the user's "key_down" list.
 */
public class MyDownloadTest extends ScreenTest {

	/** Saves a picture of this size and records it as downloaded by the user */
	private static void downloaded(String userid, String name, int w, int h) throws IOException {
		BitmapUtil.saveMyBitmap(AppConfig.IMAGE_CACHE_DIR, name + ".jpg",
				Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
		// Reads the current list first, so several calls for one user add up instead of replacing
		// each other.
		List<DownModel> downlist = records(userid);
		if (downlist == null) {
			downlist = new ArrayList<DownModel>();
		}
		DownModel model = new DownModel();
		// The path must match the file just saved, because the picture screen opens it from disk.
		model.setFilepath(AppConfig.IMAGE_CACHE_DIR + File.separator + name + ".jpg");
		model.setWidth(w);
		model.setHight(h);
		downlist.add(model);
		// Records are kept per user id, so u2002's records stay apart from u1001's.
		SPUtil.saveObjectToShare(RuntimeEnvironment.getApplication(), userid, "key_down", downlist);
	}

	@SuppressWarnings("unchecked")
	private static List<DownModel> records(String userid) {
		return (List<DownModel>) SPUtil.getObjectFromShare(RuntimeEnvironment.getApplication(),
				userid, "key_down");
	}

	/** Logged in, from the user center */
	private static MyDownloadActivity open() {
		login();
		UserCenterActivity center = start(UserCenterActivity.class, null);
		center.findViewById(R.id.rl_my_download).performClick();
		return follow(nextStarted(center));
	}

	private static TextView right(Activity activity) {
		return (TextView) activity.findViewById(R.id.tv_right);
	}

	private static MultiColumnListView list(MyDownloadActivity down) {
		return (MultiColumnListView) down.findViewById(R.id.list_view);
	}

	/** The views with this id under root, shown or not */
	private static List<View> all(View root, int id, List<View> found) {
		// Hidden views count too, unlike Taps.find, which skips any view that is not visible.
		if (root.getId() == id) {
			found.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				all(((ViewGroup) root).getChildAt(i), id, found);
			}
		}
		return found;
	}

	private static int items(MyDownloadActivity down) {
		// Each item has one im_icon, so this counts the rows that currently have views.
		return all(list(down), R.id.im_icon, new ArrayList<View>()).size();
	}

	private static int marked(MyDownloadActivity down) {
		int marked = 0;
		for (View icon : all(list(down), R.id.im_selelct_icon, new ArrayList<View>())) {
			// The shadow records which resource a drawable came from; a visible icon made from
			// another drawable is an unmarked item.
			if (icon.getVisibility() == View.VISIBLE && shadowOf(((ImageView) icon).getDrawable())
					.getCreatedFromResId() == R.drawable.im_list_item_checked) {
				marked++;
			}
		}
		return marked;
	}

	/** Opens the only downloaded picture by tapping it */
	private static MyPictureShowDetailActivity openOnly(MyDownloadActivity down) {
		waitFor(() -> items(down) == 1);
		((View) list(down).findViewById(R.id.im_icon).getParent()).performClick();
		return follow(nextStarted(down));
	}

	/** A touch on the middle of the screen, as the window delivers it */
	private static void touch(Activity activity, int action, long downTime) {
		View root = activity.getWindow().getDecorView();
		// The down time stays fixed for both down and up while the event time is read fresh, so
		// the 60 ms idle shows up as the length of the press.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
				root.getWidth() / 2f, root.getHeight() / 2f, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void tap(Activity activity) {
		long down = SystemClock.uptimeMillis();
		touch(activity, MotionEvent.ACTION_DOWN, down);
		idle(60);
		touch(activity, MotionEvent.ACTION_UP, down);
	}

	private static void doubleTap(Activity activity) {
		tap(activity);
		// The second tap starts 100 ms after the first, well inside the usual double-tap timeout.
		idle(100);
		tap(activity);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void aDownloadedPictureOpensFromItsFile() throws IOException {
		downloaded("u1001", "p001_1", 30, 40);
		MyPictureShowDetailActivity show = openOnly(open());
		// The title is the file name of the downloaded picture.
		assertEquals("p001_1.jpg", ((TextView) show.findViewById(R.id.tv_title)).getText().toString());
		ImageView photo = (ImageView) show.findViewById(R.id.im_photo);
		// The bitmap is decoded from the saved file, and its height of 40 shows it came from this
		// 30 by 40 picture.
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight() == 40);
	}

	@Test
	public void listedForTheLoggedInUserOnly() throws IOException {
		downloaded("u2002", "p002_1", 30, 40);
		MyDownloadActivity down = open();
		// u1001 has no records, so the screen reports that there is no data, and u2002's record is
		// not listed.
		assertEquals("暂无已下载数据", toast());
		right(down).performClick();
		// With nothing listed, the right button stays 编辑 after a press.
		assertEquals("编辑", right(down).getText().toString());
	}

	@Test
	public void editMarksAndDeleteRemovesThem() throws IOException {
		downloaded("u1001", "p001_1", 30, 40);
		downloaded("u1001", "p001_2", 40, 30);
		downloaded("u1001", "p003_1", 30, 30);
		MyDownloadActivity down = open();
		waitFor(() -> items(down) == 3);
		right(down).performClick();
		assertEquals("删除", right(down).getText().toString());
		// a tap in edit mode marks or unmarks, as the list's item click does
		list(down).performItemClick(null, 0, 0);
		list(down).performItemClick(null, 2, 0);
		list(down).performItemClick(null, 1, 0);
		list(down).performItemClick(null, 1, 0);
		waitFor(() -> marked(down) == 2);
		// Taps in edit mode start no activity.
		assertNull(shadowOf(down).getNextStartedActivity());
		right(down).performClick();
		assertEquals("删除成功", toast());
		assertEquals("编辑", right(down).getText().toString());
		List<DownModel> left = records("u1001");
		assertEquals(1, left.size());
		// Deleting the first and third records leaves the second, p001_2.
		assertTrue(left.get(0).getFilepath().endsWith("p001_2.jpg"));
		waitFor(() -> items(down) == 1 && marked(down) == 0);
	}

	@Test
	public void doubleTapSwitchesViewsAndTapTogglesTheTitleBar() throws IOException {
		downloaded("u1001", "p001_1", 30, 40);
		MyPictureShowDetailActivity show = openOnly(open());
		View photo = show.findViewById(R.id.im_photo);
		View player = show.findViewById(R.id.im_player);
		View title = show.findViewById(R.id.tv_title);

		tap(show);
		// Idling 500 ms lets any delayed handling of the single tap run before the title is
		// checked.
		idle(500);
		assertFalse(title.isShown());
		tap(show);
		idle(500);
		assertTrue(title.isShown());

		doubleTap(show);
		// A double tap swaps the photo for the player at once, and a second one swaps them back,
		// while the title bar stays shown.
		assertEquals(View.GONE, photo.getVisibility());
		assertEquals(View.VISIBLE, player.getVisibility());
		idle(500);
		assertTrue(title.isShown());
		doubleTap(show);
		assertEquals(View.VISIBLE, photo.getVisibility());
		assertEquals(View.GONE, player.getVisibility());
	}
}
