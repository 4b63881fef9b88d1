/*
 * Base for list adapters that read the caller's list directly and share one image loader and one
 * set of display options; subclasses build rows with mInflater and show pictures with imageLoader
 * and options. The count comes from the list's current size, so edits to that list show after
 * notifyDataSetChanged.
 */
package com.norrarix.shedian.util.widget.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 列表适配器的基类，子类只写 getView。mList 就是界面传进来的列表，不另外复制。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected BaseActivity activity;
	protected List<T> mList;
	protected LayoutInflater mInflater;
	// 图片加载器
	protected ImageLoader imageLoader;
	// 图片加载选项
	protected DisplayImageOptions options;

	/**
	 * 加载中、没有地址和失败时都显示默认图，缓存在内存和磁盘
	 */
	public BaseListAdapter(BaseActivity context, List<T> list) {
		this.activity = context;
		this.mList = list;
		mInflater = LayoutInflater.from(context);
		// The same default icon is used while loading, for an empty address and on failure.
		// RGB_565 stores two bytes per pixel and has no alpha channel.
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
		// A null list counts as empty here, but getItem has no such check.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow positions rather than items.
		return position;
	}
}
