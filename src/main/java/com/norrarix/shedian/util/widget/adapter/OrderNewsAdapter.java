/*
 * Binds news items to rows showing a title, a type label and a picture, and reports taps on the
 * type label to a TypeTouch callback. getView stores the row position on the label as its tag and
 * attaches one shared listener. That listener reads the tag back and passes the position to the
 * callback, if one was given.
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

public class OrderNewsAdapter extends BaseListAdapter<NewsModel> {

	class ViewHolder {
		public TextView tv_title, tv_type;
		public ImageView im_photo;
	}

	private TypeTouch touch;

	public OrderNewsAdapter(BaseActivity context, List<NewsModel> list,
			TypeTouch touch) {
		super(context, list);
		this.touch = touch;
	}

	@SuppressLint({"SimpleDateFormat", "InflateParams"})
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 重用convertView
		View rowView = convertView;
		ViewHolder holder;
		if (rowView == null) {
			// 获得ViewHolder对象
			holder = new ViewHolder();
			// 导入布局并赋值给convertView
			rowView = mInflater.inflate(
					R.layout.frament_order_news_list_item, null);
			holder.im_photo = (ImageView) rowView.findViewById(R.id.im_photo);
			holder.tv_type = (TextView) rowView.findViewById(R.id.tv_type);

			holder.tv_title = (TextView) rowView.findViewById(R.id.tv_title);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		holder.tv_title.setText(mList.get(position).getTitle());
		holder.tv_type.setText(mList.get(position).getTypename());
		// The tag is the only link from the shared listener back to the item, so it is rewritten
		// on every bind; otherwise a recycled label would report the row it showed before.
		holder.tv_type.setTag(position);
		holder.tv_type.setOnClickListener(listener);

		// The big picture path is preferred; when it is null or empty the small one is used, and
		// either is appended to the same fixed server prefix.
		if (TextUtils.isEmpty(mList.get(position).getBpicurl())) {
			imageLoader.displayImage("http://m.shop.example:8080/shed"
							+ mList.get(position).getSpicurl(), holder.im_photo,
					options);
		} else {
			imageLoader.displayImage("http://m.shop.example:8080/shed"
							+ mList.get(position).getBpicurl(), holder.im_photo,
					options);
		}
		return rowView;
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag holds the boxed position set in getView, so its string form parses back to
			// that int.
			int postion = Integer.valueOf(v.getTag().toString());
			if (touch != null) {
				touch.touch(postion);
			}
		}
	};

	public interface TypeTouch {
		public void touch(int postion);
	}
}
