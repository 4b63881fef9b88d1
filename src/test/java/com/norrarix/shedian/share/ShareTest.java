/*
 * Tests the share flow from the chooser (ShareOptionDialog) and the text editor (ShareMsgActivity)
 * through a platform's authorize page (ShareSDKUIShell) to what the platform received.
 * ShareSDK.getShared() keeps the ShareParams each platform was handed, keyed by platform name, and
 * is cleared before every test. A platform not yet signed in opens the authorize page first; its
 * button1 signs in and its tv_left closes it. Results reach the screens through the main looper,
 * so every check of a toast, the notification or the record comes after idle().
 */
package com.norrarix.shedian.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.ScreenTest;
import com.norrarix.shedian.activity.main.DetailTest;
import com.norrarix.shedian.activity.main.NewsDetailActivity;
import com.norrarix.shedian.activity.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKUIShell;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

/** Jobs 28 to 30: the share chooser, the share with edited text, the authorize page title. */
public class ShareTest extends ScreenTest {

	private static final String WECHAT_MISSING = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
	private static final String LINK = "http://api.example:8080/shed/share/news.html?id=n001";

	@Before
	public void clearShared() {
		// The record is reached by a static call and so outlives a test; without clearing, the
		// isEmpty checks would see shares from earlier tests.
		ShareSDK.getShared().clear();
	}

	// job 28 (and 30 on a first share): a news detail reached from its list shares to Sina weibo
	@Test
	public void chooserFromNewsDetail() {
		NewsDetailActivity detail = DetailTest.openFromList("阿洛拉春夏系列发布");
		tap(detail, "分享");
		ShareOptionDialog chooser = follow(nextStarted(detail));
		chooser.findViewById(R.id.ll_sina).performClick();
		// Picking a platform closes the chooser at once, before the authorize page appears.
		assertTrue(chooser.isFinishing());

		ShareSDKUIShell page = follow(nextStarted(chooser));
		assertEquals(Arrays.asList("返回", "新浪微博", "授权 SinaWeibo 登录", "授权"),
				texts(page.getWindow().getDecorView()));
		page.findViewById(android.R.id.button1).performClick();
		idle();
		// Sina weibo's text is the title in 《》, a space, the content, then the link.
		assertEquals("《阿洛拉春夏系列发布》 阿洛拉发布春夏通勤系列，以亚麻与真丝为主。" + LINK,
				ShareSDK.getShared().get(SinaWeibo.NAME).text);
		assertEquals("分享成功", toast());
	}

	// job 29: the box starts with the content, an empty text is refused, the edited text is shared
	@Test
	public void shareEditedText() {
		ShareObj data = obj("标题", "阿洛拉发布春夏通勤系列", LINK);
		data.setPlatName(TencentWeibo.NAME);
		ShareMsgActivity editor = start(ShareMsgActivity.class, intent(ShareMsgActivity.class, data));
		EditText box = (EditText) editor.findViewById(R.id.et_content);
		assertEquals("阿洛拉发布春夏通勤系列", box.getText().toString());

		// Text of only spaces counts as empty: a toast appears and the editor stays open.
		box.setText("  ");
		editor.findViewById(R.id.tv_share).performClick();
		assertEquals("请输入分享内容", toast());
		assertFalse(editor.isFinishing());

		box.setText("真丝衬衫不错");
		editor.findViewById(R.id.tv_share).performClick();
		ShareSDKUIShell page = follow(nextStarted(editor));
		assertTrue(texts(page.getWindow().getDecorView()).contains("腾讯微博"));
		page.findViewById(android.R.id.button1).performClick();
		idle();
		// The edited text goes out as typed, with the link appended and no title prefix.
		assertEquals("真丝衬衫不错" + LINK, ShareSDK.getShared().get(TencentWeibo.NAME).text);
		// The editor reports the result in a notification, where the chooser uses a toast.
		assertEquals("分享成功", notice());
	}

	// job 30: the login screen's QQ zone sign-in shows ShareAdapter's title; its back closes the page
	@Test
	public void authorizeTitleFromLogin() {
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.im_qq).performClick();
		ShareSDKUIShell page = follow(nextStarted(login));
		assertEquals(Arrays.asList("返回", "QQ空间", "授权 QZone 登录", "授权"),
				texts(page.getWindow().getDecorView()));
		// tv_left is the page's back. Closing the page without signing in cancels, shown here as a
		// sign-in cancel and in results() as a share cancel.
		page.findViewById(R.id.tv_left).performClick();
		assertTrue(page.isFinishing());
		idle();
		assertEquals("授权操作已取消", toast());
	}

	// the weibos: the 140-character rule, and a link that passes 140 alone
	@Test
	public void weiboTextRules() {
		String link = "http://a.example/n1";
		// The 200-character content is cut: of the 60 characters allowed before the 19-character
		// link, the 《标题》 prefix and its space take 5, leaving 55.
		Platform.ShareParams sp = share(obj("标题", repeat("文", 200), link), R.id.ll_tecent, TencentWeibo.NAME);
		// (139 - 19) / 2 = 60 characters before the link
		assertEquals("《标题》 " + repeat("文", 55) + link, sp.text);

		String longLink = "http://a.example/" + repeat("x", 130);
		sp = share(obj("标题", "短文", longLink), R.id.ll_sina, SinaWeibo.NAME);
		// The link alone is 17 + 130 = 147 characters, over 140, so the text is just the link and
		// the title and content are dropped.
		assertEquals(longLink, sp.text);
	}

	// QQ zone: title, text, picture and link; without a link the shop address, without text the title
	@Test
	public void qzoneParams() {
		ShareObj data = obj("标题", "内容", LINK);
		data.setImageUrl("http://media.example:8080/shed/upload/news/n001.jpg");
		Platform.ShareParams sp = share(data, R.id.ll_qzone, QZone.NAME);
		assertEquals(Arrays.asList("标题", "内容", "http://media.example:8080/shed/upload/news/n001.jpg", LINK, LINK),
				Arrays.asList(sp.title, sp.text, sp.imageUrl, sp.titleUrl, sp.siteUrl));

		// Empty content falls back to the title, and a null link falls back to the shop address
		// for both urls.
		sp = share(obj("标题", "", null), R.id.ll_qzone, QZone.NAME);
		assertEquals(Arrays.asList("标题", "标题", "http://www.shop.example/", "http://www.shop.example/"),
				Arrays.asList(sp.title, sp.text, sp.titleUrl, sp.siteUrl));
	}

	// WeChat, its moments and QQ say the client is missing and the chooser stays; cancel closes it
	@Test
	public void missingClientsAndCancel() {
		ShareOptionDialog chooser = start(ShareOptionDialog.class, intent(ShareOptionDialog.class, obj("标题", "内容", LINK)));
		int[] ids = { R.id.ll_wechant, R.id.ll_moment, R.id.ll_qq };
		String[] says = { WECHAT_MISSING, WECHAT_MISSING, "目前您的QQ版本过低或未安装QQ，需要安装QQ才能使用" };
		for (int i = 0; i < ids.length; i++) {
			chooser.findViewById(ids[i]).performClick();
			idle();
			assertEquals(says[i], toast());
			// A missing client is reported by toast and the chooser stays open for another choice.
			assertFalse(chooser.isFinishing());
		}
		ShareObj data = obj("标题", "内容", LINK);
		data.setPlatName(Wechat.NAME);
		ShareMsgActivity editor = start(ShareMsgActivity.class, intent(ShareMsgActivity.class, data));
		editor.findViewById(R.id.tv_share).performClick();
		idle();
		assertEquals(WECHAT_MISSING, toast());
		// The editor also stops on the missing client, so no platform recorded a share.
		assertTrue(ShareSDK.getShared().isEmpty());

		chooser.findViewById(R.id.tv_cancel).performClick();
		assertTrue(chooser.isFinishing());
		assertNull(shadowOf(chooser).getNextStartedActivity());
	}

	// the platform's result: closed authorize page stops, an error fails (a missing WeChat client by its exception)
	@Test
	public void results() {
		ShareOptionDialog chooser = start(ShareOptionDialog.class, intent(ShareOptionDialog.class, obj("标题", "内容", LINK)));
		chooser.findViewById(R.id.ll_sina).performClick();
		ShareSDKUIShell page = follow(nextStarted(chooser));
		page.findViewById(R.id.tv_left).performClick();
		idle();
		assertEquals("分享已取消", toast());
		assertTrue(ShareSDK.getShared().isEmpty());

		Platform wechat = ShareSDK.getPlatform(chooser, Wechat.NAME);
		// onError is called directly with 9, the share action number in Platform; an exception of
		// any other class gives the general failure toast.
		chooser.onError(wechat, 9, new IllegalStateException());
		idle();
		assertEquals("分享失败", toast());
		// This private class cannot be named by app code, so the screens can recognise the missing
		// client only by the exception's class name, not its type.
		chooser.onError(wechat, 9, new WechatClientNotExistException());
		idle();
		assertEquals(WECHAT_MISSING, toast());

		ShareMsgActivity editor = start(ShareMsgActivity.class, intent(ShareMsgActivity.class, new ShareObj()));
		editor.onError(wechat, 9, new WechatClientNotExistException());
		idle();
		// ShareMsgActivity gives the same message through its notification.
		assertEquals(WECHAT_MISSING, notice());
	}

	/** Named as the SDK's exception for a missing WeChat client. */
	private static class WechatClientNotExistException extends Exception {
	}

	private static ShareObj obj(String title, String content, String url) {
		ShareObj data = new ShareObj();
		data.setTitle(title);
		data.setContent(content);
		data.setUrl(url);
		return data;
	}

	private static Intent intent(Class<?> screen, ShareObj data) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", data);
	}

	/** Shares through a new chooser by the platform's button; what the platform got. */
	private static Platform.ShareParams share(ShareObj data, int button, String platName) {
		ShareOptionDialog chooser = start(ShareOptionDialog.class, intent(ShareOptionDialog.class, data));
		chooser.findViewById(button).performClick();
		return signIn(chooser, platName);
	}

	/** Signs in on the authorize page when the platform opened it. */
	private static Platform.ShareParams signIn(Activity screen, String platName) {
		Intent next = shadowOf(screen).getNextStartedActivity();
		// No page opens when the platform already has a signed-in user, so the helper serves both
		// a first and a later share.
		if (next != null) {
			ShareSDKUIShell page = follow(next);
			page.findViewById(android.R.id.button1).performClick();
		}
		// Platform results are posted to the main looper; draining it lets the share reach the
		// record.
		idle();
		return ShareSDK.getShared().get(platName);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the share notification that ShareMsgActivity shows. */
	private static String notice() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the ticker text of the notification posted under this id; String.valueOf turns a
		// null ticker into the text "null".
		return String.valueOf(shadowOf(nm).getNotification(165191050).tickerText);
	}

	private static String repeat(String s, int n) {
		// Builds n NUL characters and replaces each one with s, so repeat("文", 3) gives "文文文".
		return new String(new char[n]).replace("\0", s);
	}

	/** Taps the clickable view that shows this text. */
	private static void tap(Activity screen, String text) {
		View v = find(screen.getWindow().getDecorView(), text);
		// Climbs from the matching text view to the nearest ancestor with a click listener, since
		// the text view itself may have none.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	private static View find(View view, String text) {
		// Searches depth-first for the first shown TextView whose whole text equals the given
		// text, so hidden views and partial matches are skipped.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
