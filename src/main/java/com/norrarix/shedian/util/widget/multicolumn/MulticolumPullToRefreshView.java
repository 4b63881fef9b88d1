/*
 * A PullToRefreshView whose listeners receive this subclass type. It keeps its own listener fields
 * and overrides the four has and notify hooks, so the parent's touch handling checks and calls
 * these listeners. Its setters have the same names as the parent's but take different interface
 * types, so they are overloads chosen by the listener's type.
 */
package com.norrarix.shedian.util.widget.multicolumn;

import android.content.Context;
import android.util.AttributeSet;

import com.norrarix.shedian.util.widget.PullToRefreshView;

/**
 * 包着 MultiColumnListView 的下拉刷新、上拉加载容器。拉动和头部、底部的显示与 PullToRefreshView
 * 相同，只是监听的参数是这个类。
 */
public class MulticolumPullToRefreshView extends PullToRefreshView {

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public MulticolumPullToRefreshView(Context context) {
		super(context);
	}

	public MulticolumPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Without these overrides, the parent would check its own listener fields, which the setters
	 * here never fill, and no pull would start.
	 */
	@Override
	protected boolean hasHeaderListener() {
		return mOnHeaderRefreshListener != null;
	}

	@Override
	protected boolean hasFooterListener() {
		return mOnFooterRefreshListener != null;
	}

	@Override
	protected void notifyHeaderRefresh() {
		mOnHeaderRefreshListener.onHeaderRefresh(this);
	}

	@Override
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
		public void onHeaderRefresh(MulticolumPullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(MulticolumPullToRefreshView view);
	}
}
