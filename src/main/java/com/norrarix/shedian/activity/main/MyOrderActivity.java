/*
 * Lists the news of one subscribed type in a multi-column pull-to-refresh view. findIds reads a
 * string map from the 'data' extra, and every request reuses its code, key and operflag along with
 * the current page and the logged-in user's id. Page 1 replaces the list and later pages append to
 * it. A footer pull, or the list coming to rest at its end, asks for the next page.
 */
package com.norrarix.shedian.activity.main;

import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.model.NewsModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.norrarix.shedian.util.widget.adapter.HomeNewsListAdapter;
import com.norrarix.shedian.util.widget.multicolumn.MultiColumnListView;
import com.norrarix.shedian.util.widget.multicolumn.MulticolumPullToRefreshView;
import com.norrarix.shedian.util.widget.multicolumn.PLA_AbsListView;
import com.norrarix.shedian.util.widget.multicolumn.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends BaseProtocolActivity implements
		View.OnClickListener, PLA_AdapterView.OnItemClickListener, PLA_AbsListView.OnScrollListener {

	/**
	 * Holds the name, code, key and operflag strings that touch in MainOrderType puts in its map.
	 */
	private Map<String, String> typemodel;

	private TextView tv_nodata;
	private ProgressBar web_process;
	private TextView textView;
	private MulticolumPullToRefreshView pull_refresh_view;
	private MultiColumnListView list_view;

	private List<NewsModel> listdata;
	private HomeNewsListAdapter adapter;
	/**
	 * Set by onScroll to the index of the last visible row and read by onScrollStateChanged.
	 */
	private int lastVisibleIndex;

	private int page = 1;

	public MyOrderActivity() {
		super(R.layout.activity_type);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void findIds() {
		// The extra must be a map of strings; its name titles the screen and the other entries
		// feed each request.
		typemodel = (Map<String, String>) getIntent().getExtras().getSerializable("data");
		initTitle(typemodel.get("name"));
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		// tv_nodata starts visible and the progress bar stays hidden; refershData hides tv_nodata
		// once the first request goes out.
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
		// textView is a footer row under the list; it starts hidden and is hidden again after each
		// later page.
		textView = new TextView(this);
		textView.setLayoutParams(new PLA_AbsListView.LayoutParams(PLA_AbsListView.LayoutParams.MATCH_PARENT,
				PLA_AbsListView.LayoutParams.WRAP_CONTENT));
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0, 15, 0, 15);
		textView.setText("加载中...");
		textView.setVisibility(View.GONE);
		list_view.addFooterView(textView);
		list_view.setAdapter(adapter);

		initEvent();
		refershData();
	}

	// 绑定事件
	private void initEvent() {
		tv_nodata.setOnClickListener(this);
		list_view.setOnItemClickListener(this);
		list_view.setOnScrollListener(this);
		pull_refresh_view
				.setOnHeaderRefreshListener(new MulticolumPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(MulticolumPullToRefreshView view) {
						refershData();
					}
				});

		pull_refresh_view
				.setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(MulticolumPullToRefreshView view) {
						if (listdata.size() == 0) {
							refershData();
						} else {
							loadmoreData();
						}
					}
				});
	}

	private void refershData() {
		page = 1;
		tv_nodata.setVisibility(View.INVISIBLE);
		ProtocolBill.getInstance().getorderTypeNews(this,
				typemodel.get("code"), page, getNowUser().getUserid(),
				typemodel.get("key"), typemodel.get("operflag"));// 获取订阅分类的数据
	}

	private void loadmoreData() {
		// Unlike refershData, this leaves tv_nodata alone and only bumps page.
		page = page + 1;
		ProtocolBill.getInstance().getorderTypeNews(this,
				typemodel.get("code"), page, getNowUser().getUserid(),
				typemodel.get("key"), typemodel.get("operflag"));// 获取订阅分类的数据
	}

	@Override
	public void onClick(View v) {
		refershData();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskSuccess(BaseModel result) {
		pull_refresh_view.setReset();
		List<NewsModel> templist = (List<NewsModel>) result.getResult();
		// Example: after a refresh page is 1, so the rows are replaced, and an empty reply hides
		// the list behind tv_nodata; on page 2 the reply is appended, or a toast shows when it is
		// empty.
		if (page == 1) {
			listdata.clear();
			adapter.notifyDataSetChanged();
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
			if (templist == null || templist.size() == 0) {
				showToast("没有更多数据");
				textView.setVisibility(View.GONE);
			} else {
				listdata.addAll(templist);
				adapter.notifyDataSetChanged();
				// The footer text is hidden one second after the new rows are added.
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
		// Any failed page, first or later, hides the list and the footer text and shows tv_nodata,
		// whose tap reloads page 1.
		super.onTaskFail(result);
		pull_refresh_view.setReset();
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
		if (scrollState == SCROLL_STATE_IDLE) {// 停止滚动
			// With getCount() 10, first visible 7 and 4 visible, onScroll gives 7 + 4 - 1 = 10, so
			// the next page is requested; the isFooterRefreshing check keeps a second request from
			// starting while one is still running.
			if (lastVisibleIndex == adapter.getCount() && !pull_refresh_view.isFooterRefreshing()) {
				pull_refresh_view.footerRefreshing();
				loadmoreData();
			}
		}
	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}
}
