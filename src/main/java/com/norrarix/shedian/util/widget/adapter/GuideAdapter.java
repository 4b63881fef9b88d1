/*
 * Pages five fixed guide images in a ViewPager, building each ImageView once and caching it by
 * position until the pager destroys that page. Clicking the last page opens MainActivity through
 * the activity's JumpToActivity and then finishes the guide activity.
 */
package com.norrarix.shedian.util.widget.adapter;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.norrarix.shedian.activity.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 引导页适配器，一页一张引导图
 * 
 */
@SuppressLint("UseSparseArrays")
public class GuideAdapter extends PagerAdapter {
	// 引导图
	private static final int[] GUIDE_IMAGES = { R.drawable.im_guide1, R.drawable.im_guide2,
			R.drawable.im_guide3, R.drawable.im_guide4, R.drawable.im_guide5 };
	// 上下文对象
	private BaseActivity mActivity;
	// 为了避免创建view次数，用map保存
	private Map<Integer, View> map = new HashMap<Integer, View>();

	public GuideAdapter(BaseActivity mActivity) {
		this.mActivity = mActivity;
	}

	@Override
	public int getCount() {
		return GUIDE_IMAGES.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object returned by instantiateItem is the view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		// A cached view is returned as it is, without being added to the container again; a new
		// view is created, added and cached.
		if (map.containsKey(position) && map.get(position) != null) {
			view = map.get(position);
		} else {
			view = new ImageView(mActivity);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
			((ImageView) view).setImageResource(GUIDE_IMAGES[position]);
			container.addView(view);
			// 点最后一页进入首页，关掉引导页
			if (position == GUIDE_IMAGES.length - 1) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mActivity.JumpToActivity(MainActivity.class);
						mActivity.finish();
					}
				});
			}
			map.put(position, view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the cached view and forgets it, so coming back to this position later builds a
		// new view.
		container.removeView(map.get(position));
		map.remove(position);
	}

}
