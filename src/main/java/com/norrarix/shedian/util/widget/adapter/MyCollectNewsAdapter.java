/*
 * Binds the user's saved news to rows with a picture, title and type label, and adds an edit mode
 * in which each row shows a checked or unchecked mark from the item's isselect flag. Tapping a
 * row's type label reports that item's position to the TypeTouch callback given at construction;
 * the adapter itself changes no selection state.
 */
package com.norrarix.shedian.util.widget.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.norrarix.shedian.model.NewsModel;

import java.util.List;

/**
 * 我的收藏适配器
 * 
 */
public class MyCollectNewsAdapter extends BaseListAdapter<NewsModel> {

	/**
	 * 触摸接口
	 * 
	 */
	public static interface TypeTouch{
		public void touch(int position);
	}
	
	/**
	 * May be null, in which case taps on the type label are ignored.
	 */
	private TypeTouch touch;
	
	public MyCollectNewsAdapter(BaseActivity context, List<NewsModel> list, TypeTouch touch) {
		super(context, list);
		this.touch = touch;
	}
	
	/**
	 * 是否编辑
	 */
	private boolean isedit = false;

	/**
	 * Read on every getView, so after setIsedit the list has to be redrawn for rows to show or
	 * hide the marks.
	 */
	public boolean isIsedit() {
		return isedit;
	}

	public void setIsedit(boolean isedit) {
		this.isedit = isedit;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder = null;
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = mInflater.inflate(R.layout.frament_order_news_list_item, null);
			holder.im_photo = (ImageView)rowView.findViewById(R.id.im_photo);
			holder.tv_type = (TextView) rowView.findViewById(R.id.tv_type);
			holder.tv_title = (TextView) rowView.findViewById(R.id.tv_title);
			holder.im_collect = (ImageView) rowView.findViewById(R.id.im_collect);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		// Hidden first so a recycled row from edit mode does not keep its mark once editing ends.
		holder.im_collect.setVisibility(View.GONE);
		if (isedit) {
			holder.im_collect.setVisibility(View.VISIBLE);
			if (mList.get(position).isIsselect()) {
				holder.im_collect.setImageResource(R.drawable.im_list_item_checked);
			} else {
				holder.im_collect.setImageResource(R.drawable.im_list_item_unchecked);
			}
		}
		// The position tag is what the listener reads back, so it must be set on every bind,
		// including on recycled rows.
		holder.tv_type.setTag(position);
		holder.tv_title.setText(mList.get(position).getTitle());
		holder.tv_type.setText(mList.get(position).getTypename());
		holder.tv_type.setOnClickListener(listener);
		
		// The big picture URL wins; the small one is used only when it is empty.
		if (TextUtils.isEmpty(mList.get(position).getBpicurl())) {
			imageLoader.displayImage("http://m.server.example:8080/shed" + mList.get(position).getSpicurl(), holder.im_photo, options);
		} else {
			imageLoader.displayImage("http://m.server.example:8080/shed" + mList.get(position).getBpicurl(), holder.im_photo, options);
		}

		return rowView;
	}

	class ViewHolder {
		public TextView tv_type;
		public TextView tv_title;
		public ImageView im_collect;
		public ImageView im_photo;
	}
	
	/**
	 * 点击事件监听器
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int postion = Integer.valueOf(v.getTag().toString());
			if (touch != null) {
				touch.touch(postion);
			}
		}
	};
}
