/*
 * Provides the base for multi-column lists: a vertically scrolling view whose subclasses supply
 * the adapter, the count and the visible range, while this class holds one item-click listener and
 * passes clicks to it. performItemClick is the only path from a tapped item to that listener. It
 * plays the click sound only when a listener is set, and its return value tells the caller whether
 * anyone handled the click.
 */
package com.norrarix.shedian.util.widget.multicolumn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Adapter;
import android.widget.ScrollView;

/**
 * 多列列表的基类：一个竖着滚动的视图，条目来自适配器。位置从头部视图算起，依次是头部、适配器的条目、底部视图。
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ScrollView {

	/**
	 * 条目点击监听，position 含头部视图的个数
	 */
	public interface OnItemClickListener {
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	/**
	 * Stays null until setOnItemClickListener is called. Setting it back to null makes
	 * performItemClick return false without playing a sound.
	 */
	private OnItemClickListener mOnItemClickListener;

	public PLA_AdapterView(Context context) {
		super(context);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	/**
	 * 头部、条目、底部的总数
	 */
	public abstract int getCount();

	public abstract int getFirstVisiblePosition();

	public abstract int getLastVisiblePosition();

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * 把一次条目点击交给监听
	 */
	public boolean performItemClick(View view, int position, long id) {
		// The sound and the callback happen together or not at all, so a view with no listener
		// stays silent.
		if (mOnItemClickListener != null) {
			playSoundEffect(SoundEffectConstants.CLICK);
			mOnItemClickListener.onItemClick(this, view, position, id);
			return true;
		}
		return false;
	}
}
