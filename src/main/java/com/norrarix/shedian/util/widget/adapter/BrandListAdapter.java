/*
 * Lays out brand news two per row: row i shows items 2i and 2i+1 from mList, each with a picture
 * sized to half the usable screen width and its title, and the second cell is hidden when no
 * partner item exists. Each picture's tag carries its list index, which the shared click listener
 * reads to open NewsDetailActivity with that NewsModel.
 */
package com.norrarix.shedian.util.widget.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrarix.shedian.ApplicationEx;
import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.norrarix.shedian.activity.main.NewsDetailActivity;
import com.norrarix.shedian.model.NewsModel;

import java.util.List;

/**
 * 品牌新闻列表适配器
 * 
 */
public class BrandListAdapter extends BaseListAdapter<NewsModel> {
	
	public BrandListAdapter(BaseActivity context, List<NewsModel> list) {
		super(context, list);
	}
	
	@Override
	public int getCount() {
		// Row count is the item count halved and rounded up, e.g. 5 items give 3 rows with the
		// last holding one item; a null list gives 0.
		return mList == null ? 0 : mList.size() % 2 == 0 ? mList.size()/2 : mList.size()/2+1;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder = null;
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = mInflater.inflate(R.layout.frament_brand_news_list_item, null);
			holder.im_product1 = (ImageView)rowView.findViewById(R.id.im_product1);
			holder.im_product2 = (ImageView)rowView.findViewById(R.id.im_product2);
			holder.tv_name1 = (TextView) rowView.findViewById(R.id.tv_name1);
			holder.tv_name2 = (TextView) rowView.findViewById(R.id.tv_name2);
			rowView.setTag(holder);
		} else {
			// Recycled rows keep the holder made on first inflate, so every field below must be
			// set again for the new position.
			holder = (ViewHolder) rowView.getTag();
		}
		
		holder.im_product1.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// The height keeps the picture's aspect ratio at half of the screen width minus 30 density
		// units; e.g. width 1080 at density 3 gives 990, and a 400×300 picture gives 990×300/400/2
		// = 371.25, cut to 371. A zero width skips this to avoid dividing by it, and a
		// non-positive result leaves the old layout params.
		if (mList.get(position * 2).getSpicwidth() > 0) {
			int h = (int) ((ApplicationEx.getInstance().getmWidth() - 30 * ApplicationEx.getInstance().getmDensity())
					*mList.get(position * 2).getSpicheight()/mList.get(position * 2).getSpicwidth()/2);
			if (h > 0) {
				holder.im_product1.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
			}
		}
		
		// The big picture URL is preferred; the small one is used only when it is empty.
		if (TextUtils.isEmpty(mList.get(position * 2).getBpicurl())) {
			imageLoader.displayImage("http://m.server.example:8080/shed" + mList.get(position * 2).getSpicurl(), holder.im_product1, options);
		} else {
			imageLoader.displayImage("http://m.server.example:8080/shed" + mList.get(position * 2).getBpicurl(), holder.im_product1, options);
		}
		
		holder.im_product1.setTag(position * 2);
		holder.tv_name1.setText(mList.get(position * 2).getTitle());
		holder.im_product1.setOnClickListener(onclickListener);
		
		// True only when the odd-indexed partner exists; otherwise the second cell is made
		// INVISIBLE, which keeps the space it takes in the row.
		if (mList.size() > position * 2 + 1) {
			holder.im_product2.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.im_product2.setVisibility(View.VISIBLE);
			holder.tv_name2.setVisibility(View.VISIBLE);
			holder.tv_name2.setText(mList.get(position * 2 + 1).getTitle());
			
			if (mList.get(position * 2 + 1).getSpicwidth() > 0) {
				int h = (int) ((ApplicationEx.getInstance().getmWidth() - 30 * ApplicationEx.getInstance().getmDensity()) 
						*mList.get(position * 2 + 1).getSpicheight()/mList.get(position * 2 + 1).getSpicwidth()/2);
				if (h > 0) {
					holder.im_product2.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
				}
			}
			
			if (TextUtils.isEmpty(mList.get(position * 2 + 1).getBpicurl())) {
				imageLoader.displayImage("http://m.server.example:8080/shed" + mList.get(position * 2 + 1).getSpicurl(), holder.im_product2, options);
			} else {
				imageLoader.displayImage("http://m.server.example:8080/shed" + mList.get(position * 2 + 1).getBpicurl(), holder.im_product2, options);
			}
			
			holder.im_product2.setTag(position * 2 + 1);
			holder.im_product2.setOnClickListener(onclickListener);
		} else {
			holder.im_product2.setVisibility(View.INVISIBLE);
			holder.tv_name2.setVisibility(View.INVISIBLE);
		}

		return rowView;
	}

	class ViewHolder {  
		ImageView im_product1;
		ImageView im_product2;
		TextView tv_name1;
		TextView tv_name2;
	}  
	
	/**
	 * 点击事件监听器
	 */
	View.OnClickListener onclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the absolute index into mList set in getView, not the row position.
			int postion = Integer.valueOf(v.getTag().toString());
			activity.JumpToActivity(NewsDetailActivity.class, mList.get(postion));
		}
	};
}
