/*
 * Checks the two web screens reached through links. tapLink stands in for a user's tap by calling
 * the WebViewClient's shouldOverrideUrlLoading directly, and the next started intent is then
 * followed into the new activity. The first test goes from the about page to the wap screen and
 * closes it. The second goes from a news detail to the reload screen. It feeds that screen's
 * history by hand, then checks the progress bar, back navigation and the share intent.
 */
package com.norrarix.shedian.activity.main;

import static com.norrarix.shedian.activity.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.ScreenTest;
import com.norrarix.shedian.model.MenuModel;
import com.norrarix.shedian.share.ShareObj;
import com.norrarix.shedian.share.ShareOptionDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Job 13: the web pages, from a link on the about page and from a link in a news body. */
public class WebTest extends ScreenTest {

	/** Taps a link in the page: the page's client decides where it goes. */
	private static void tapLink(WebView web, String url) {
		// The return value is ignored; the asserts after each call check whether the client
		// started a screen or loaded the url itself.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	@Test
	public void wapPageShowsItsUrlAndCloses() {
		MenuModel menu = new MenuModel();
		menu.setMenuid("106");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class);
		// The about screen reads this MenuModel from its "data" extra.
		intent.putExtra("data", menu);
		AboutActivity about = start(AboutActivity.class, intent);
		WebView aboutWeb = (WebView) about.findViewById(R.id.webview_content);
		// The link is only tapped once the page body has been loaded with loadDataWithBaseURL, so
		// the client is in place.
		waitFor(() -> shadowOf(aboutWeb).getLastLoadDataWithBaseURL() != null);
		String link = "http://api.example:8080/shed/page/join.html";
		tapLink(aboutWeb, link);

		NewWapActivity wap = follow(nextStarted(about));
		// The wap screen loads the tapped url itself.
		assertEquals(link, shadowOf((WebView) wap.findViewById(R.id.webview_content)).getLastLoadedUrl());
		tap(wap, "关闭");
		assertTrue(wap.isFinishing());
	}

	@Test
	public void detailLinkPageGoesBackThroughItsHistoryThenClosesAndShares() {
		NewsDetailActivity detail = DetailTest.openFromList("阿洛拉春夏系列发布");
		String story = "http://api.example:8080/shed/page/brand-story.html";
		tapLink((WebView) detail.findViewById(R.id.webview_content), story);
		DetailReloadActivity page = follow(nextStarted(detail));
		WebView web = (WebView) page.findViewById(R.id.webview_content);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(story, shadow.getLastLoadedUrl());
		View bar = page.findViewById(R.id.web_process);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Calling onPageFinished by hand plays the end of loading, after which the progress bar
		// must be invisible.
		shadow.getWebViewClient().onPageFinished(web, story);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		// Robolectric's WebView keeps no history of its own: each page goes in as it loads.
		shadow.pushEntryToHistory(story);
		String care = "http://api.example:8080/shed/page/care.html";
		// A link inside the reload screen loads in the same WebView and starts no other screen.
		tapLink(web, care);
		assertEquals(care, shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory(care);

		// With two history entries, the first 返回 goes back to the story without finishing; the
		// second, with no history left, finishes the screen.
		tap(page, "返回");
		assertEquals(story, web.getUrl());
		assertFalse(page.isFinishing());
		tap(page, "返回");
		assertTrue(page.isFinishing());

		// The share intent carries a ShareObj built from news item n001 that the page came from,
		// not from the page's own url.
		tap(page, "分享");
		Intent share = nextStarted(page);
		assertEquals(ShareOptionDialog.class.getName(), share.getComponent().getClassName());
		ShareObj obj = (ShareObj) share.getSerializableExtra("data");
		assertEquals("阿洛拉春夏系列发布", obj.getTitle());
		assertEquals("http://api.example:8080/shed/share/news.html?id=n001", obj.getUrl());
		assertEquals("http://m.app-server.example:8080/shed/upload/news/n001.jpg", obj.getImageUrl());
	}
}
