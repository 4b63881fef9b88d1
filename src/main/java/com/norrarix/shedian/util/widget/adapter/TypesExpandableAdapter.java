/*
 * Feeds an expandable list with groups and their children from a LeftTypeWidget.Type set through
 * setData. Lookups read type.getGroup() by group index and type.getChild() as a list of child
 * lists in the same order. Group rows carry a text area and an image area that both call the
 * listener given at construction, and each bind tags them with the group position so that listener
 * can tell which group was tapped. Child rows only show a name.
 */
package com.norrarix.shedian.util.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.util.widget.LeftTypeWidget;

public class TypesExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Null until setData is called; the two count methods then report zero, but the lookup and
	 * view methods dereference it directly.
	 */
	private LeftTypeWidget.Type type;
	protected final LayoutInflater mInflater;
	protected final Context mContext;
	private final View.OnClickListener mListener;

	public TypesExpandableAdapter(Context context, View.OnClickListener listener) {
		mContext = context;
		mListener = listener;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the reference and sends no change notification, so the list updates only when
	 * something calls notifyDataSetChanged or rebinds its rows.
	 */
	public void setData(LeftTypeWidget.Type type) {
		this.type = type;
	}

	@Override
	public int getGroupCount() {
		return type != null ? type.getGroupCount() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// groupPosition must be valid in the child lists.
		return type != null ? type.getChild().get(groupPosition)
				.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return type.getGroup().get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return type.getChild().get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group and child id is 0; hasStableIds returns false, so the list does not rely on
		// these ids to track rows.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder;
		if (convertView != null) {
			groupHolder = (GroupHolder) convertView.getTag();
		} else {
			groupHolder = new GroupHolder();
			// Inflating against the parent with attach set to false applies its layout params
			// without adding the row yet.
			convertView = mInflater.inflate(R.layout.type_group_item, parent,
					false);
			groupHolder.ll_item = (LinearLayout) convertView
					.findViewById(R.id.ll_item);
			groupHolder.text = (LinearLayout) convertView
					.findViewById(R.id.layout_text);
			groupHolder.image = (LinearLayout) convertView
					.findViewById(R.id.layout_image);
			// Listeners are set once per inflated view; only the tags change when the view is
			// rebound.
			groupHolder.text.setOnClickListener(mListener);
			groupHolder.image.setOnClickListener(mListener);
			groupHolder.im_more_icon = (ImageView) convertView
					.findViewById(R.id.im_more_icon);
			groupHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);

			convertView.setTag(groupHolder);
		}

		// The arrow drawable is set from the expanded state on every bind, since a recycled group
		// view may come from a group in the other state.
		if (isExpanded)
			groupHolder.im_more_icon
					.setImageResource(R.drawable.im_sysnotice_list_item_more_down_icon);
		else
			groupHolder.im_more_icon
					.setImageResource(R.drawable.im_sysnotice_list_item_more_icon);

		// Stored under the group_position key so it does not clash with the holder kept in the
		// row's default tag.
		groupHolder.text.setTag(R.id.group_position, groupPosition);
		groupHolder.image.setTag(R.id.group_position, groupPosition);
		groupHolder.tv_title.setText(type.getGroup().get(
				groupPosition).getName());
		return convertView;
	}

	class GroupHolder {
		public LinearLayout ll_item, text, image;
		public ImageView im_more_icon;
		public TextView tv_title;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder;
		if (convertView != null) {
			childHolder = (ChildHolder) convertView.getTag();
		} else {
			childHolder = new ChildHolder();
			convertView = mInflater.inflate(R.layout.type_child_item, parent,
					false);
			childHolder.ll_item = (LinearLayout) convertView
					.findViewById(R.id.ll_item);
			childHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(childHolder);
		}
		// The child name is read straight from the nested list, so both indices must be in range
		// for the current type.
		childHolder.tv_title.setText(type.getChild()
				.get(groupPosition).get(childPosition).getName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets the list treat taps on child rows as clicks.
		return true;
	}

	class ChildHolder {
		public LinearLayout ll_item;
		public TextView tv_title;
	}

}
