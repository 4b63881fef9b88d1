/*
 * Displays one downloaded picture from its local file path. The same file is loaded into two
 * views: im_photo and im_player. A single gesture detector serves both. A double tap swaps which
 * view is shown, and a single tap shows or hides the title bar.
 */
package com.norrarix.shedian.activity.user;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.norrarix.shedian.model.DownModel;
import com.norrarix.shedian.util.widget.ExhibitionView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class MyPictureShowDetailActivity extends BaseActivity {
	private ImageView im_photo;
	private ImageView im_player;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	private DownModel model;
	private GestureDetector gestureScanner;

	public MyPictureShowDetailActivity() {
		super(R.layout.activity_myphotoshow);
	}

	@Override
	public void findIds() {
		// The title is the last part of the stored path, so "dir/a.jpg" shows "a.jpg".
		model = (DownModel) getIntent().getSerializableExtra("data");
		File file= new File(model.getFilepath());
		initTitle(file.getName());
		im_photo = (ImageView) findViewById(R.id.im_photo);
		im_player = (ImageView) findViewById(R.id.im_player);
	}

	@SuppressLint("ClickableViewAccessibility")
	public void initViews() {
		// The default icon stands in while loading, for an empty URI and on failure. RGB_565 uses
		// 2 bytes per pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.im_list_default_icon)
				.showImageForEmptyUri(R.drawable.im_list_default_icon)
				.showImageOnFail(R.drawable.im_list_default_icon)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		imageLoader = ImageLoader.getInstance();

		im_photo.setAdjustViewBounds(true);
		imageLoader.displayImage("file://"+model.getFilepath(), im_photo, options);
		imageLoader.displayImage("file://"+model.getFilepath(), im_player, options);
		
		// One detector is shared by both views, so gestures work on whichever view is visible.
		gestureScanner = new GestureDetector(this, gustListener);

		im_photo.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureScanner.onTouchEvent(event);
			}
		});

		im_player.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureScanner.onTouchEvent(event);
			}
		});
	}

	GestureDetector.OnGestureListener gustListener = new GestureDetector.SimpleOnGestureListener() {
		public boolean onDoubleTap(MotionEvent e) {

			// When switching back to im_photo, setIsFirst is called on im_player. The cast
			// requires the layout to declare im_player as an ExhibitionView.
			if (im_photo.getVisibility() != View.GONE) {
				im_photo.setVisibility(View.GONE);
				im_player.setVisibility(View.VISIBLE);
			} else {
				im_photo.setVisibility(View.VISIBLE);
				im_player.setVisibility(View.GONE);
				((ExhibitionView) im_player).setIsFirst();
			}
			return true;
		}

		public boolean onSingleTapConfirmed(MotionEvent e) {
			// The visibility of the title bar's parent layout decides whether this tap hides or
			// shows the bar.
			if (titlebar.getmParentLayout().getVisibility() == View.VISIBLE) {
				titlebar.setVisibility(View.GONE);
			} else {
				titlebar.setVisibility(View.VISIBLE);
			}
			return true;
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "picture_details");
	}
}
