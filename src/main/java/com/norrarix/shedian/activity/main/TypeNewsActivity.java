/*
 * Shows a paged news list for the category described by a map in the intent's "data" extra, in a
 * multi-column pull-to-refresh list. findIds reads that map, using "name" for the title and "code"
 * as the request key. initViews wires the list and its listeners, then loads page 1 once. Pulling
 * down or tapping the no-data view reloads page 1; pulling up or stopping the scroll on the footer
 * fetches the next page through ProtocolBill.getTypeNews. The shared page field tells
 * onTaskSuccess whether to replace or append, and onResume only sends an analytics event carrying
 * the category name.
 */
package com.norrarix.shedian.activity.main;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过类型请求数据
 */
public class TypeNewsActivity extends BaseProtocolActivity implements View.OnClickListener,
        PLA_AdapterView.OnItemClickListener, PLA_AbsListView.OnScrollListener {
    /**
     * Latest requested page; 1 makes the next success replace the list, higher values append.
     */
    private int page = 1;
    private HomeNewsListAdapter adapter;
    private List<NewsModel> listdata;
    /**
     * Category map from the "data" extra; "name" feeds the title and analytics, and "code" feeds
     * every request.
     */
    private Map<String, String> typemodel;
    private MulticolumPullToRefreshView pull_refresh_view;
    private MultiColumnListView list_view;
    private TextView tv_nodata;
    private ProgressBar web_process;
    /**
     * Set in onScroll; equals adapter.getCount() when the footer row is the last visible one, e.g.
     * 8 items with first 3 and 6 visible give 3 + 6 - 1 = 8.
     */
    private int lastVisibleIndex;// 最后显示的位置
    /**
     * Footer row added below the list, kept hidden by initViews and the callbacks.
     */
    private TextView textView; // 加载中的试图

    public TypeNewsActivity() {
        super(R.layout.activity_type);
    }

    @Override
    public void findIds() {
        // The launching intent must carry extras with a Serializable Map<String, String> under
        // "data"; initViews relies on the views found here, so this runs first.
        typemodel = (Map<String, String>) getIntent().getExtras().getSerializable("data");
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
        // Shared with the adapter by reference, so it is changed in place and followed by
        // notifyDataSetChanged.
        listdata = new ArrayList<NewsModel>();
        adapter = new HomeNewsListAdapter(this, listdata);

        textView = new TextView(this);
        textView.setLayoutParams(new PLA_AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
                        // 下拉刷新逻辑
                        refershData();
                    }
                });
        pull_refresh_view
                .setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener() {
                    @Override
                    public void onFooterRefresh(MulticolumPullToRefreshView view) {
                        // An empty list turns a pull-up into a page-1 refresh.
                        if (listdata.size() == 0) {
                            refershData();
                            return;
                        }
                        // 上拉加载逻辑
                        loadmoreData();
                    }
                });
        // The first load happens once here, so coming back to this screen keeps the pages already
        // loaded.
        refershData();
    }

    @Override
    protected void onResume() {// 统计页面
        super.onResume();
        // Tags the analytics event with the category name under the key "分类".
        Map<String, String> active = new HashMap<String, String>();
        active.put("分类", typemodel.get("name"));
        MobclickAgent.onEvent(this, "category_info_list", active);
    }

    private void refershData() {
        page = 1;
        // INVISIBLE hides the no-data text but keeps its space during the request.
        tv_nodata.setVisibility(View.INVISIBLE);
        ProtocolBill.getInstance().getTypeNews(this, typemodel.get("code"), page);
    }

    private void loadmoreData() {
        // Incremented before sending, so page names the page whose reply is pending.
        page++;
        ProtocolBill.getInstance().getTypeNews(this, typemodel.get("code"), page);
    }

    @Override
    public void onClick(View v) {
        refershData();
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Ends the pull indicator before the result is handled on either path.
        pull_refresh_view.setReset();

        List<NewsModel> templist = (List<NewsModel>) result.getResult();
        if (page == 1) {// 刷新
            // Clearing before the null/empty check leaves no old items when page 1 comes back
            // empty.
            listdata.clear();
            adapter.notifyDataSetChanged();

            if (templist == null || templist.size() == 0) {// 无数据
                tv_nodata.setVisibility(View.VISIBLE);
                pull_refresh_view.setVisibility(View.GONE);
                list_view.setVisibility(View.GONE);
            } else {
                listdata.addAll(templist);
                adapter.notifyDataSetChanged();
                pull_refresh_view.setVisibility(View.VISIBLE);
                list_view.setVisibility(View.VISIBLE);
            }
        } else {// 加载更多
            if (templist == null || templist.size() == 0) {// 加载完成
                showToast("没有更多数据");

                textView.setVisibility(View.GONE);
            } else {
                listdata.addAll(templist);
                adapter.notifyDataSetChanged();

                // Hides the footer 1000 ms after the new items are shown.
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

        // Any failure hides the list and shows the no-data view, which reloads page 1 when tapped.
        tv_nodata.setVisibility(View.VISIBLE);
        pull_refresh_view.setVisibility(View.GONE);
        list_view.setVisibility(View.GONE);

        textView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
                            long id) {
        JumpToActivity(NewsDetailActivity.class, listdata
                .get(position));
    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        // 滚动停止且已到底部时加载更多
        if (scrollState == SCROLL_STATE_IDLE
                && lastVisibleIndex == adapter.getCount() && !pull_refresh_view.isFooterRefreshing()) {
            // The footer-refreshing state is set before the request, so repeated idle events at
            // the bottom are ignored until setReset runs.
            pull_refresh_view.footerRefreshing();
            loadmoreData();
        }
    }

    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // 计算最后可见条目的索引
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
