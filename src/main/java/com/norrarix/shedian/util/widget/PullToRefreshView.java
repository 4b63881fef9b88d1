/*
 * A vertical LinearLayout that wraps one scrollable child between an inflated header and footer
 * and moves everything through one value, the header's top margin. At rest the margin is minus the
 * header height. Pulling down raises it toward zero to reveal the header, and pulling up lowers it
 * further to push the content up and reveal the footer. onInterceptTouchEvent decides when a drag
 * belongs here, and onTouchEvent feeds moves to pullBy; on release the view either locks into
 * refreshing and notifies a listener or snaps back. Only the complete methods end refreshing.
 */
package com.norrarix.shedian.util.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrarix.shedian.R;

/**
 * 下拉刷新、上拉加载的容器。布局里只放一个可滚动的子视图（ListView 等），头部 refresh_header
 * 放在它上面，用负的上边距藏起来；底部 refresh_footer 放在它下面，头部上边距再往负走就露出来。
 * 子视图滚到顶再往下拉，松手时头部全露出就回调头部监听；滚到底再往上拉，底部全露出就回调底部监听。
 */
public class PullToRefreshView extends LinearLayout {

	// 拉动状态
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	// 拉动方向
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private View mHeaderView;
	private View mFooterView;
	private TextView mHeaderText;
	private TextView mFooterText;
	private ProgressBar mHeaderProgress;
	private ProgressBar mFooterProgress;
	private int mHeaderHeight;
	private int mFooterHeight;

	/**
	 * States go from PULL_TO_REFRESH to RELEASE_TO_REFRESH while dragging and to REFRESHING after
	 * release; only REFRESHING changes behaviour, because it blocks new pulls in
	 * isRefreshViewScroll.
	 */
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	/**
	 * Direction of the current drag; it is set once the drag passes the touch slop and is reset to
	 * PULL_NONE on every down and release.
	 */
	private int mPullState = PULL_NONE;

	/**
	 * mDownY is where the finger went down, and mLastMotionY is the last y already applied to the
	 * margin, so each move adds only its new part.
	 */
	private float mDownY;
	private float mLastMotionY;
	private int mTouchSlop;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_header, this, false);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.tv_refresh_header);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pb_refresh_header);
		mHeaderText.setText("下拉刷新");
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// The height is read from the layout params, so refresh_header needs an exact height
		// there; MATCH_PARENT and WRAP_CONTENT are negative constants.
		mHeaderHeight = params.height;
		// 头部先藏在上面
		params.topMargin = -mHeaderHeight;
		// Added in the constructor, before the XML children are inflated, so the header is child 0
		// and the content view becomes child 1.
		addView(mHeaderView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after the XML children exist, so the footer ends up as the last child, below the
		// content.
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterText = (TextView) mFooterView.findViewById(R.id.tv_refresh_footer);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pb_refresh_footer);
		mFooterText.setText("上拉加载更多");
		mFooterHeight = mFooterView.getLayoutParams().height;
		addView(mFooterView);
	}

	/**
	 * 头部和底部之间的那个可滚动的子视图
	 */
	private View getContentView() {
		// With header, content and footer there are three children and the content sits at index
		// 1. With fewer children it returns null, and a null content counts as being both at the
		// top and at the bottom.
		return getChildCount() > 2 ? getChildAt(1) : null;
	}

	/**
	 * 按移动的距离判断这次是不是要下拉或上拉，是就记下方向
	 */
	private boolean isRefreshViewScroll(float deltaY) {
		// No new pull starts while either end is refreshing, so the view stays where it is until a
		// complete method is called.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return false;
		}
		if (Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		View content = getContentView();
		// Pulling down needs a header listener and content that cannot scroll further up; pulling
		// up likewise needs a footer listener and content at its bottom. Example: with a slop of
		// 16, a move of +20 px on a list at its top gives PULL_DOWN, while +10 px is ignored.
		if (deltaY > 0 && hasHeaderListener()
				&& (content == null || !content.canScrollVertically(-1))) {
			mPullState = PULL_DOWN;
			return true;
		}
		if (deltaY < 0 && hasFooterListener()
				&& (content == null || !content.canScrollVertically(1))) {
			mPullState = PULL_UP;
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mLastMotionY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isRefreshViewScroll(y - mDownY)) {
				// 从按下的位置算起，拦下的这一段也算进拉动的距离
				mLastMotionY = mDownY;
				return true;
			}
			break;
		}
		return false;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 没有子视图接手时从这里开始
			mDownY = y;
			mLastMotionY = y;
			mPullState = PULL_NONE;
			// Returning true on down keeps the following moves of this gesture coming here.
			return true;
		case MotionEvent.ACTION_MOVE:
			pullBy(y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The release position is applied first, so the final margin includes the last stretch
			// of movement. A release with no pull direction (a tap) changes nothing.
			pullBy(y);
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN) {
				// Example: header 100 px. A margin of 0 or above locks the header at 0 and
				// notifies, while -30 snaps back to -100.
				if (topMargin >= 0) {
					headerRefreshing();
					notifyHeaderRefresh();
				} else {
					setHeaderTopMargin(-mHeaderHeight);
				}
			} else if (mPullState == PULL_UP) {
				// Example: header 100 and footer 80. A margin of -180 or below starts loading,
				// while -150 snaps back to -100.
				if (Math.abs(topMargin) >= mHeaderHeight + mFooterHeight) {
					footerRefreshing();
					notifyFooterRefresh();
				} else {
					setHeaderTopMargin(-mHeaderHeight);
				}
			}
			mPullState = PULL_NONE;
			break;
		}
		return true;
	}

	/**
	 * 手指移到 y 时跟着移动头部（或露出底部），拉动有一半的阻力
	 */
	private void pullBy(float y) {
		// A drag that was not intercepted (no child took the down) gets its direction decided
		// here; until it passes the slop, moves are dropped.
		if (mPullState == PULL_NONE) {
			if (!isRefreshViewScroll(y - mDownY)) {
				return;
			}
			mLastMotionY = mDownY;
		}
		float deltaY = y - mLastMotionY;
		mLastMotionY = y;
		// Half of the finger's movement is applied, and the cast truncates toward zero. Example:
		// margin -100 and a finger move of 60 px down give -70.
		int newTopMargin = (int) (getHeaderTopMargin() + deltaY / 2);
		if (mPullState == PULL_DOWN) {
			// Pulling down never takes the header above its hidden position, and in the PULL_UP
			// branch the margin never rises above that same value, so the content is never shifted
			// down.
			newTopMargin = Math.max(newTopMargin, -mHeaderHeight);
			setHeaderTopMargin(newTopMargin);
			if (newTopMargin >= 0) {
				mHeaderState = RELEASE_TO_REFRESH;
				mHeaderText.setText("松开后刷新");
			} else {
				mHeaderState = PULL_TO_REFRESH;
				mHeaderText.setText("下拉刷新");
			}
		} else if (mPullState == PULL_UP) {
			newTopMargin = Math.min(newTopMargin, -mHeaderHeight);
			setHeaderTopMargin(newTopMargin);
			if (Math.abs(newTopMargin) >= mHeaderHeight + mFooterHeight) {
				mFooterState = RELEASE_TO_REFRESH;
				mFooterText.setText("松开后加载");
			} else {
				mFooterState = PULL_TO_REFRESH;
				mFooterText.setText("上拉加载更多");
			}
		}
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	/**
	 * 头部停在刷新中
	 */
	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		setHeaderTopMargin(0);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderText.setText("正在刷新...");
	}

	/**
	 * 底部停在加载中，只改显示，加载由调用的一方去做
	 */
	public void footerRefreshing() {
		mFooterState = REFRESHING;
		// Pushes the content up by exactly the footer height so the whole footer shows, for
		// example -180 with 100 and 80. It is public so callers can show loading without a drag,
		// and it notifies no listener.
		setHeaderTopMargin(-(mHeaderHeight + mFooterHeight));
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterText.setText("正在加载...");
	}

	/**
	 * 底部是不是在加载中
	 */
	public boolean isFooterRefreshing() {
		return mFooterState == REFRESHING;
	}

	/**
	 * 刷新完成，收起头部
	 */
	public void onHeaderRefreshComplete() {
		mHeaderState = PULL_TO_REFRESH;
		// Both complete methods set the same shared margin, so either one returns the content to
		// rest whatever the other end's state is.
		setHeaderTopMargin(-mHeaderHeight);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderText.setText("下拉刷新");
	}

	/**
	 * 加载完成，收起底部
	 */
	public void onFooterRefreshComplete() {
		mFooterState = PULL_TO_REFRESH;
		setHeaderTopMargin(-mHeaderHeight);
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setText("上拉加载更多");
	}

	/**
	 * 头部和底部都回到原位
	 */
	public void setReset() {
		onHeaderRefreshComplete();
		onFooterRefreshComplete();
	}

	/**
	 * 有没有头部监听，子类有自己的监听时改写这四个方法
	 */
	protected boolean hasHeaderListener() {
		return mOnHeaderRefreshListener != null;
	}

	protected boolean hasFooterListener() {
		return mOnFooterRefreshListener != null;
	}

	protected void notifyHeaderRefresh() {
		mOnHeaderRefreshListener.onHeaderRefresh(this);
	}

	protected void notifyFooterRefresh() {
		mOnFooterRefreshListener.onFooterRefresh(this);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
