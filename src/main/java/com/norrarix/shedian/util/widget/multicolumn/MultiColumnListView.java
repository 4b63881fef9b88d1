/*
 * A staggered grid: header views, then a row of equal-width vertical columns, then footer views,
 * all stacked in one vertical LinearLayout. fillColumns rebuilds the columns whenever the adapter
 * is set or reports a change, putting each item into the column that is currently shortest by
 * measured height. Positions run headers first, then items, then footers, and visibility is worked
 * out by testing each view against the scroll window. A touch that starts on the registered
 * ViewPager and moves more sideways than vertically is not intercepted.
 */
package com.norrarix.shedian.util.widget.multicolumn;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流列表：头部视图在上，适配器的条目分几列（默认两列）排在中间，每个条目放进当前最短的一列，底部视图在下。
 * 内容放在一个竖直的 LinearLayout 里，整体随 ScrollView 滚动；适配器数据变化时重新排一遍。
 */
public class MultiColumnListView extends PLA_AbsListView {

	private static final int DEFAULT_COLUMN_NUMBER = 2;

	/**
	 * Nothing here changes this after construction; init creates this many columns.
	 */
	private int mColumnNumber = DEFAULT_COLUMN_NUMBER;
	// 头部、列、底部都放在这里
	private LinearLayout mContentLayout;
	// 横排的几列
	private LinearLayout mColumnLayout;
	private LinearLayout[] mColumns;

	private List<View> mHeaderViews = new ArrayList<View>();
	private List<View> mFooterViews = new ArrayList<View>();
	// 按适配器位置保存的条目视图，重排时当作 convertView 再用
	private List<View> mItemViews = new ArrayList<View>();

	private ListAdapter mAdapter;
	/**
	 * Any change, including invalidation, rebuilds every column from scratch.
	 */
	private DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillColumns();
		}

		@Override
		public void onInvalidated() {
			fillColumns();
		}
	};

	// 头部里的广告 ViewPager，在它上面横着滑时不拦截
	private ViewPager mViewPager;
	private boolean mTouchInPager;
	private float mDownX;
	private float mDownY;

	public MultiColumnListView(Context context) {
		super(context);
		init(context);
	}

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContentLayout = new LinearLayout(context);
		mContentLayout.setOrientation(LinearLayout.VERTICAL);
		// The content wraps its own height, so it can grow taller than this view and be scrolled.
		addView(mContentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mColumnLayout = new LinearLayout(context);
		mColumnLayout.setOrientation(LinearLayout.HORIZONTAL);
		mContentLayout.addView(mColumnLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mColumns = new LinearLayout[mColumnNumber];
		for (int i = 0; i < mColumnNumber; i++) {
			mColumns[i] = new LinearLayout(context);
			mColumns[i].setOrientation(LinearLayout.VERTICAL);
			// Width 0 with weight 1 gives each column an equal share of the row.
			mColumnLayout.addView(mColumns[i], new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/**
	 * 加在列的上面，按加入的顺序排
	 */
	public void addHeaderView(View v) {
		// Inserting at the current header count keeps headers in insertion order, just above the
		// column row. Example: with two headers, a third goes in at index 2, right before the
		// columns.
		mContentLayout.addView(v, mHeaderViews.size(), rowParams(v));
		mHeaderViews.add(v);
		invokeOnItemScrollListener();
	}

	/**
	 * 加在列的下面，按加入的顺序排
	 */
	public void addFooterView(View v) {
		// Appending puts footers after the column row and after earlier footers.
		mContentLayout.addView(v, rowParams(v));
		mFooterViews.add(v);
		invokeOnItemScrollListener();
	}

	/**
	 * 头部和底部占满一行，已有的宽高照旧
	 */
	private LinearLayout.LayoutParams rowParams(View v) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		if (params == null) {
			return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Only width and height are copied; margins and other fields of the old params are not.
		return new LinearLayout.LayoutParams(params.width, params.height);
	}

	/**
	 * 头部的广告图
	 */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer moves from the old adapter to the new one, so the old adapter no longer
		// triggers rebuilds.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		// Clearing the cache keeps views built for the old adapter from being passed to the new
		// one as convertView.
		mItemViews.clear();
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		fillColumns();
	}

	/**
	 * 把适配器的条目重新排进各列：依次放进当前最短的一列
	 */
	private void fillColumns() {
		for (LinearLayout column : mColumns) {
			column.removeAllViews();
		}
		// Old item views are offered back to getView at the same index, so an adapter that reuses
		// convertView can keep them.
		List<View> oldViews = new ArrayList<View>(mItemViews);
		mItemViews.clear();
		if (mAdapter != null) {
			int columnWidth = getColumnWidth();
			int[] heights = new int[mColumnNumber];
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// Ties go to the lowest column index. Example: heights {300, 250} send the item to
				// column 1.
				int shortest = 0;
				for (int c = 1; c < mColumnNumber; c++) {
					if (heights[c] < heights[shortest]) {
						shortest = c;
					}
				}
				LinearLayout column = mColumns[shortest];
				View convertView = i < oldViews.size() ? oldViews.get(i) : null;
				View item = mAdapter.getView(i, convertView, column);
				// Each rebuild gives the item a new listener for its current index, replacing any
				// click listener the adapter set on the view.
				item.setOnClickListener(new ItemClickListener(i));
				column.addView(item, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// Measured now, at column width with unbounded height, because the next item needs
				// the column heights before any layout pass has happened.
				item.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				heights[shortest] += item.getMeasuredHeight();
				mItemViews.add(item);
			}
		}
		requestLayout();
		invokeOnItemScrollListener();
	}

	/**
	 * 还没布局时按屏幕宽算
	 */
	private int getColumnWidth() {
		// Example: width 1080 with no padding gives 540 per column. Before the first layout the
		// width is 0, so the screen width is used instead.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (width <= 0) {
			width = getResources().getDisplayMetrics().widthPixels;
		}
		return width / mColumnNumber;
	}

	/**
	 * 条目点击，位置加上头部的个数
	 */
	private class ItemClickListener implements OnClickListener {
		private int index;

		ItemClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// The reported position counts headers first; with one header, item index 2 reports
			// position 3. The id comes from the adapter.
			performItemClick(v, mHeaderViews.size() + index, mAdapter.getItemId(index));
		}
	}

	@Override
	public int getCount() {
		return mHeaderViews.size() + mItemViews.size() + mFooterViews.size();
	}

	/**
	 * 位置对应的视图
	 */
	private View getViewAt(int position) {
		if (position < mHeaderViews.size()) {
			return mHeaderViews.get(position);
		}
		position -= mHeaderViews.size();
		if (position < mItemViews.size()) {
			return mItemViews.get(position);
		}
		// A position at or past getCount throws from List.get.
		return mFooterViews.get(position - mItemViews.size());
	}

	/**
	 * 视图在内容里的上沿
	 */
	private int getTopInContent(View v) {
		// Item views sit inside a column, so their top is relative to that column; adding the
		// column's top and the column row's top gives a top within mContentLayout. Headers and
		// footers are direct children and need nothing added.
		int top = v.getTop();
		if (v.getParent() != mContentLayout) {
			View column = (View) v.getParent();
			top += mColumnLayout.getTop() + column.getTop();
		}
		return top;
	}

	/**
	 * 视图有没有露在可见的区域里
	 */
	private boolean isInView(View v) {
		if (v.getVisibility() == View.GONE) {
			return false;
		}
		int viewTop = getScrollY();
		// A view counts if any part of it overlaps the window. Example: scrollY 500 and an inner
		// height of 800 give 500–1300, so a view spanning 1250–1450 is in view.
		int viewBottom = viewTop + getHeight() - getPaddingTop() - getPaddingBottom();
		int top = getTopInContent(v);
		return top + v.getHeight() > viewTop && top < viewBottom;
	}

	@Override
	public int getFirstVisiblePosition() {
		for (int i = 0; i < getCount(); i++) {
			if (isInView(getViewAt(i))) {
				return i;
			}
		}
		// Returns 0 when nothing overlaps the window.
		return 0;
	}

	@Override
	public int getLastVisiblePosition() {
		// 滚到底了，后面的底部视图也算看到
		if (!canScrollVertically(1)) {
			return getCount() - 1;
		}
		for (int i = getCount() - 1; i >= 0; i--) {
			if (isInView(getViewAt(i))) {
				return i;
			}
		}
		// With nothing visible this gives first minus one, so the visible count computed from
		// first to last comes out as zero.
		return getFirstVisiblePosition() - 1;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mViewPager != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				// Whether the down landed on the pager is decided once for each gesture.
				mTouchInPager = isInViewPager(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				// 在广告图上横着滑，交给广告图
				if (mTouchInPager && Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
					// Returning false leaves the gesture with the child; all other cases fall
					// through to the superclass's interception.
					return false;
				}
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean isInViewPager(MotionEvent ev) {
		if (!mViewPager.isShown()) {
			return false;
		}
		int[] location = new int[2];
		// Screen position and raw touch coordinates are compared, so how deeply the pager is
		// nested does not matter; a pager that is not shown never counts.
		mViewPager.getLocationOnScreen(location);
		float x = ev.getRawX();
		float y = ev.getRawY();
		return x >= location[0] && x < location[0] + mViewPager.getWidth()
				&& y >= location[1] && y < location[1] + mViewPager.getHeight();
	}
}
