/*
 * Drives the user center screen as reached from the home screen's user icon and checks what it
 * shows and starts: the logged-in and logged-out page, the update check and package install,
 * feedback, copying the account to the clipboard, and the paged system notices with their detail
 * page. Each test builds the center through centerScreen, which follows the intent the home screen
 * started, then taps views and follows the next started intent into the child screen. Several
 * tests change the inherited server's data or read its log, and the package file that versionCheck
 * downloads is deleted after every test.
 */
package com.norrarix.shedian.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norrarix.shedian.AppConfig;
import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.main.MainActivity;
import com.norrarix.shedian.activity.main.NewWapActivity;
import com.norrarix.shedian.util.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAbsListView;

import java.io.File;
import java.util.List;

/** Jobs 21 to 23: the user center reached from home, its entries, feedback, follow us, notices. */
public class UserCenterTest extends UserScreens {

	/** Home, then its user icon. */
	private static ActivityController<UserCenterActivity> centerScreen() {
		// The center is not started directly: its intent comes from the home screen's own tap, so
		// the test also checks that the user icon leads there.
		MainActivity home = start(MainActivity.class, new Intent());
		tap(home, R.id.im_user);
		// setup takes the activity through create, start and resume; the controller is returned so
		// a caller can pause and resume the center later, as the notices test does.
		return Robolectric.buildActivity(UserCenterActivity.class, nextStarted(home)).setup();
	}

	private static UserCenterActivity center() {
		return centerScreen().get();
	}

	private static List<String> page(Activity center) {
		return texts(center.findViewById(R.id.ll_user));
	}

	@Test
	public void userCenterStateLogoutAndFling() {
		// key_num is saved before the center is built so the page reads it on creation; the page
		// then shows it as the text "2".
		login();
		SPUtil.saveInt("key_num", 2);
		UserCenterActivity center = center();
		assertTrue(page(center).containsAll(List.of("小奢", "修改密码", "2", "退出")));
		// While logged in, the bottom button logs out: the stored user is cleared and the same
		// page, without being rebuilt, switches to the logged-out labels.
		tap(center, R.id.tv_bt);
		assertNull(user());
		List<String> out = page(center);
		assertTrue(out.contains("登录"));
		assertFalse(out.contains("小奢") || out.contains("修改密码"));

		// A leftward swipe (dx -200) leaves the screen open; the rightward one (dx 200) finishes
		// it.
		fling(center, -200);
		assertFalse(center.isFinishing());
		fling(center, 200);
		assertTrue(center.isFinishing());
	}

	/** A fast horizontal swipe over the page, between the entries and the bottom button. */
	private static void fling(Activity screen, int dx) {
		View bt = screen.findViewById(R.id.tv_bt);
		int[] at = new int[2];
		bt.getLocationInWindow(at);
		// x is chosen so the swipe is centred on 160: for dx 200 the points are 60, 160, 260, and
		// for dx -200 they are 260, 160, 60.
		float x = 160 - dx / 2f;
		// Eight pixels above the bottom button's top in the window, so the touch lands on the page
		// rather than on the button.
		float y = at[1] - 8;
		long t = SystemClock.uptimeMillis();
		// Three events 20 ms apart cover 200 pixels in 40 ms; they go through the activity's
		// dispatchTouchEvent so gesture handling at the activity level sees them.
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2f, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	/** The downloaded package stays on the storage that the start-up's update check also reads. */
	@After
	public void removePackage() {
		// Runs even when nothing was downloaded; File.delete then returns false without throwing.
		new File(AppConfig.UPDATE_APP, "shedian_2.apk").delete();
	}

	@Test
	public void versionCheck() {
		UserCenterActivity center = center();
		// The server's first version entry is edited in place, and its versioncode decides whether
		// the center finds an update.
		JsonObject version = server.getData().getAsJsonArray("versions").get(0).getAsJsonObject();
		version.addProperty("versioncode", "1");
		// With versioncode 1 the check answers with the already-latest toast and shows no dialog.
		assertEquals("您已经是最新版本了", send(center, R.id.rl_version_update));

		version.addProperty("versioncode", "2");
		File apk = new File(AppConfig.UPDATE_APP, "shedian_2.apk");
		// Deleted first so the positive button has to download the package rather than find it on
		// storage.
		apk.delete();
		tap(center, R.id.rl_version_update);
		// Waits past any ProgressDialog to the dialog that offers the update.
		waitFor(() -> dialog() != null && !(dialog() instanceof ProgressDialog));
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("发现最新版本1.1"));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The center finishes once the download completes and the install intent is started.
		waitFor(center::isFinishing);
		Intent install = nextStarted(center);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the file under AppConfig.UPDATE_APP, and the file is
		// non-empty, so the bytes were written before the intent was sent.
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertTrue(apk.length() > 0);
		assertTrue(server.getLog().contains("下载 /shed/download/shedian-1.1.apk"));
	}

	@Test
	public void feedback() {
		UserCenterActivity center = center();
		tap(center, R.id.rl_feedback);
		FeedBackActivity feedback = follow(nextStarted(center));
		type(feedback, R.id.et_content, "希望多些鞋包资讯");
		// The email is checked before anything else here: with content filled in, me@mail alone is
		// refused.
		type(feedback, R.id.et_email, "me@mail");
		assertEquals("请输入正确的邮箱地址", send(feedback, R.id.tv_commit));
		type(feedback, R.id.et_email, "me@mail.example");
		// The email now passes, so the empty content is what gets refused.
		type(feedback, R.id.et_content, "");
		assertEquals("请输入反馈内容", send(feedback, R.id.tv_commit));
		type(feedback, R.id.et_content, "希望多些鞋包资讯");
		assertEquals("意见反馈成功", send(feedback, R.id.tv_commit));
		// A successful submit closes the feedback screen, and the server's feedback array holds
		// exactly what was typed.
		assertTrue(feedback.isFinishing());
		JsonObject held = server.getData().getAsJsonArray("feedback").get(0).getAsJsonObject();
		assertEquals("me@mail.example", held.get("email").getAsString());
		assertEquals("希望多些鞋包资讯", held.get("content").getAsString());
	}

	@Test
	public void followUsCopiesTheAccount() {
		UserCenterActivity center = center();
		tap(center, R.id.rl_attention);
		AttentionActivity attention = follow(nextStarted(center));
		tap(attention, R.id.tv_copy);
		assertEquals("公众号已经成功复制到剪贴板", toast());
		ClipboardManager clip = (ClipboardManager) attention.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text is read back from the system clipboard, not from the screen.
		assertEquals("示例", clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void systemNoticesPageByPageAndDetail() {
		// Set before the center is built so its tv_num starts out shown; after the notices are
		// visited and the center resumes, tv_num is expected to be hidden.
		SPUtil.saveInt("key_num", 2);
		ActivityController<UserCenterActivity> center = centerScreen();
		tap(center.get(), R.id.rl_sys_notice);
		// open pauses the center first, so center.resume at the end is a real return to it.
		SysNoticeActivity notices = open(center, nextStarted(center.get()));
		ListView list = notices.findViewById(R.id.lv_refreshlist);
		waitFor(() -> list.getCount() == 10);
		assertTrue(texts(list).contains("奢店 1.1 版本上线"));

		ShadowAbsListView scroll = shadowOf(list);
		// Reports items 0 to 9 of 10 as visible, the last one included; the idle events that
		// follow (state 0 is SCROLL_STATE_IDLE) then ask for the next page, and the second idle
		// event has no new onScroll before it.
		scroll.getOnScrollListener().onScroll(list, 0, 10, 10);
		// the next page fails with the server down and comes with the next scroll to the end
		offline(() -> {
			scroll.getOnScrollListener().onScrollStateChanged(list, 0);
			waitFor(() -> "未知错误！！！".equals(toast()));
		});
		scroll.getOnScrollListener().onScrollStateChanged(list, 0);
		// After the failed attempt, the next idle event loads the second page's single notice: 10
		// + 1 = 11.
		waitFor(() -> list.getCount() == 11);

		// Position 0 opens the first notice, whose title, date, source and HTML content the detail
		// screen shows.
		shadowOf(list).performItemClick(0);
		SysNoticeDetailActivity detail = follow(nextStarted(notices));
		assertTrue(texts(detail.getWindow().getDecorView()).containsAll(
				List.of("奢店 1.1 版本上线", "日期：2024-05-25 09:01:00", "来源：奢店")));
		WebView web = detail.findViewById(R.id.webview_content);
		// The content arrives asynchronously and is loaded with loadDataWithBaseURL, so the test
		// waits for that call before reading its data.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("第 1 条系统通知的内容。"));

		String link = "http://api.example:8080/shed/page/join.html";
		// A link followed inside the content starts NewWapActivity with the URL as its "data"
		// extra.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		Intent wap = nextStarted(detail);
		assertEquals(NewWapActivity.class.getName(), wap.getComponent().getClassName());
		assertEquals(link, wap.getSerializableExtra("data"));

		// Resuming the center after the notices were shown hides tv_num even though key_num was 2.
		center.resume();
		assertEquals(View.GONE, center.get().findViewById(R.id.tv_num).getVisibility());
	}
}
