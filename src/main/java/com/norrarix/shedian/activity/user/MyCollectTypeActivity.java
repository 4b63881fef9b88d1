/*
 * Shows the collected items of one type in a multi-column list with a pull-to-refresh header and
 * footer. The name, code and key come from the map passed in as "data". refershData asks for page
 * 1 and loadmoreData for the next page; every reply goes to onTaskSuccess, which replaces or
 * appends according to page. An empty result or a failure switches to the no-data view, and
 * clicking that view retries. Stopping the scroll at the end of the list starts a footer refresh.
 */
package com.norrarix.shedian.activity.user;

import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.activity.main.NewsDetailActivity;
import com.norrarix.shedian.model.NewsModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.norrarix.shedian.util.widget.adapter.HomeNewsListAdapter;
import com.norrarix.shedian.util.widget.multicolumn.MultiColumnListView;
import com.norrarix.shedian.util.widget.multicolumn.MulticolumPullToRefreshView;
import com.norrarix.shedian.util.widget.multicolumn.PLA_AbsListView;
import com.norrarix.shedian.util.widget.multicolumn.PLA_AdapterView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCollectTypeActivity extends BaseProtocolActivity implements
		View.OnClickListener, PLA_AdapterView.OnItemClickListener,
		PLA_AbsListView.OnScrollListener {
	private ProgressBar web_process;
	private TextView tv_nodata;
	private MultiColumnListView list_view;
	private List<NewsModel> listdata;
	private HomeNewsListAdapter adapter;
	/**
	 * Page of the most recent request; onTaskSuccess branches on it because replies carry no page
	 * of their own.
	 */
	private int page = 1;
	private MulticolumPullToRefreshView pull_refresh_view;
	private TextView textView;
	/**
	 * Set by onScroll and compared with the adapter's count to detect that the end of the list is
	 * visible.
	 */
	private int lastVisibleIndex;
	private Map<String, String> typemodel;

	public MyCollectTypeActivity() {
		super(R.layout.activity_type);
	}

	@Override
	public void findIds() {
		// name titles the screen; code and key are sent with every request.
		typemodel = (Map<String, String>) getIntent().getExtras()
				.getSerializable("data");
		initTitle(typemodel.get("name"));

		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		tv_nodata.setVisibility(View.VISIBLE);

		web_process = (ProgressBar) findViewById(R.id.web_process);
		web_process.setVisibility(View.GONE);

		list_view = (MultiColumnListView) findViewById(R.id.list_view);
		pull_refresh_view = (MulticolumPullToRefreshView) findViewById(R.id.pull_refresh_view);
	}

	@Override
	public void initViews() {
		listdata = new ArrayList<NewsModel>();
		adapter = new HomeNewsListAdapter(this, listdata);
		// 设置listview footer
		textView = new TextView(this);
		textView.setLayoutParams(new PLA_AbsListView.LayoutParams(
				PLA_AbsListView.LayoutParams.MATCH_PARENT,
				PLA_AbsListView.LayoutParams.WRAP_CONTENT));
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0, 15, 0, 15);
		textView.setText("加载中...");
		textView.setVisibility(View.GONE);
		list_view.addFooterView(textView);
		list_view.setAdapter(adapter);

		tv_nodata.setOnClickListener(this);
		list_view.setOnItemClickListener(this);

		list_view.setOnScrollListener(this);
		pull_refresh_view
				.setOnHeaderRefreshListener(new MulticolumPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(MulticolumPullToRefreshView view) {
						// 刷新数据
						refershData();
					}
				});
		pull_refresh_view
				.setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(MulticolumPullToRefreshView view) {
						// A footer pull on an empty list reloads page 1 instead of asking for page
						// 2.
						if (listdata.size() == 0) {
							refershData();
						} else {
							loadmoreData();
						}
					}
				});
		refershData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "col_info");
	}

	private void refershData() {
		page = 1;
		tv_nodata.setVisibility(View.INVISIBLE);
		ProtocolBill.getInstance().getCollectTypeNews(this,
				typemodel.get("code"), page, getNowUser().getUserid(),
				typemodel.get("key"));
	}

	private void loadmoreData() {
		page++;
		ProtocolBill.getInstance().getCollectTypeNews(this,
				typemodel.get("code"), page, getNowUser().getUserid(), typemodel.get("key"));
	}

	@Override
	public void onClick(View v) {
		// Only tv_nodata is registered with this listener, so any click here is a retry from page
		// 1.
		refershData();
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Called at the start of every reply, and in onTaskFail too, so a pull-to-refresh ends
		// whether or not the request worked.
		pull_refresh_view.setReset();
		// No request code is checked; every successful reply is treated as a page of this list.
		List<NewsModel> templist = (List<NewsModel>) result.getResult();
		if (page == 1) {
			listdata.clear();
			adapter.notifyDataSetChanged();
			// An empty first page hides the list and the pull view and leaves only the clickable
			// no-data view.
			if (templist == null || templist.size() == 0) {
				tv_nodata.setVisibility(View.VISIBLE);
				pull_refresh_view.setVisibility(View.GONE);
				list_view.setVisibility(View.GONE);
			} else {
				listdata.addAll(templist);
				adapter.notifyDataSetChanged();
				pull_refresh_view.setVisibility(View.VISIBLE);
				list_view.setVisibility(View.VISIBLE);
			}
		} else {
			// 加载更多
			if (templist == null || templist.size() == 0) {
				// 已经没有更多数据
				showToast("没有更多数据");
				textView.setVisibility(View.GONE);
			} else {
				listdata.addAll(templist);
				adapter.notifyDataSetChanged();
				// The footer text is hidden one second after new items are added.
				list_view.postDelayed(new Runnable() {

					@Override
					public void run() {
						textView.setVisibility(View.GONE);
					}
				}, 1000);
			}
		}
	}

	@Override
	public void onTaskFail(BaseModel result) {
		super.onTaskFail(result);
		pull_refresh_view.setReset();
		// Any failure, including one for a later page, switches to the no-data view, while
		// listdata keeps its items.
		tv_nodata.setVisibility(View.VISIBLE);
		pull_refresh_view.setVisibility(View.GONE);
		list_view.setVisibility(View.GONE);
		textView.setVisibility(View.GONE);

	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
			long id) {
		JumpToActivity(NewsDetailActivity.class, listdata.get(position));
	}

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		// More is loaded only when scrolling stops at the end and no footer refresh is running.
		// The isFooterRefreshing check keeps a second request from starting while one is pending.
		if (scrollState == PLA_AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == adapter.getCount() && !pull_refresh_view.isFooterRefreshing()) {
			// 显示最后一个视图
			pull_refresh_view.footerRefreshing();
			loadmoreData();
		}
	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With 10 items, a first visible position of 6 and 5 visible rows, this gives 10. That
		// equals getCount() and is one past the last item's index, 9.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}
}
