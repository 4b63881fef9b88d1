/*
 * Inflates the frament_title layout, adds it to the given parent and keeps its left, title and
 * right text views. A click on the left view finishes the owning activity. The right view starts
 * invisible and is shown by the first getRight call, so screens that never ask for it never show
 * it.
 */
package com.norrarix.shedian.util.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrarix.shedian.R;

/**
 * 页面顶部的标题栏，布局为 frament_title：左边返回，中间标题，右边按钮。
 * 右边按钮先隐藏，调用 getRight 时显示。
 */
public class FramentTitleBar {

	private RelativeLayout mParentLayout;
	private TextView tv_left;
	private TextView tv_title;
	private TextView tv_right;

	/** 把标题栏加到 parent 里，点左边关闭 activity */
	public FramentTitleBar(final Activity activity, ViewGroup parent) {
		// Inflating with attachToRoot false keeps the layout params from the XML, and addView then
		// attaches the view explicitly; the cast requires the layout's root to be a
		// RelativeLayout.
		mParentLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(
				R.layout.frament_title, parent, false);
		parent.addView(mParentLayout);
		tv_left = (TextView) mParentLayout.findViewById(R.id.tv_left);
		tv_title = (TextView) mParentLayout.findViewById(R.id.tv_title);
		tv_right = (TextView) mParentLayout.findViewById(R.id.tv_right);
		// INVISIBLE rather than GONE, so the right slot still takes up its space in the layout.
		tv_right.setVisibility(View.INVISIBLE);
		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	public TextView getLeft() {
		return tv_left;
	}

	/** 右边按钮，取用时显示出来 */
	public TextView getRight() {
		// Every call makes the view visible again, even if a caller hid it earlier.
		tv_right.setVisibility(View.VISIBLE);
		return tv_right;
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public void setVisibility(int visibility) {
		mParentLayout.setVisibility(visibility);
	}

	/** 标题栏的根布局 */
	public RelativeLayout getmParentLayout() {
		return mParentLayout;
	}
}
