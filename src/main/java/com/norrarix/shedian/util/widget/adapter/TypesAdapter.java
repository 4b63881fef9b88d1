/*
 * Binds types to rows that show a name and pick one of two backgrounds from the type value. A
 * value equal to the string "1" gets the first background with the more icon visible. Any other
 * value, including null, gets the second background with the icon hidden.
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
import com.norrarix.shedian.model.TypeModel;

import java.util.List;

public class TypesAdapter extends BaseListAdapter<TypeModel> {

	class ViewHolder {
		public LinearLayout ll_item;
		public ImageView im_more_icon;
		public TextView tv_title;
	}

	public TypesAdapter(BaseActivity context, List<TypeModel> list) {
		super(context, list);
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
			rowView = mInflater.inflate(R.layout.frament_type_list_item, null);
			holder.ll_item = (LinearLayout) rowView.findViewById(R.id.ll_item);
			holder.im_more_icon = (ImageView) rowView
					.findViewById(R.id.im_more_icon);
			holder.tv_title = (TextView) rowView.findViewById(R.id.tv_title);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		holder.tv_title.setText(mList.get(position).getName());
		// Both branches set the background and the icon, so a recycled row never keeps another
		// item's look; INVISIBLE keeps the icon's space in the row.
		if ("1".equals(mList.get(position).getType())) {
			holder.ll_item
					.setBackgroundResource(R.drawable.im_type_list_back_1);
			holder.im_more_icon.setVisibility(View.VISIBLE);
		} else {
			holder.ll_item
					.setBackgroundResource(R.drawable.im_type_list_back_2);
			holder.im_more_icon.setVisibility(View.INVISIBLE);
		}
		return rowView;
	}
}
