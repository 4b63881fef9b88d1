/*
 * Binds home-page news items to rows that show a title and a picture sized to half the usable
 * screen width, loaded by the shared ImageLoader.
 */
package com.norrarix.shedian.util.widget.adapter;

import android.annotation.SuppressLint;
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
 * 首页新闻列表适配器
 * 
 */
public class HomeNewsListAdapter extends BaseListAdapter<NewsModel> {
	
	public HomeNewsListAdapter(BaseActivity context, List<NewsModel> list) {
		super(context, list);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder = null;
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = mInflater.inflate(R.layout.frament_main_news_list_item, null);
			holder.tv_name = (TextView) rowView.findViewById(R.id.tv_name);
			holder.im_icon = (ImageView) rowView.findViewById(R.id.im_icon);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		holder.tv_name.setText(mList.get(position).getTitle());
		
		int width = mList.get(position).getSpicwidth();
		int hight = mList.get(position).getSpicheight();
		// With both sides known the height keeps the aspect ratio: at screen width 1080 and
		// density 3 the cell is (1080 − 36)/2 = 522 wide, and a 400×300 picture gets
		// 1044×300/400/2 = 391.5, cut to 391. A zero or negative side falls back to a 522×522
		// square, so division by zero never happens.
		if (width > 0 && hight > 0) {
			int h1 = (int) ((ApplicationEx.getInstance().getmWidth() - 12 * ApplicationEx.getInstance().getmDensity()) 
					*hight/width/2);
			// RelativeLayout params are set here, so im_icon is expected to sit directly inside a
			// RelativeLayout in the row layout.
			holder.im_icon.setLayoutParams(new RelativeLayout.LayoutParams(
					(int)((ApplicationEx.getInstance().getmWidth() - 12 * ApplicationEx.getInstance().getmDensity())/2), h1));
		} else {
			holder.im_icon.setLayoutParams(new RelativeLayout.LayoutParams(
					(int)((ApplicationEx.getInstance().getmWidth() - 12 * ApplicationEx.getInstance().getmDensity())/2), 
					(int)((ApplicationEx.getInstance().getmWidth() - 12 * ApplicationEx.getInstance().getmDensity())/2)));
		}
		
		imageLoader.displayImage("http://m.server.example:8080/shed" + mList.get(position).getSpicurl(), holder.im_icon, options);
		
		return rowView;
	}

	class ViewHolder {
		public TextView tv_name;
		public ImageView im_icon;
	}
}
