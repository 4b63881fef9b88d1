/*
 * Turns this view's scroll changes into list-style callbacks: onScroll with visible positions
 * after every scroll, layout or listener change, plus scroll-state changes worked out from touch
 * and timing. Any scroll sets the state to touch scroll or fling, depending on whether a finger is
 * down. A delayed check, posted after each scroll and after a release, sets the state to idle once
 * both scrolling and touching have stopped for IDLE_DELAY ms. Visible positions come from
 * getFirstVisiblePosition, getLastVisiblePosition and getCount.
 */
package com.norrarix.shedian.util.widget.multicolumn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 多列列表的滚动部分：滚动时回调 onScroll，滚动停下来回调 SCROLL_STATE_IDLE。
 */
public abstract class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

	/**
	 * 滚动停下多久算停止
	 */
	private static final int IDLE_DELAY = 100;

	public interface OnScrollListener {
		/** 停止滚动 */
		public static final int SCROLL_STATE_IDLE = 0;
		/** 手指拖着滚动 */
		public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
		/** 松手后惯性滚动 */
		public static final int SCROLL_STATE_FLING = 2;

		public void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount);
	}

	/**
	 * 头部、底部视图用的布局参数
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	private OnScrollListener mOnScrollListener;
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
	private boolean mTouching;
	/**
	 * True while onLayout runs, so scroll changes caused by layout are not reported as a scroll
	 * state.
	 */
	private boolean mInLayout;

	/**
	 * 一段时间没有再滚动，且手指已离开，就算停止
	 */
	private final Runnable mIdleCheck = new Runnable() {
		@Override
		public void run() {
			// While a finger is still down nothing happens; the release then posts a new check.
			if (!mTouching) {
				reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
			}
		}
	};

	public PLA_AbsListView(Context context) {
		super(context);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
		// Reports at once, so a new listener learns the current visible range.
		invokeOnItemScrollListener();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mTouching = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouching = false;
			if (mScrollState != OnScrollListener.SCROLL_STATE_IDLE) {
				// A release after scrolling restarts the idle timer; if the state is already idle,
				// nothing is posted.
				removeCallbacks(mIdleCheck);
				postDelayed(mIdleCheck, IDLE_DELAY);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 布局时内容变短而挪动的位置不算滚动
		mInLayout = true;
		super.onLayout(changed, l, t, r, b);
		mInLayout = false;
		invokeOnItemScrollListener();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (!mInLayout) {
			reportScrollStateChange(mTouching ? OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
					: OnScrollListener.SCROLL_STATE_FLING);
			// Each scroll replaces the pending check, so idle arrives IDLE_DELAY ms after the last
			// scroll. Example: scrolls at 0, 40 and 90 ms with no finger down give idle at about
			// 190 ms.
			removeCallbacks(mIdleCheck);
			postDelayed(mIdleCheck, IDLE_DELAY);
		}
		invokeOnItemScrollListener();
	}

	private void reportScrollStateChange(int newState) {
		// Only real changes reach the listener, so repeated fling reports during one fling are
		// sent once.
		if (newState != mScrollState) {
			mScrollState = newState;
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(this, newState);
			}
		}
	}

	/**
	 * 告诉监听现在能看到哪些位置
	 */
	protected void invokeOnItemScrollListener() {
		if (mOnScrollListener != null) {
			int first = getFirstVisiblePosition();
			// The visible count is last minus first plus one; for example, first 3 and last 7 give
			// 5.
			mOnScrollListener.onScroll(this, first, getLastVisiblePosition() - first + 1, getCount());
		}
	}
}
