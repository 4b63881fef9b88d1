/*
 * Connects an activity's PullToRefreshView, ListView and no-data text, found by id, to one list
 * and its adapter. Pulling down, pulling up and stopping at the last row call the PullEvent
 * callbacks. The caller fetches data and passes it back through initListView or loadMoreList.
 * These edit the shared list in place and notify the adapter, so the adapter must be reading that
 * same list object for changes to show.
 */
package com.norrarix.shedian.util.widget;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrarix.shedian.R;
import com.norrarix.shedian.util.widget.adapter.BaseListAdapter;

import java.util.List;

/**
 * 下拉刷新、滑到底加载更多的列表。界面的布局里要 include widget_refreshlist；
 * 列表的数据就是传进来的 list，和适配器用的是同一个。
 */
public class RefreshListView<T> implements AbsListView.OnScrollListener {

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface PullEvent {
		public void refreshEvent();

		public void loadMoreEvent();
	}

	private Activity activity;
	private PullEvent event;
	private List<T> list;
	private BaseListAdapter<T> adapter;

	private PullToRefreshView pull_refreshlist;
	private ListView lv_refreshlist;
	private TextView tv_nodata;
	// 最后看到的位置
	private int lastVisibleIndex;

	public RefreshListView(Activity activity, PullEvent event, List<T> list,
			BaseListAdapter<T> adapter, AdapterView.OnItemClickListener listener) {
		this(activity, event, list, adapter, listener, null);
	}

	/**
	 * headView 不为空时加在列表的最上面
	 */
	public RefreshListView(Activity activity, PullEvent event, List<T> list,
			BaseListAdapter<T> adapter, AdapterView.OnItemClickListener listener, View headView) {
		this.activity = activity;
		this.event = event;
		this.list = list;
		this.adapter = adapter;

		// These ids are looked up in the activity's current content, so its layout must already be
		// set when this runs.
		pull_refreshlist = (PullToRefreshView) activity.findViewById(R.id.pull_refreshlist);
		lv_refreshlist = (ListView) activity.findViewById(R.id.lv_refreshlist);
		tv_nodata = (TextView) activity.findViewById(R.id.tv_refreshlist_nodata);
		tv_nodata.setText("暂无数据");
		tv_nodata.setVisibility(View.GONE);

		if (headView != null) {
			lv_refreshlist.addHeaderView(headView);
		}
		lv_refreshlist.setAdapter(adapter);
		lv_refreshlist.setOnItemClickListener(listener);
		lv_refreshlist.setOnScrollListener(this);

		pull_refreshlist.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// 头部马上收起，请求失败时也不会卡在刷新中
				view.onHeaderRefreshComplete();
				RefreshListView.this.event.refreshEvent();
			}
		});
		pull_refreshlist.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The footer is hidden at once too. With an empty list a pull up asks for a
				// refresh, otherwise for the next page.
				view.onFooterRefreshComplete();
				// 还没有数据时上拉就重新请求第一页
				if (RefreshListView.this.list.size() == 0) {
					RefreshListView.this.event.refreshEvent();
				} else {
					RefreshListView.this.event.loadMoreEvent();
				}
			}
		});
	}

	/**
	 * 用新的数据替换列表，null 时清空
	 */
	public void initListView(List<T> templist) {
		// Clearing and re-adding keeps the same list object that the adapter holds, instead of
		// replacing it.
		list.clear();
		if (templist != null) {
			list.addAll(templist);
		}
		adapter.notifyDataSetChanged();
		if (list.size() == 0) {
			tv_nodata.setVisibility(View.VISIBLE);
		} else {
			tv_nodata.setVisibility(View.GONE);
		}
	}

	/**
	 * 加到列表后面，没有数据时提示
	 */
	public void loadMoreList(List<T> templist) {
		// A null or empty page leaves the list unchanged and only shows a toast.
		if (templist == null || templist.size() == 0) {
			Toast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT).show();
			return;
		}
		list.addAll(templist);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动时最后一行露出来就加载更多
		if (scrollState == SCROLL_STATE_IDLE && list.size() > 0
				&& lastVisibleIndex == view.getCount() - 1) {
			// Example: 20 data rows plus a header view give a count of 21, so the last row is
			// index 20. A stop with lastVisibleIndex 20 requests the next page, and it does so on
			// every such stop.
			event.loadMoreEvent();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Example: first visible 12 with 8 visible rows gives 19.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}
}
