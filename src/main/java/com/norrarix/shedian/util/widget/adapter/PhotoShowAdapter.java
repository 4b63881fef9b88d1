/*
 * Serves a pager of full-size pictures, each page a black-backed ImageView loaded from the URL
 * prefix given at construction plus that picture's big path. Pages are kept in a position-keyed
 * map: instantiateItem returns the stored view when present and otherwise builds, attaches and
 * stores a new one, while destroyItem detaches and forgets it. Every page feeds its touches to one
 * shared GestureDetector, which turns a double tap into touchShow and a confirmed single tap into
 * singleTouch on the optional TouchEven callback.
 */
package com.norrarix.shedian.util.widget.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.norrarix.shedian.model.PictureListModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class PhotoShowAdapter extends PagerAdapter {
	private BaseActivity mActivity;
	private List<PictureListModel> piclist;
	protected ImageLoader imageLoader;
	private String imgUrl;
	protected DisplayImageOptions options;
	/**
	 * Holds the pages currently added to the container; entries are put in instantiateItem and
	 * removed in destroyItem.
	 */
	private HashMap<Integer, View> viewcache;
	private GestureDetector gestureScanner;
	private TouchEven eventTouch;

	public PhotoShowAdapter(BaseActivity mActivity,
			List<PictureListModel> piclist, TouchEven eventTouch, String imgUrl) {
		this.mActivity = mActivity;
		this.piclist = piclist;
		this.imgUrl = imgUrl;
		// The default icon stands in while loading, for an empty address and on failure; bitmaps
		// are decoded as RGB_565 and cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(
				R.drawable.im_list_default_icon)
				.showImageForEmptyUri(R.drawable.im_list_default_icon)
				.showImageOnFail(R.drawable.im_list_default_icon)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();
		viewcache = new HashMap<Integer, View>();
		// gustListener is a field initializer, so it is already set here, before the constructor
		// body runs.
		gestureScanner = new GestureDetector(mActivity, gustListener);
		this.eventTouch = eventTouch;
	}

	@Override
	public int getCount() {
		// A null list is treated as an empty pager.
		return piclist == null ? 0 : piclist.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so an identity check is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View ll_all;
		// A stored view was added to the container when it was built, so it is returned without
		// being added again.
		if (viewcache.containsKey(position)
				&& viewcache.get(position) != null) {
			ll_all = viewcache.get(position);
		} else {
			ImageView view = new ImageView(mActivity);
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			view.setScaleType(ScaleType.FIT_XY);
			view.setAdjustViewBounds(true);
			view.setBackgroundColor(Color.BLACK);

			imageLoader.displayImage(imgUrl + piclist.get(position).getBpicurl(), view,
					options);
			ll_all = view;
			container.addView(ll_all);
			viewcache.put(position, ll_all);
			ll_all.setClickable(true);
			ll_all.setOnTouchListener(new OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return gestureScanner.onTouchEvent(event);
				}
			});
		}
		return ll_all;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Both the view and its map entry are dropped, so a later instantiateItem for this
		// position builds a fresh page.
		container.removeView(viewcache.get(position));
		viewcache.remove(position);
	}

	GestureDetector.OnGestureListener gustListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDoubleTap(MotionEvent event) {
			// The callback is read at tap time and may be null.
			if (eventTouch != null) {
				eventTouch.touchShow();
			}
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			if (eventTouch != null) {
				eventTouch.singleTouch();
			}
			return true;
		}
	};

	public interface TouchEven {
		public void touchShow();

		public void singleTouch();
	}

}
