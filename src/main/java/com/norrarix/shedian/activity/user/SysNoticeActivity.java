/*
 * Paged list of system notices with pull-to-refresh and load-more through RefreshListView, which
 * gets this activity as its PullEvent handler. The page field is the shared state: refreshEvent
 * resets it to 1, loadMoreEvent raises it, and onTaskSuccess reads it to decide whether to replace
 * or extend the list. onTaskFail rolls it back after a failed later page. Tapping a row opens
 * SysNoticeDetailActivity with that row's model.
 */
package com.norrarix.shedian.activity.user;

import android.view.View;
import android.widget.AdapterView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.model.SysNoticeModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.norrarix.shedian.util.widget.RefreshListView;
import com.norrarix.shedian.util.widget.adapter.SysNoticesAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SysNoticeActivity extends BaseProtocolActivity implements RefreshListView.PullEvent,
		AdapterView.OnItemClickListener {

	/**
	 * Page numbering starts at 1, and 1 is the value that makes onTaskSuccess reset the list.
	 */
	private int page = 1;

	private RefreshListView<SysNoticeModel> refreshList;
	private SysNoticesAdapter adapter;
	private List<SysNoticeModel> listdata;

	public SysNoticeActivity() {
		super(R.layout.activity_sysnotice);
	}

	@Override
	public void findIds() {
		initTitle("系统通知");
		// The same list instance goes to the adapter and to RefreshListView, so onItemClick can
		// index it by the tapped position.
		listdata = new ArrayList<SysNoticeModel>();
		adapter = new SysNoticesAdapter(this, listdata);
		refreshList = new RefreshListView<SysNoticeModel>(this, this, listdata,
				adapter, this);
	}

	@Override
	public void initViews() {
		refreshEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "system_notice");
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		List<SysNoticeModel> templist = (List<SysNoticeModel>) result
				.getResult();
		// page holds the page of the latest request. After a refresh and two load-mores it is 3,
		// so that result is appended.
		if (page == 1) {
			refreshList.initListView(templist);
		} else {
			refreshList.loadMoreList(templist);
		}
	}

	@Override
	public void onTaskFail(BaseModel result) {
		super.onTaskFail(result);
		// A failed later page is asked for again by the next load-more.
		if ("rq_get_notices".equals(result.getRequest_code()) && page > 1) {
			page--;
		}
	}

	@Override
	public void refreshEvent() {
		page = 1;
		ProtocolBill.getInstance().getSysNotices(this, page);
	}

	@Override
	public void loadMoreEvent() {
		page++;
		ProtocolBill.getInstance().getSysNotices(this, page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The whole model is passed, so the detail screen can show title, date and source before
		// its own request returns.
		JumpToActivity(SysNoticeDetailActivity.class, listdata.get(position));
	}
}
