/*
 * A ViewPager whose horizontal swipe yields to any nested ViewPager that has an adapter, so the
 * inner pager under the finger gets the drag first; otherwise it behaves like the stock ViewPager.
 */
package com.norrarix.shedian.util.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页的页面容器，一个菜单一页（HomePageAdapter），左右滑动或点下方菜单（FramentMenuBar）切换。
 */
public class HomePage extends ViewPager {

	public HomePage(Context context) {
		super(context);
	}

	public HomePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 页面里的广告图也是 ViewPager，手指在它上面横着滑时先让它翻页
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Returning true for such a child tells this pager the child can scroll, so this pager
		// does not take the drag, whatever the direction dx is.
		if (checkV && v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
			return true;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}
