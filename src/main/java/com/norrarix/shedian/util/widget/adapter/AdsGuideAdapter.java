/*
 * Supplies the guide-screen ad pager with one full-screen ImageView per AdModel, loading its
 * picture through the shared ImageLoader and logging an analytics event when the view is built.
 * Built views live in a position-keyed map from instantiateItem until destroyItem, and tapping the
 * last page opens MainActivity and finishes the host activity.
 */
package com.norrarix.shedian.util.widget.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.norrarix.shedian.activity.main.MainActivity;
import com.norrarix.shedian.model.AdModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 引导页广告适配器
 * 
 */
@SuppressLint("UseSparseArrays")
public class AdsGuideAdapter extends PagerAdapter {
	// 上下文对象
	private BaseActivity mActivity;
	// 为了避免创建view次数，用map保存
	private Map<Integer, View> map = new HashMap<Integer, View>();
	// 广告列表
	private List<AdModel> listdata;
	// 图片加载选项
	protected DisplayImageOptions options;
	// 图片加载器
	protected ImageLoader imageLoader;

	public AdsGuideAdapter(BaseActivity mActivity, List<AdModel> listdata) {
		this.mActivity = mActivity;
		this.listdata = listdata;
		// Built once and reused for every page: the same default icon covers loading, an empty URI
		// and a failed load, and images are cached in memory and on disk as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.im_list_default_icon)
				.showImageForEmptyUri(R.drawable.im_list_default_icon)
				.showImageOnFail(R.drawable.im_list_default_icon)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return listdata.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		// A hit means this position has not been destroyed yet, so its view is still in the
		// container and is returned without being added again.
		if (map.containsKey(position) && map.get(position) != null) {
			view = map.get(position);
		} else {
			view = new ImageView(mActivity);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage("http://m.server.example:8080/shed" + listdata.get(position).getSpicurl(), (ImageView) view, options);
			container.addView(view);
			
			// 友盟统计
			Map<String, String> map_value = new HashMap<String, String>();
			// The value is the label plus the index, e.g. page 2 logs 广告2; it fires on every
			// rebuild, including after destroyItem has dropped the view.
			map_value.put("广告", "广告" + position);
			MobclickAgent.onEvent(mActivity, "ad_page", map_value);
			
			// Only the final page gets a click listener, so it is the way out of the guide.
			if (position == listdata.size() - 1) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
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
		// Removes the cached view for this position rather than the passed object, then forgets it
		// so the next instantiateItem builds it afresh.
		container.removeView(map.get(position));
		map.remove(position);
	}

}
