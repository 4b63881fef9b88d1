/*
 * Binds downloaded items to list rows that show a local image, with a selection marker drawn when
 * edit mode is on. getView inflates a row once, keeps its views in a ViewHolder stored as the
 * row's tag, and on every call resets and rebinds the marker. It then sizes the image from the
 * item's stored dimensions and loads the file through the image loader inherited from
 * BaseListAdapter.
 */
package com.norrarix.shedian.util.widget.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norrarix.shedian.ApplicationEx;
import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.norrarix.shedian.model.DownModel;

import java.util.List;

public class MyDownListAdapter extends BaseListAdapter<DownModel> {

	class ViewHolder {
		public ImageView im_icon, im_selelct_icon;
	}

	/**
	 * Read by getView on every bind; changeModel only sets it, so rows already on screen keep
	 * their old marker state until they are bound again.
	 */
	private boolean editmodel = false;

	public MyDownListAdapter(BaseActivity context, List<DownModel> list) {
		super(context, list);
	}

	public void changeModel(boolean editmodel) {
		this.editmodel = editmodel;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 重用convertView
		View rowView = convertView;
		ViewHolder holder;
		if (rowView == null) {
			// 获得ViewHolder对象
			holder = new ViewHolder();
			// 导入布局并赋值给convertView
			rowView = mInflater.inflate(R.layout.frament_down_list_item, null);
			holder.im_selelct_icon = (ImageView) rowView
					.findViewById(R.id.im_selelct_icon);
			holder.im_icon = (ImageView) rowView.findViewById(R.id.im_icon);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// Hidden first because a recycled row may still show the marker from an earlier edit-mode
		// bind; only the edit-mode branch turns it back on.
		holder.im_selelct_icon.setVisibility(View.GONE);
		if (editmodel) {
			holder.im_selelct_icon.setVisibility(View.VISIBLE);
			if (mList.get(position).isIsselect()) {
				holder.im_selelct_icon
						.setImageResource(R.drawable.im_list_item_checked);
			} else {
				holder.im_selelct_icon
						.setImageResource(R.drawable.im_list_item_unchecked);
			}
		}
		int width = mList.get(position).getWidth();
		int hight = mList.get(position).getHight();
		if (width > 0 && hight > 0) {
			// The image is half of the screen width less 20 density-scaled units, and keeps the
			// item's ratio: a 1080-pixel screen at density 3 gives 1020, so an 800 by 600 item
			// becomes 510 wide and (1020 * 600 / 800) / 2 = 382 high.
			int h = (int) (((ApplicationEx.getInstance().getmWidth() - 20 * ApplicationEx
					.getInstance().getmDensity()) * hight / width) / 2.0f);
			holder.im_icon
					.setLayoutParams(new RelativeLayout.LayoutParams(
							(int) ((ApplicationEx.getInstance().getmWidth() - 20 * ApplicationEx
									.getInstance().getmDensity()) / 2.0f), h));
		} else {
			// With a zero or negative dimension, the image falls back to a square of that same
			// half width.
			holder.im_icon
					.setLayoutParams(new RelativeLayout.LayoutParams(
							(int) ((ApplicationEx.getInstance().getmWidth() - 20 * ApplicationEx
									.getInstance().getmDensity()) / 2.0f),
							(int) ((ApplicationEx.getInstance().getmWidth() - 20 * ApplicationEx
									.getInstance().getmDensity()) / 2.0f)));
		}

		// The stored path is a local file, so it is prefixed with the file scheme for the image
		// loader.
		imageLoader.displayImage("file://" + mList.get(position).getFilepath(),
				holder.im_icon, options);
		return rowView;
	}
}
