/*
 * Binds system notices to rows with a title, a description and the time they were added. The
 * stored timestamp is parsed in full date-time form and shown as its date part only, and text that
 * does not parse is shown unchanged.
 */
package com.norrarix.shedian.util.widget.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.norrarix.shedian.model.SysNoticeModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SysNoticesAdapter extends BaseListAdapter<SysNoticeModel> {

	class ViewHolder {
		public TextView tv_des, tv_time, tv_title;
	}

	public SysNoticesAdapter(BaseActivity context, List<SysNoticeModel> list) {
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
			rowView = mInflater
					.inflate(R.layout.frament_sysnotice_list_item, null);
			holder.tv_des = (TextView) rowView.findViewById(R.id.tv_des);
			holder.tv_time = (TextView) rowView.findViewById(R.id.tv_time);
			holder.tv_title = (TextView) rowView.findViewById(R.id.tv_title);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// The input pattern is year-month-day followed by hours, minutes and seconds, and the
		// output keeps only year-month-day; both formatters are built on each bind with the same
		// default time zone, so the shown day matches the stored one.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = format.parse(mList.get(position).getAdddate());
			SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
			holder.tv_time.setText(format2.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
			// On a ParseException the raw stored string is displayed instead, so the row still
			// shows whatever was saved.
			holder.tv_time.setText(mList.get(position).getAdddate());
		}

		holder.tv_title.setText(mList.get(position).getTitle());
		holder.tv_des.setText(mList.get(position).getDescr());
		return rowView;
	}
}
