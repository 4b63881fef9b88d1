/*
 * Drives the picture news tab: pages of main news for the menu id are fetched through ProtocolBill
 * into a pull-to-refresh list, and a tapped row opens its news detail. refershData resets to page
 * 1, empties the list and shows the progress bar before sending the request, while loadmoreData
 * only bumps page. The callbacks read page to decide whether to replace or append the rows. Unlike
 * the order tab, nothing here needs a logged-in user.
 */
package com.norrarix.shedian.activity.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.model.MenuModel;
import com.norrarix.shedian.model.NewsModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.ProcotolCallBack;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.norrarix.shedian.util.widget.PullToRefreshView;
import com.norrarix.shedian.util.widget.adapter.MainPictureAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 点图
 */
public class MainPictureType implements AdapterView.OnItemClickListener,
ProcotolCallBack,View.OnClickListener {

	private View view;
	private BaseProtocolActivity activity;

	private ProgressBar web_process;
	private PullToRefreshView pull_refresh_view;
	private ListView listview;
	private TextView tv_nodata;
	private MenuModel menu;

	private List<NewsModel> listdata; 
	private MainPictureAdapter adapter;
	private int page=1;

	public MainPictureType(BaseProtocolActivity activity, View view,
			MenuModel menu) {
		this.view = view;
		this.activity = activity;
		this.menu=menu;
		initView();
	}

	private void initView() {
		web_process=(ProgressBar) view.findViewById(R.id.web_process);
		tv_nodata=(TextView) view.findViewById(R.id.tv_nodata);
		pull_refresh_view=(PullToRefreshView) view.findViewById(R.id.pull_refresh_view);
		listview=(ListView) view.findViewById(R.id.listview);
		
		listdata=new ArrayList<NewsModel>();
		adapter=new MainPictureAdapter(activity, listdata);
		listview.setAdapter(adapter);
		
		initEvents();
		refershData();
	}

	private void initEvents(){
		this.tv_nodata.setOnClickListener(this);
		this.listview.setOnItemClickListener(this);
		pull_refresh_view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The header closes at once rather than when the data arrives; no callback in this
				// class resets the pull view.
				view.onHeaderRefreshComplete();
				refershData();
			}
		});
		pull_refresh_view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				view.onFooterRefreshComplete();
				// An empty list has nothing to page past, so a footer pull reloads page 1.
				if(listdata.size()==0){
					refershData();
				}else{
					loadmoreData();
				}
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getNewsDetail is handed the activity rather than this object, and the user id is sent as
		// null when nobody is logged in.
		if(this.activity.getNowUser()!=null){
			ProtocolBill.getInstance().getNewsDetail(activity, listdata.get(position).getAcskey(), activity.getNowUser().getUserid());
		}else{
			ProtocolBill.getInstance().getNewsDetail(activity, listdata.get(position).getAcskey(), null);
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Only rq_get_main_news responses are handled; a response with any other request code is
		// ignored.
		if("rq_get_main_news".equals(result.getRequest_code())){
			@SuppressWarnings("unchecked")
			List<NewsModel> templist=(List<NewsModel>) result.getResult();
			// Example: a refresh sets page to 1, so the reply replaces the rows; a later load-more
			// with page 2 appends them, or shows a toast when the reply is empty.
			if(page==1){
				listdata.clear();
				adapter.notifyDataSetChanged();
				if(templist==null||templist.size()==0){
					tv_nodata.setVisibility(View.VISIBLE);
					web_process.setVisibility(View.INVISIBLE);
				}else{
					web_process.setVisibility(View.INVISIBLE);
					listdata.addAll(templist);
					adapter.notifyDataSetChanged();
					pull_refresh_view.setVisibility(View.VISIBLE);
				}
			}else{
				if(templist==null||templist.size()==0){
					activity.showToast("没有更多数据");
				}else{
					listdata.addAll(templist);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onTaskFail(BaseModel result) {
		if(page==1){
			tv_nodata.setVisibility(View.VISIBLE);
			web_process.setVisibility(View.INVISIBLE);
		}else{
			// The failed page is asked for again by the next load-more.
			page--;
			if(TextUtils.isEmpty(result.getError_msg())){
				activity.showToast(""+result.getError());
			}else{
				activity.showToast(""+result.getError_msg());
			}
		}
	}

	@Override
	public void onTaskFinished(String resuestCode) {
		
	}

	@Override
	public void onClick(View v) {
		// tv_nodata is the only view given this listener, so a tap retries from page 1.
		refershData();
	}

	private void refershData(){
		page=1;
		tv_nodata.setVisibility(View.INVISIBLE);
		pull_refresh_view.setVisibility(View.INVISIBLE);
		// Rows are cleared before the reply comes back, so a failed first page shows tv_nodata
		// over an empty list.
		listdata.clear();
		adapter.notifyDataSetChanged();
		web_process.setVisibility(View.VISIBLE);
		ProtocolBill.getInstance().getMainNews(this, activity, menu.getMenuid(), page);
	}
	
	private void loadmoreData(){
		// page advances before the request; a failure takes it back.
		page=page+1;
		ProtocolBill.getInstance().getMainNews(this, activity, menu.getMenuid(), page);
	}
}
