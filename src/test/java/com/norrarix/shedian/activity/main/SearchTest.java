/*
 * Drives the search screen under Robolectric. open starts the activity and runs the main looper
 * for 300 ms, and search types a keyword into the box and taps the search button. The tests then
 * wait on the result list and on the intents the screen starts. The first test checks an empty
 * keyword, paging over the server's canned results, and which screen a hit opens. The second
 * clears the stored keywords first, since that table outlives each test, and checks that a
 * repeated keyword is kept once and offered back.
 */
package com.norrarix.shedian.activity.main;

import static com.norrarix.shedian.activity.main.Taps.root;
import static com.norrarix.shedian.activity.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.ScreenTest;
import com.norrarix.shedian.content.Content;
import com.norrarix.shedian.content.Data;
import com.norrarix.shedian.model.NewsDetailModel;
import com.norrarix.shedian.model.NewsModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Job 17: search, as the home screen's search button opens it. */
public class SearchTest extends ScreenTest {

	/** The screen, once its suggestions are set up. */
	static SerchActivity open() {
		SerchActivity search = start(SerchActivity.class, new Intent());
		// idleFor runs every task due within the next 300 ms of looper time, not just those
		// already queued, so work the screen posts during setup has run before the test types.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return search;
	}

	static void search(SerchActivity search, String keyword) {
		((AutoCompleteTextView) search.findViewById(R.id.tv_title)).setText(keyword);
		// Taps.find skips EditText views, so the keyword just typed into the box is never taken
		// for the button.
		tap(search, "搜索");
	}

	@Test
	public void searchRefusesNoKeywordPagesResultsAndOpensDetailOrGallery() {
		SerchActivity search = open();
		search(search, "");
		// The refusal is read from the latest toast, before any list has been asked for.
		assertEquals("请输入搜索关键字", toast());

		// Eleven news about 阿洛拉, ten a page
		search(search, "阿洛拉");
		ListView list = (ListView) search.findViewById(R.id.lv_refreshlist);
		waitFor(() -> list.getCount() == 10);
		// Eleven results at ten a page leave one row for a second page; the helper gets the pull
		// view, a live row count and the expected total of 11.
		failedPageComesNext(search.findViewById(R.id.pull_refreshlist), list::getCount, 11);
		// Paging left the list at its end, and a ListView only has child views for rows in view,
		// so scrolling back to the top makes the first title findable.
		list.setSelection(0);
		waitFor(() -> Taps.find(root(search), "阿洛拉春夏系列发布") != null);
		tap(search, "阿洛拉春夏系列发布");
		Intent detail = nextStarted(search);
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the tapped NewsModel as its "data" extra, identified here by
		// its key.
		assertEquals("n001", ((NewsModel) detail.getSerializableExtra("data")).getAcskey());

		// A picture post opens the gallery once its detail has come.
		search(search, "美图");
		waitFor(() -> Taps.find(root(search), "卡斯特手袋大片") != null);
		tap(search, "卡斯特手袋大片");
		// Unlike a news hit, a picture post starts nothing at once, so the test waits until an
		// intent is queued.
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		Intent gallery = nextStarted(search);
		assertEquals(PictureShowDetailActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals("p001", ((NewsDetailModel) gallery.getSerializableExtra("data")).getAcskey());
	}

	@Test
	public void keywordIsKeptOnceAndOfferedNextTime() {
		// The database lives as long as the process: start from no history.
		RuntimeEnvironment.getApplication().getContentResolver().delete(Content.KeyWord.CONTENT_URI, null, null);
		SerchActivity search = open();
		search(search, "阿洛拉");
		search(search, "阿洛拉");
		// Searching the same keyword twice leaves a single stored row.
		assertEquals(1, Data.Keyword.queryKeyWordList(RuntimeEnvironment.getApplication()).size());

		SerchActivity next = open();
		AutoCompleteTextView box = (AutoCompleteTextView) next.findViewById(R.id.tv_title);
		ListAdapter suggestions = box.getAdapter();
		// A fresh screen's autocomplete adapter holds only the one stored keyword.
		assertEquals(1, suggestions.getCount());
		assertEquals("阿洛拉", suggestions.getItem(0));

		// Picking it puts it in the box and searches for it.
		box.setText("阿洛拉");
		// The listener is called directly with null views and position 0, the only suggestion; the
		// box text is set first, as choosing a suggestion would set it.
		box.getOnItemClickListener().onItemClick(null, null, 0, 0);
		ListView list = (ListView) next.findViewById(R.id.lv_refreshlist);
		waitFor(() -> list.getCount() == 10);
	}
}
