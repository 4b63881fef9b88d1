/*
 * Exercises two list widgets on a 320-pixel-wide page. The first test wraps a two-column list in a
 * pull-to-refresh view built in code and checks column layout, item positions, scroll reports and
 * the header and footer pull listeners. The second drives RefreshListView, which works on the
 * views of ListActivity's widget_refreshlist layout, through replacing, appending, clicking and
 * pulling. Layout is forced by explicit measure and layout calls and gestures are sent as raw
 * touch events, so the sizes and positions in the assertions follow from the fixed 100-pixel row
 * height.
 */
package com.norrarix.shedian.util.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.norrarix.shedian.util.widget.adapter.BaseListAdapter;
import com.norrarix.shedian.util.widget.multicolumn.MultiColumnListView;
import com.norrarix.shedian.util.widget.multicolumn.MulticolumPullToRefreshView;
import com.norrarix.shedian.util.widget.multicolumn.PLA_AbsListView;
import com.norrarix.shedian.util.widget.multicolumn.PLA_AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The list widgets: columns, item clicks, scroll to the end, pull down and up, RefreshListView. */
@RunWith(RobolectricTestRunner.class)
public class RefreshWidgetsTest {

	/** A page holding only the refresh list. */
	public static class ListActivity extends BaseActivity {
		public ListActivity() {
			// Supplies the lv_refreshlist, tv_refreshlist_nodata and pull_refreshlist views that
			// the second test looks up.
			super(R.layout.widget_refreshlist);
		}

		@Override
		public void findIds() {
		}

		@Override
		public void initViews() {
		}
	}

	/** Rows 100 px high showing their text. */
	static class TextAdapter extends BaseListAdapter<String> {
		TextAdapter(BaseActivity activity, List<String> list) {
			super(activity, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = convertView == null ? new TextView(activity) : (TextView) convertView;
			view.setText(mList.get(position));
			// A fixed height makes positions predictable: five rows per column fill 500 pixels.
			view.setHeight(100);
			return view;
		}
	}

	private static List<String> rows(int from, int count) {
		List<String> list = new ArrayList<String>();
		for (int i = from; i < from + count; i++) {
			list.add("row" + i);
		}
		return list;
	}

	private static void layout(View view, int width, int height) {
		// Exact specs force this size whatever the test display is; call again after any change
		// that must be laid out.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// One down, one move and one up at x 50, 50 ms apart, so the whole drag is a single jump
		// from fromY to toY.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	@Test
	public void multiColumnListLaysOutClicksScrollsAndPulls() {
		ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
		final List<String> data = rows(0, 10);
		TextAdapter adapter = new TextAdapter(activity, data);

		MulticolumPullToRefreshView pull = new MulticolumPullToRefreshView(activity, null);
		MultiColumnListView list = new MultiColumnListView(activity);
		pull.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Normally the inflater calls this; the view is built in code, so it is called by hand
		// once the list is its child.
		pull.onFinishInflate();
		activity.setContentView(pull, new ViewGroup.LayoutParams(320, 400));

		TextView head = new TextView(activity);
		head.setHeight(50);
		list.addHeaderView(head);
		TextView foot = new TextView(activity);
		// A gone footer still takes a list position, as does the header, so the list counts 10
		// rows + 2 = 12.
		foot.setVisibility(View.GONE);
		list.addFooterView(foot);
		list.setAdapter(adapter);

		final int[] clicked = { -1 };
		list.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				clicked[0] = position;
			}
		});
		final List<Integer> states = new ArrayList<Integer>();
		final int[] last = { -1 };
		list.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
				states.add(scrollState);
			}

			@Override
			public void onScroll(PLA_AbsListView view, int first, int visible, int total) {
				// The last visible position, which reaches getCount() - 1 at the end of the list.
				last[0] = first + visible - 1;
			}
		});
		final int[] pulls = new int[2];
		pull.setOnHeaderRefreshListener(new MulticolumPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(MulticolumPullToRefreshView view) {
				pulls[0]++;
			}
		});
		pull.setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(MulticolumPullToRefreshView view) {
				pulls[1]++;
			}
		});
		layout(pull, 320, 400);

		// Two columns of five rows each, below the header.
		ViewGroup columns = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
		assertEquals(2, columns.getChildCount());
		assertEquals(5, ((ViewGroup) columns.getChildAt(0)).getChildCount());
		assertEquals(5, ((ViewGroup) columns.getChildAt(1)).getChildCount());
		// Each column is 320 / 2 = 160 wide, so the second starts at 160.
		assertEquals(160, columns.getChildAt(1).getLeft());
		// Rows alternate between columns: row0 goes left, row1 right.
		assertEquals("row1", ((TextView) ((ViewGroup) columns.getChildAt(1)).getChildAt(0)).getText());

		// Row 3 sits at list position 4, after the header.
		((ViewGroup) columns.getChildAt(1)).getChildAt(1).performClick();
		// Column 1 holds rows 1, 3, 5, 7 and 9, so its second child is row 3.
		assertEquals(4, clicked[0]);

		// Pull down at the top calls the header listener.
		drag(pull, 100, 390);
		assertEquals(1, pulls[0]);
		// Returns the header to rest; layout runs again so the scroll below starts from the reset
		// view.
		pull.setReset();
		layout(pull, 320, 400);

		// Scrolling to the end shows the footer position, then goes idle.
		list.scrollTo(0, 10000);
		assertEquals(list.getCount() - 1, last[0]);
		// Both give 11: the header at 0, rows at 1 to 10, the footer at 11.
		assertEquals(adapter.getCount() + 1, last[0]);
		// 300 ms of main-looper time lets the scroll settle and report the idle state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(PLA_AbsListView.OnScrollListener.SCROLL_STATE_IDLE,
				(int) states.get(states.size() - 1));

		// Pull up at the end calls the footer listener.
		drag(pull, 390, 100);
		assertEquals(1, pulls[1]);

		// More rows go into the columns.
		data.addAll(rows(10, 4));
		adapter.notifyDataSetChanged();
		// The 14 rows alternate, so the left column gets rows 0, 2 and so on up to 12, seven in
		// all.
		assertEquals(7, ((ViewGroup) columns.getChildAt(0)).getChildCount());
		// 14 rows plus the header and the footer.
		assertEquals(16, list.getCount());
	}

	@Test
	public void refreshListReplacesAppendsAndPulls() {
		ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
		List<String> data = new ArrayList<String>();
		TextAdapter adapter = new TextAdapter(activity, data);
		final int[] events = new int[2];
		final int[] clicked = { -1 };
		RefreshListView<String> refresh = new RefreshListView<String>(activity,
				new RefreshListView.PullEvent() {
					@Override
					public void refreshEvent() {
						events[0]++;
					}

					@Override
					public void loadMoreEvent() {
						events[1]++;
					}
				}, data, adapter, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						clicked[0] = position;
					}
				});
		ListView listView = (ListView) activity.findViewById(R.id.lv_refreshlist);
		TextView nodata = (TextView) activity.findViewById(R.id.tv_refreshlist_nodata);

		refresh.initListView(rows(0, 3));
		// No header or footer here: three rows give a count of 3, and the no-data text is hidden.
		assertEquals(3, listView.getCount());
		assertEquals(View.GONE, nodata.getVisibility());
		refresh.loadMoreList(rows(3, 2));
		// Rows are appended to the same list given to the constructor, so data holds 3 + 2.
		assertEquals(5, data.size());
		refresh.loadMoreList(null);
		// A null page adds nothing and tells the user there is no more.
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		listView.performItemClick(null, 2, 2);
		// The position reaches the listener unchanged.
		assertEquals(2, clicked[0]);

		View pull = activity.findViewById(R.id.pull_refreshlist);
		// At 2000 pixels the five 100-pixel rows fill only 500, so the list is at both its top and
		// its end.
		layout(pull, 320, 2000);
		drag(pull, 100, 600);
		assertEquals(1, events[0]);
		// The rows fit on the page, so a pull up loads more.
		drag(pull, 600, 100);
		assertEquals(1, events[1]);

		refresh.initListView(null);
		assertEquals(0, data.size());
		// A null page empties the list and shows the no-data text in its place.
		assertEquals(View.VISIBLE, nodata.getVisibility());
		assertTrue(nodata.getText().length() > 0);
	}
}
