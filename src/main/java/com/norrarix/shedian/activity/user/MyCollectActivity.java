/*
 * Shows the current user's collected items in a pull-to-refresh list, split into two kinds by
 * operflag and filtered by an optional search keyword. Requests go out through ProtocolBill, and
 * their replies come back to onTaskSuccess, which tells them apart by request code. The page field
 * records which page was last asked for, so a reply for page 1 replaces the list and later pages
 * append to it. A toggle button enters an edit mode in which item clicks mark items. A second
 * press sends the marked items to be uncollected and then reloads the list. The adapter's touch
 * callback opens a per-type screen.
 */
package com.norrarix.shedian.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.activity.main.NewsDetailActivity;
import com.norrarix.shedian.activity.main.PictureShowDetailActivity;
import com.norrarix.shedian.model.NewsDetailModel;
import com.norrarix.shedian.model.NewsModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.norrarix.shedian.util.MiscUtil;
import com.norrarix.shedian.util.widget.RefreshListView;
import com.norrarix.shedian.util.widget.adapter.MyCollectNewsAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectActivity extends BaseProtocolActivity implements
		View.OnClickListener, RefreshListView.PullEvent,
		AdapterView.OnItemClickListener, MyCollectNewsAdapter.TypeTouch {
	private LinearLayout ll_menu;
	private TextView tv_menu1;
	private TextView tv_menu2;
	private RefreshListView<NewsModel> refreshList;
	private MyCollectNewsAdapter adapter;
	private List<NewsModel> listdata;
	private int page = 1;
	/**
	 * Sent as the kind argument of every getCollectNews call; it also decides how an item opens,
	 * which screen touch opens and which analytics event a removal logs.
	 */
	private int operflag = 1;// 1 左侧一级；2 图片
	/**
	 * While true, item clicks flip a selection flag instead of opening the item; the adapter is
	 * kept in step through setIsedit.
	 */
	private boolean isedit = false;
	private ImageView im_discollect_bt;
	private String ids;
	private EditText et_serch;
	private ImageView im_serch_bt;
	/**
	 * Holds the search text captured at the last refresh. Load-more reuses it, so text typed
	 * without pressing search does not affect later pages.
	 */
	private String key = "";

	public MyCollectActivity() {
		super(R.layout.activity_collect);
	}

	@Override
	public void findIds() {
		initTitle("我的收藏");
		ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
		tv_menu1 = (TextView) findViewById(R.id.tv_menu1);
		tv_menu1.setOnClickListener(this);

		tv_menu2 = (TextView) findViewById(R.id.tv_menu2);
		tv_menu2.setOnClickListener(this);

		// listdata is the list shared by the adapter and the refresh list; the removal loop reads
		// the selection flags from the same items.
		listdata = new ArrayList<NewsModel>();
		adapter = new MyCollectNewsAdapter(this, listdata, this);
		refreshList = new RefreshListView<NewsModel>(this, this, listdata,
				adapter, this);
		
		

		et_serch = (EditText) findViewById(R.id.et_serch);
		im_serch_bt = (ImageView) findViewById(R.id.im_serch_bt);
		im_serch_bt.setOnClickListener(this);
		
		im_discollect_bt = (ImageView) findViewById(R.id.im_discollect_bt);
		im_discollect_bt.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		refreshEvent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_menu1:
			MobclickAgent.onEvent(v.getContext(), "col_info");
			// 左侧一级
			operflag = 1;
			page = 1;
			// The list is reset with null before each reload, so the previous tab's items are
			// cleared before the new first page arrives.
			refreshList.initListView(null);
			ll_menu.setBackgroundResource(R.drawable.t_collect_menu_back1);
			refreshEvent();
			break;
		case R.id.tv_menu2:
			// 图片
			MobclickAgent.onEvent(v.getContext(), "col_picture");
			ll_menu.setBackgroundResource(R.drawable.t_collect_menu_back2);
			operflag = 2;
			page = 1;
			refreshList.initListView(null);
			refreshEvent();
			break;
		case R.id.im_serch_bt:
			// refreshEvent reads the keyword from et_serch itself, so a search is just a reset and
			// a reload from page 1.
			refreshList.initListView(null);
			refreshEvent();
			MiscUtil.hideInputMethdView(this, et_serch);
			
			break;

		case R.id.im_discollect_bt:
			
			// The second press commits the selection: marked items' acskeys are joined with
			// commas, so marked keys a and c give "a,c". The request is sent only if at least one
			// item is marked. Edit mode ends either way.
			if (isedit) {
				
				isedit = false;
				ids = "";
				for (NewsModel model : listdata) {
					
					if (model.isIsselect()) {
						if (TextUtils.isEmpty(ids)) {
							ids = model.getAcskey();
						} else {
							ids = ids + "," + model.getAcskey();
						}
					}
				}
				if (!TextUtils.isEmpty(ids))
					ProtocolBill.getInstance().discollectNews(this, ids,
							getNowUser().getUserid());

				if (operflag == 1) {
					MobclickAgent.onEvent(v.getContext(), "cancel_col_info");
				} else {
					MobclickAgent.onEvent(v.getContext(), "cancel_col_picture");
				}

			} else {
				isedit = true;
			}
			adapter.setIsedit(isedit);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isedit) {
			// In edit mode each click flips the item's flag. Flags stay on the models until the
			// list is replaced by a reload.
			if (listdata.get(position).isIsselect()) {
				listdata.get(position).setIsselect(false);
			} else {
				listdata.get(position).setIsselect(true);
			}
			adapter.notifyDataSetChanged();
		} else {
			// The first kind opens its detail screen directly from the list model. Pictures first
			// fetch the detail, with the user id or null when nobody is logged in. That reply
			// returns as rq_get_news_detail in onTaskSuccess.
			if (operflag == 1) {
				JumpToActivity(NewsDetailActivity.class, listdata.get(position));
			} else {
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
	}

	@Override
	public void refreshEvent() {
		// Every refresh re-reads the search text and restarts at page 1.
		key =et_serch.getText().toString();
		page = 1;
		ProtocolBill.getInstance().getCollectNews(this, page,
				getNowUser().getUserid(), operflag,key);

	}

	@Override
	public void loadMoreEvent() {
		// The page number is advanced before the request so onTaskSuccess can tell an appended
		// page from a first page; onTaskFail steps it back.
		page++;
		ProtocolBill.getInstance().getCollectNews(this, page,
				getNowUser().getUserid(), operflag,key);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_get_main_news".equals(result.getRequest_code())) {
			List<NewsModel> templist = (List<NewsModel>) result.getResult();
			// Page 1 replaces the list and later pages append. After two load-mores page is 3, so
			// that reply goes to loadMoreList.
			if (page == 1) {
				refreshList.initListView(templist);
			} else {
				refreshList.loadMoreList(templist);
			}
		} else if ("rq_get_news_detail".equals(result.getRequest_code())) {
			JumpToActivity(PictureShowDetailActivity.class,
					(NewsDetailModel) result.getResult());
		} else if ("rq_discollect_news".equals(result.getRequest_code())) {
			showToast("取消收藏成功");
			// After a removal succeeds, the list is cleared and reloaded from page 1 with the
			// current search text.
			refreshList.initListView(null);
			refreshEvent();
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
	public void touch(int postion) {
		// postion comes from the adapter's callback. The target screens read this map from the
		// "data" extra and use its name, code and key.
		NewsModel model = listdata.get(postion);
		Map<String, String> data = new HashMap<String, String>();
		data.put("name", model.getTypename());
		data.put("code", model.getTypecode());
		
		// key starts as "" and is only ever set from getText().toString(), so both branches store
		// the same text; the check just guarantees a non-null value.
		if(TextUtils.isEmpty(key)){
			data.put("key", "");
		}else{
			data.put("key", key);
		}
		
		if (operflag == 1) {
			// 一级
			JumpToActivity(MyCollectTypeActivity.class, data);
		} else {
			JumpToActivity(MycollectPicActivity.class, data);
		}
	}
}
