/*
 * Lays brands out two per row, each with an image, a name and a check mark. getCount halves the
 * list size, rounding up, and getView binds item position*2 to the left slot and position*2+1 to
 * the right one, hiding the right slot's views when the list runs out. The images and check marks
 * of both slots share one listener that reads the item index from the tapped view's tag and passes
 * it to the BrandTouch callback. getIsSelect scans the list for any item whose issubscribe value
 * is the string "1".
 */
package com.norrarix.shedian.util.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrarix.shedian.ApplicationEx;
import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.norrarix.shedian.model.BrandInfoModel;

import java.util.List;

public class SetBrandListAdapter extends BaseListAdapter<BrandInfoModel> {

	class ViewHolder {
		public ImageView im_product1, im_product2, im_check1, im_check2;
		public TextView tv_name1, tv_name2;
		public LinearLayout ll_check1, ll_check2;
	}

	private BrandTouch brandTouchCallBack;

	public SetBrandListAdapter(BaseActivity context,
			List<BrandInfoModel> list, BrandTouch brandTouchCallBack) {
		super(context, list);
		this.brandTouchCallBack = brandTouchCallBack;
	}

	@Override
	public int getCount() {
		// Rounds up: 5 items give 2 + 1 = 3 rows, 4 items give 2.
		return mList == null ? 0 : (mList.size() % 2 == 0 ? mList.size() / 2
				: (mList.size() / 2 + 1));
	}

	/**
	 * Stops at the first item whose issubscribe equals "1"; an empty list gives false, and the
	 * constant-first equals also handles a null value.
	 */
	public boolean getIsSelect() {
		boolean isSelect = false;
		for (int i = 0; i < mList.size(); i++) {
			if ("1".equals(mList.get(i).getIssubscribe())) {
				isSelect = true;
				break;
			}
		}
		return isSelect;
	}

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
					R.layout.frament_set_brands_list_item, null);
			holder.im_product1 = (ImageView) rowView
					.findViewById(R.id.im_product1);
			holder.im_product2 = (ImageView) rowView
					.findViewById(R.id.im_product2);
			holder.tv_name1 = (TextView) rowView.findViewById(R.id.tv_name1);
			holder.tv_name2 = (TextView) rowView.findViewById(R.id.tv_name2);
			holder.ll_check1 = (LinearLayout) rowView
					.findViewById(R.id.ll_check1);
			holder.ll_check2 = (LinearLayout) rowView
					.findViewById(R.id.ll_check2);
			holder.im_check1 = (ImageView) rowView.findViewById(R.id.im_check1);
			holder.im_check2 = (ImageView) rowView.findViewById(R.id.im_check2);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		// The left slot always has an item, because getCount rounds up and position*2 is then
		// below the size for every row.
		if (mList.get(position * 2).getSpicwidth() > 0) {
			// The height follows the picture's ratio over half of the screen width less 30
			// density-scaled units: at 1080 pixels and density 3 that base is 990, so a 400 by 600
			// picture gives (990 * 600 / 400) / 2 = 742 pixels, while the width stays
			// MATCH_PARENT.
			int h = (int) (((ApplicationEx.getInstance().getmWidth() - 30 * ApplicationEx
					.getInstance().getmDensity())
					* mList.get(position * 2).getSpicheight() / mList.get(
					position * 2).getSpicwidth()) / 2.0f);
			// Skipped when the stored height makes the result zero or negative.
			if (h > 0) {
				holder.im_product1.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, h));
			}
		}
		imageLoader.displayImage("http://m.shop.example:8080/shed"
				+ mList.get(position * 2).getSpicurl(), holder.im_product1,
				options);
		// Tags carry the item index, not the row position, so the listener can report the brand
		// directly.
		holder.im_product1.setTag(position * 2);
		holder.tv_name1
				.setText(mList.get(position * 2).getName());
		holder.im_product1.setOnClickListener(onclickListener);

		holder.im_check1.setTag(position * 2);
		holder.im_check1.setOnClickListener(onclickListener);
		if ("1".equals(mList.get(position * 2).getIssubscribe())) {
			holder.im_check1.setImageResource(R.drawable.im_list_item_checked);
		} else {
			holder.im_check1
					.setImageResource(R.drawable.im_list_item_unchecked);
		}
		// True only when this row has a second item; with 5 items, row 2 has none.
		if (mList.size() > position * 2 + 1) {
			// Restored explicitly because a recycled row may have hidden these views when it last
			// showed an odd final item.
			holder.ll_check2.setVisibility(View.VISIBLE);
			holder.im_product2.setVisibility(View.VISIBLE);
			holder.tv_name2.setVisibility(View.VISIBLE);
			holder.im_check2.setVisibility(View.VISIBLE);
			holder.tv_name2
					.setText(mList.get(position * 2 + 1).getName());
			if (mList.get(position * 2 + 1).getSpicwidth() > 0) {
				int h = (int) (((ApplicationEx.getInstance().getmWidth() - 30 * ApplicationEx
						.getInstance().getmDensity())
						* mList.get(position * 2 + 1).getSpicheight() / mList
						.get(position * 2 + 1).getSpicwidth()) / 2.0f);
				if (h > 0) {
					holder.im_product2.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, h));
				}
			}
			imageLoader.displayImage("http://m.shop.example:8080/shed"
					+ mList.get(position * 2 + 1).getSpicurl(),
					holder.im_product2, options);
			holder.im_product2.setTag(position * 2 + 1);
			holder.im_product2.setOnClickListener(onclickListener);
			holder.im_check2.setTag(position * 2 + 1);
			holder.im_check2.setOnClickListener(onclickListener);
			if ("1".equals(mList.get(position * 2 + 1).getIssubscribe())) {
				holder.im_check2
						.setImageResource(R.drawable.im_list_item_checked);
			} else {
				holder.im_check2
						.setImageResource(R.drawable.im_list_item_unchecked);
			}
		} else {
			// INVISIBLE rather than GONE keeps the empty slot's space in the layout.
			holder.im_product2.setVisibility(View.INVISIBLE);
			holder.tv_name2.setVisibility(View.INVISIBLE);
			holder.ll_check2.setVisibility(View.INVISIBLE);
			holder.im_check2.setVisibility(View.INVISIBLE);
		}

		return rowView;
	}

	View.OnClickListener onclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the item index set in getView, not the row position.
			int postion = Integer.valueOf(v.getTag().toString());
			if (brandTouchCallBack != null) {
				brandTouchCallBack.brandTouch(postion);
			}
		}
	};

	public interface BrandTouch {
		public void brandTouch(int postion);
	}
}
