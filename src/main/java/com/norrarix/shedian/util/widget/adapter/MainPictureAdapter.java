/*
 * Binds home-page picture galleries to rows with a title, a full-width cover image and an
 * underlined picture count such as 12P.
 */
package com.norrarix.shedian.util.widget.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrarix.shedian.ApplicationEx;
import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.norrarix.shedian.model.NewsModel;

import java.util.List;

/**
 * 首页图片列表
 * 
 */
public class MainPictureAdapter extends BaseListAdapter<NewsModel> {
	
	public MainPictureAdapter(BaseActivity context, List<NewsModel> list) {
		super(context, list);
	}

	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder = null;
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = mInflater.inflate(R.layout.frament_main_pic_list_item, null);
			holder.tv_name = (TextView) rowView.findViewById(R.id.tv_name);
			holder.im_icon = (ImageView) rowView.findViewById(R.id.im_icon);
			holder.tv_number = (TextView)rowView.findViewById(R.id.tv_number);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		
		holder.tv_name.setText(mList.get(position).getTitle());
		// Height keeps the cover's aspect ratio at the screen width minus 10 density units; e.g.
		// 1080 at density 3 gives 1050, and a 400×300 cover gives 1050×300/400 = 787.5, cut to
		// 787. A zero width is skipped to avoid division by zero; when skipped, or when the result
		// is not positive, the row keeps the height its view already had, which on a recycled row
		// is that of an earlier item.
		if (mList.get(position).getSpicwidth() > 0) {
			int h = (int) ((ApplicationEx.getInstance().getmWidth() - 10 * ApplicationEx.getInstance().getmDensity())
					*mList.get(position).getSpicheight()/mList.get(position).getSpicwidth());
			if (h > 0) {
				holder.im_icon.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, h));
			}
		}
		holder.im_icon.setScaleType(ImageView.ScaleType.FIT_XY);
		imageLoader.displayImage("http://m.server.example:8080/shed" + mList.get(position).getSpicurl(), holder.im_icon, options);
		// Html.fromHtml turns the u tags into an underline span around the count.
		holder.tv_number.setText(Html.fromHtml("<u>" + mList.get(position).getPicnum() + "P</u>"));

		return rowView;
	}

	class ViewHolder {
		public TextView tv_name;
		public ImageView im_icon;
		private TextView tv_number;
	}
}
