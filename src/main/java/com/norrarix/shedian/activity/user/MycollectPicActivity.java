/*
 * Shows the collected pictures of one type, taking name, code and key from the "data" map. Pages
 * come through RefreshListView's refresh and load-more callbacks, and onTaskSuccess replaces the
 * list for page 1 and appends otherwise. An item click first fetches the detail, and that reply
 * opens PictureShowDetailActivity.
 */
package com.norrarix.shedian.activity.user;

import android.view.View;
import android.widget.AdapterView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.activity.main.PictureShowDetailActivity;
import com.norrarix.shedian.model.NewsDetailModel;
import com.norrarix.shedian.model.NewsModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.norrarix.shedian.util.widget.RefreshListView;
import com.norrarix.shedian.util.widget.adapter.MainPictureAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MycollectPicActivity extends BaseProtocolActivity implements
		RefreshListView.PullEvent, AdapterView.OnItemClickListener {
	private RefreshListView<NewsModel> refreshList;
	private MainPictureAdapter adapter;
	private List<NewsModel> listdata;
	/**
	 * Built by MyCollectActivity.touch; the key is fixed at launch, so searching there later does
	 * not change this screen.
	 */
	private Map<String, String> typemodel;
	/**
	 * Page of the last list request; onTaskSuccess uses it to choose replace or append, and
	 * onTaskFail steps it back.
	 */
	private int page = 1;

	public MycollectPicActivity() {
		super(R.layout.activity_sysnotice);
	}

	@Override
	public void findIds() {
		typemodel = (Map<String, String>) getIntent().getExtras()
				.getSerializable("data");
		initTitle(typemodel.get("name"));
		listdata = new ArrayList<NewsModel>();
		adapter = new MainPictureAdapter(this, listdata);
		refreshList = new RefreshListView<NewsModel>(this, this, listdata,
				adapter, this);

	}

	@Override
	public void initViews() {
		refreshEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "col_picture");
	}
	
	@Override
	public void onTaskSuccess(BaseModel result) {
		// Replies are told apart by request code: list pages and the detail fetched by
		// onItemClick.
		if ("rq_get_main_news".equals(result.getRequest_code())) {
			List<NewsModel> templist = (List<NewsModel>) result.getResult();
			if (page == 1) {
				refreshList.initListView(templist);
			} else {
				refreshList.loadMoreList(templist);
			}
		} else if ("rq_get_news_detail".equals(result.getRequest_code())) {
			JumpToActivity(PictureShowDetailActivity.class,
					(NewsDetailModel) result.getResult());
		}
	}

	@Override
	public void onTaskFail(BaseModel result) {
		super.onTaskFail(result);
		// A failed later page is asked for again by the next load-more.
		if ("rq_get_main_news".equals(result.getRequest_code()) && page > 1) {
			page--;
		}
	}

	@Override
	public void refreshEvent() {
		// Each refresh restarts at page 1 with the same code, user id and key.
		page = 1;
		ProtocolBill.getInstance().getCollectTypeNews(this,
				typemodel.get("code"), page, getNowUser().getUserid(), typemodel.get("key"));
	}

	@Override
	public void loadMoreEvent() {
		// Advanced before the request so the reply is appended; after one load-more page is 2.
		page++;
		ProtocolBill.getInstance().getCollectTypeNews(this,
				typemodel.get("code"), page, getNowUser().getUserid(), typemodel.get("key"));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// When nobody is logged in, the detail is requested with a null user id.
		if (getNowUser() != null) {
			ProtocolBill.getInstance().getNewsDetail(this,
					listdata.get(position).getAcskey(),
					getNowUser().getUserid());
		} else {
			ProtocolBill.getInstance().getNewsDetail(this,
					listdata.get(position).getAcskey(), null);
		}
	}

}
