/*
 * Supplies the home pager's pages, one per MenuModel: the menu's template value picks one of four
 * layouts and a matching page controller (news, picture, subscription, or encyclopedia as the
 * fallback), built with the inflated view and the menu. Views and controllers sit in two
 * position-keyed maps from instantiateItem until destroyItem, and the controller map is exposed so
 * other code can reach the live page objects.
 */
package com.norrarix.shedian.util.widget.adapter;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrarix.shedian.AppConstant;
import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.main.MainActivity;
import com.norrarix.shedian.activity.main.MainNewsType;
import com.norrarix.shedian.activity.main.MainOrderType;
import com.norrarix.shedian.activity.main.MainPictureType;
import com.norrarix.shedian.activity.main.MainWordPageType;
import com.norrarix.shedian.model.MenuModel;

import java.util.HashMap;
import java.util.List;

/**
 * 首页滑动适配器
 *
 */
@SuppressLint("UseSparseArrays")
public class HomePageAdapter extends PagerAdapter{
	// 填充器
	private LayoutInflater inflater;
	// 为了避免创建view次数，用map保存
		private HashMap<Integer, View> views;
		// 上下文对象
		private MainActivity activity;
		// 菜单列表
		private List<MenuModel> list;
	// 跟多views模型
		private HashMap<Integer, Object> viewModels;
	
		public HomePageAdapter(MainActivity mActivity, List<MenuModel> list) {
			this.activity = mActivity;
			this.list = list;
			inflater = LayoutInflater.from(mActivity);
			views = new HashMap<Integer, View>();
			viewModels = new HashMap<Integer, Object>();
		}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@SuppressLint("InflateParams")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		// A cached view for this position is still attached to the container, so it is returned
		// without re-adding it or rebuilding its controller.
		if (views.containsKey(position) && views.get(position) != null) {
			view = views.get(position);
		} else {				
			if (AppConstant.TYPE_NEWS == list.get(position).getMenutemp()) {// 新闻
				view = inflater.inflate(R.layout.frament_home_news_type, null);
				MainNewsType newstype = new MainNewsType(activity, view, list.get(position));
				viewModels.put(position, newstype);
			} else if (AppConstant.TYPE_PICTURE == list.get(position).getMenutemp()) {// 图片
				view = inflater.inflate(R.layout.frament_home_picture_type, null);
				MainPictureType picturetype = new MainPictureType(activity, view, list.get(position));
				viewModels.put(position, picturetype);
			} else if (AppConstant.TYPE_ORDER == list.get(position).getMenutemp()) {// 订阅
				view = inflater.inflate(R.layout.frament_home_order_type, null);
				MainOrderType ordertype = new MainOrderType(activity, view, list.get(position));
				viewModels.put(position, ordertype);
			} else {// 百科
				view = inflater.inflate(R.layout.frament_home_wordpage_type, null);
				MainWordPageType wordtype = new MainWordPageType(activity, list.get(position), view);
				viewModels.put(position, wordtype);
			}
			container.addView(view);
			views.put(position, view);
		}
		return view;
	}
	
	/**
	 * Replaces the controller map outright; later instantiateItem and destroyItem calls put into
	 * and remove from the new map.
	 */
	public void setViewModels(HashMap<Integer, Object> viewModels) {
		this.viewModels = viewModels;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
		views.remove(position);
		// Keeps the controller map in step with the view map so it holds only pages currently
		// instantiated.
		viewModels.remove(position);
	}

	public HashMap<Integer, Object> getViewModels() {
		return viewModels;
	}
	
}
