/*
 * Checks the news detail screen, opened either from a row of the 女装 category list or from a push
 * intent that carries only a news id. The screen counts as loaded once its picture-count text is
 * filled. The tests read the title, date, source and count, follow a body link by calling the web
 * view client, and check the share intent. They also check that 收藏 sends a logged-out user to log
 * in and otherwise adds or removes the news in the server's collection for u1001. collectState
 * reads which drawable resource the collect button was given, so the icon can be compared without
 * rendering.
 */
package com.norrarix.shedian.activity.main;

import static com.norrarix.shedian.activity.main.Taps.root;
import static com.norrarix.shedian.activity.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.ScreenTest;
import com.norrarix.shedian.activity.user.LoginActivity;
import com.norrarix.shedian.model.NewsModel;
import com.norrarix.shedian.share.ShareObj;
import com.norrarix.shedian.share.ShareOptionDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 12: the news detail, opened from a row of a category list as the drawer opens it. */
public class DetailTest extends ScreenTest {

	/** The detail of the news row with that title in the 女装 list, loaded. */
	public static NewsDetailActivity openFromList(String title) {
		TypeActivity list = start(TypeActivity.class,
				TypeActivity.actionAddClass(RuntimeEnvironment.getApplication(), "女装", "T0101"));
		waitFor(() -> Taps.find(root(list), title) != null);
		tap(list, title);
		Intent open = nextStarted(list);
		// The row's intent must carry the tapped news before the detail is started from it.
		assertEquals(title, ((NewsModel) open.getSerializableExtra("data")).getTitle());
		return loaded(follow(open));
	}

	static NewsDetailActivity loaded(NewsDetailActivity detail) {
		TextView number = (TextView) detail.findViewById(R.id.tv_number);
		// The count text is set only when the detail answer arrives, so a non-empty text marks the
		// load as done.
		waitFor(() -> number.getText().length() > 0);
		return detail;
	}

	/** The drawable the collect button shows. */
	static int collectState(NewsDetailActivity detail) {
		// The resource id that the button's background drawable was created from.
		return shadowOf(detail.findViewById(R.id.tv_collect).getBackground()).getCreatedFromResId();
	}

	private static String collected() {
		// The collected news keys the server holds for u1001, as JSON text, in order.
		return server.getData().getAsJsonObject("collections").get("u1001").toString();
	}

	@Test
	public void detailShowsNewsBodyPictureCountLinkAndShare() {
		NewsDetailActivity detail = openFromList("阿洛拉春夏系列发布");
		List<String> texts = texts(root(detail));
		assertTrue(texts.toString(), texts.containsAll(List.of("阿洛拉春夏系列发布", "日期：2024-05-28 10:00:00",
				"来源：奢店", "3P")));
		WebView web = (WebView) detail.findViewById(R.id.webview_content);
		// The body goes to the web view as data, so it is checked through the last
		// loadDataWithBaseURL call.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("以亚麻与真丝为主"));

		// A link in the body
		String link = "http://api.example:8080/shed/page/brand-story.html";
		// A link tap is simulated by handing the URL straight to the web view's client, which must
		// open it in DetailReloadActivity.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		Intent page = nextStarted(detail);
		assertEquals(DetailReloadActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(link, page.getStringExtra(DetailReloadActivity.EXTRAS_URL));

		tap(detail, "分享");
		Intent share = nextStarted(detail);
		assertEquals(ShareOptionDialog.class.getName(), share.getComponent().getClassName());
		ShareObj obj = (ShareObj) share.getSerializableExtra("data");
		assertEquals("阿洛拉春夏系列发布", obj.getTitle());
		// The share link is built from the news key n001.
		assertEquals("http://api.example:8080/shed/share/news.html?id=n001", obj.getUrl());
	}

	@Test
	public void collectAndUncollectLoggedInAskToLogInLoggedOut() {
		NewsDetailActivity detail = openFromList("阿洛拉夏季衬衫指南");
		tap(detail, "收藏");
		assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
		assertEquals("您还没有登录，请先登录", toast());

		login();
		NewsDetailActivity mine = openFromList("阿洛拉夏季衬衫指南");
		// The seeded collection does not hold this news, so the button starts uncollected.
		assertEquals(R.drawable.im_news_detail_collect, collectState(mine));
		tap(mine, "收藏");
		waitFor(() -> "收藏成功".equals(toast()));
		assertEquals(R.drawable.im_news_detail_collected, collectState(mine));
		// Collecting appends this news's key to the end of the server's list.
		assertEquals("[\"n002\",\"p001\",\"n004\"]", collected());
		tap(mine, "收藏");
		waitFor(() -> "取消收藏成功".equals(toast()));
		assertEquals(R.drawable.im_news_detail_collect, collectState(mine));
		// Uncollecting removes only that key and leaves the earlier two.
		assertEquals("[\"n002\",\"p001\"]", collected());
	}

	@Test
	public void pushWithOnlyNewsIdLoadsThatNewsAndCollects() {
		login();
		// As the push receiver opens it
		Intent intent = new Intent();
		intent.setClass(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
		// Only a news id, with no NewsModel, so the screen must fetch the whole detail itself.
		intent.putExtra("newId", "n003");
		// With the server down no detail comes, and 收藏 does nothing.
		offline(() -> {
			NewsDetailActivity early = start(NewsDetailActivity.class, intent);
			waitFor(() -> "未知错误！！！".equals(toast()));
			tap(early, "收藏");
			// No detail has arrived, so 收藏 leaves the icon unchanged.
			assertEquals(R.drawable.im_news_detail_collect, collectState(early));
		});
		// The same intent started again with the server back in reach.
		NewsDetailActivity detail = loaded(start(NewsDetailActivity.class, intent));
		assertTrue(texts(root(detail)).containsAll(List.of("阿洛拉联名丝巾上市", "1P")));
		tap(detail, "收藏");
		waitFor(() -> "收藏成功".equals(toast()));
		assertEquals("[\"n002\",\"p001\",\"n003\"]", collected());
	}
}
