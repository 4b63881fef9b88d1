/*
 * Binds a brand list that mixes letter headers with brand rows in one view type: a BrandModel
 * flagged isChar shows only its first character, and any other shows its name and an icon loaded
 * by the shared ImageLoader.
 */
package com.norrarix.shedian.util.widget.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.norrarix.shedian.model.BrandModel;

import java.util.List;

/**
 * 品牌列表适配器
 * 
 */
public class BrandsAdapter extends BaseListAdapter<BrandModel> {

	public BrandsAdapter(BaseActivity context, List<BrandModel> list) {
		super(context, list);
	}

	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder = null;
		// The holder is stored as the row's tag so later binds of a recycled row skip the
		// findViewById lookups.
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = mInflater.inflate(R.layout.frament_brand_list_item, null);
			holder.ll_icon = (LinearLayout) rowView.findViewById(R.id.ll_icon);
			holder.im_more_icon = (ImageView)rowView.findViewById(R.id.im_more_icon);
			holder.tv_title = (TextView) rowView.findViewById(R.id.tv_title);
			holder.tv_chat = (TextView) rowView.findViewById(R.id.tv_chat);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		
		holder.tv_title.setText(mList.get(position).getName());
		// Both branches set the visibility of all four views because a recycled row may last have
		// shown the other kind of item.
		if (mList.get(position).isChar()) {
			// 字符标题
			holder.ll_icon.setVisibility(View.GONE);
			holder.im_more_icon.setVisibility(View.GONE);
			holder.tv_title.setVisibility(View.GONE);
			holder.tv_chat.setVisibility(View.VISIBLE);
			holder.tv_chat.setText(mList.get(position).getFirstChar());
		} else {
			// 品牌
			holder.ll_icon.setVisibility(View.VISIBLE);
			holder.im_more_icon.setVisibility(View.VISIBLE);
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_chat.setVisibility(View.GONE);
			holder.tv_title.setText(mList.get(position).getName());
			// Only brand rows load an image, so header rows start no image request.
			imageLoader.displayImage("http://m.server.example:8080/shed" + mList.get(position).getIpicurl(), holder.im_more_icon, options);
		}

		return rowView;
	}

	class ViewHolder {
		public TextView tv_title;
		public TextView tv_chat;
		public LinearLayout ll_icon;
		public ImageView im_more_icon;
	}
}
