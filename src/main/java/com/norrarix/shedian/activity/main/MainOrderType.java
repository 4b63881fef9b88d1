/*
 * Drives the subscription news tab inside a host activity's view. It binds the type menu, the
 * search box and the pull-to-refresh list, and fetches pages of subscribed news through
 * ProtocolBill with itself as the callback. Each request carries the menu's acskey, the current
 * user id, operflag and the search text captured by refreshEvent. page, operflag and key are
 * shared between the request methods and the callbacks, so a callback acts on whatever page is
 * current when it arrives. When no user is logged in, refreshEvent shows only the no-data view,
 * and several actions send the user to LoginActivity.
 */
package com.norrarix.shedian.activity.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.norrarix.shedian.activity.user.LoginActivity;
import com.norrarix.shedian.model.MenuModel;
import com.norrarix.shedian.model.NewsModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.ProcotolCallBack;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.norrarix.shedian.util.MiscUtil;
import com.norrarix.shedian.util.widget.PullToRefreshView;
import com.norrarix.shedian.util.widget.adapter.OrderNewsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订阅
 */
public class MainOrderType implements AdapterView.OnItemClickListener, View.OnClickListener, ProcotolCallBack,
		OrderNewsAdapter.TypeTouch {

	private View view;
	private BaseActivity activity;

	private MenuModel menuinfo;
	private TextView tv_menu1;
	private TextView tv_menu2;
	private TextView tv_order_set;
	/**
	 * The theme and brand values for operflag, which is sent with each request.
	 */
	public static final int ORDER_TYPE_THEME = 1;
	public static final int ORDER_TYPE_BRAND = 2;
	private EditText et_serch;
	private ImageView im_serch_bt;
	
	private LinearLayout ll_menu;;

	private ProgressBar web_process;
	private PullToRefreshView pull_refresh_view;;
	private ListView listview;
	private TextView tv_nodata;

	/**
	 * The adapter is given this same list, so it is only cleared and refilled, never reassigned,
	 * and each change is followed by notifyDataSetChanged.
	 */
	private List<NewsModel> listdata; 
	private OrderNewsAdapter adapter;

	/**
	 * page is 1 for a fresh load and greater after a load-more; the callbacks branch on it to
	 * either replace or append the rows.
	 */
	private int page = 1;
	private int operflag = ORDER_TYPE_THEME;
	/**
	 * key is the search text captured at the last refresh, not the live box text, so load-more
	 * pages and the touch handoff reuse the same filter.
	 */
	private String key="";

	public MainOrderType(BaseActivity activity, View view, MenuModel menuinfo) {
		this.view = view;
		this.activity = activity;
		this.menuinfo = menuinfo;
		initView();
	}

	/**
	 * Finds the views, wires the listeners and attaches the adapter, then fires the first refresh
	 * last, after et_serch and the other views it reads have been set.
	 */
	private void initView() {
		ll_menu=(LinearLayout) view.findViewById(R.id.ll_menu);
		
		tv_menu1 = (TextView) view.findViewById(R.id.tv_menu1);
		tv_menu2 = (TextView) view.findViewById(R.id.tv_menu2);
		tv_menu1.setOnClickListener(this);
		tv_menu2.setOnClickListener(this);

		tv_order_set = (TextView) view.findViewById(R.id.tv_order_set);
		tv_order_set.setOnClickListener(this);

		et_serch = (EditText) view.findViewById(R.id.et_serch);

		im_serch_bt = (ImageView) view.findViewById(R.id.im_serch_bt);
		im_serch_bt.setOnClickListener(this);

		web_process = (ProgressBar) view.findViewById(R.id.web_process);
		pull_refresh_view = (PullToRefreshView) view
				.findViewById(R.id.pull_refresh_view);
		listview = (ListView) view.findViewById(R.id.listview);

		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
		tv_nodata.setOnClickListener(this);

		pull_refresh_view
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						refreshEvent();
						// refreshEvent already shows tv_nodata when logged out; this adds the
						// toast and the jump to login.
						if(activity.getNowUser()==null){
							activity.showToast("您还没有登录，请先登录");
							activity.JumpToActivity(LoginActivity.class);//登录
						}
					}
				});

		pull_refresh_view
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// With nothing loaded, a footer pull starts over at page 1 instead of
						// asking for page 2.
						if (listdata == null || listdata.size() == 0) {
							refreshEvent();
							if(activity.getNowUser()==null){
								activity.showToast("您还没有登录，请先登录");
								activity.JumpToActivity(LoginActivity.class);//登录
							}
						} else {
							loadMoreEvent();
						}
					}
				});

		listdata = new ArrayList<NewsModel>();
		adapter = new OrderNewsAdapter(activity, listdata, this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		refreshEvent();
	}
	
	public void refreshOnActivityResult(int flag){
		// Takes the flag returned from OrderSetActivity; a value other than the two known types
		// still becomes operflag and is sent, but the menu background stays as it was.
		operflag=flag;
		if(operflag==ORDER_TYPE_THEME){
			ll_menu.setBackgroundResource(R.drawable.t_order_menu_back1);
		}else if(operflag==ORDER_TYPE_BRAND){
			ll_menu.setBackgroundResource(R.drawable.t_order_menu_back2);
		}
		refreshEvent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_menu1:// 按主题排序
			ll_menu.setBackgroundResource(R.drawable.t_order_menu_back1);
			operflag = ORDER_TYPE_THEME;
			refreshEvent();
			break;
		case R.id.tv_menu2:// 按品牌排序
			ll_menu.setBackgroundResource(R.drawable.t_order_menu_back2);
			operflag = ORDER_TYPE_BRAND;
			refreshEvent();
			break;
		case R.id.tv_order_set:// 订阅设置
			if(activity.getNowUser()==null){
				activity.JumpToActivity(LoginActivity.class);
				activity.showToast("您还没有登录，请先登录");
			}else{
				activity.JumpToActivityForResult(OrderSetActivity.class,
						operflag, operflag);
			}
			break;
		case R.id.im_serch_bt:// 按关键字搜索
			MiscUtil.hideInputMethdView(activity, et_serch);
			refreshEvent();
			break;
		// The default branch serves tv_nodata, the remaining view with this listener, so tapping
		// the empty view either retries or asks for login.
		default:
			if(activity.getNowUser()==null){
				activity.showToast("您还没有登录，请先登录");
				activity.JumpToActivity(LoginActivity.class);//登录
			}else{
				refreshEvent();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.JumpToActivity(NewsDetailActivity.class, listdata.get(position));
	}

	public void refreshEvent() {
		
		// The search box is read only here, so typed text takes effect only on the next refresh or
		// search tap.
		key = et_serch.getText().toString();
		page = 1;
		// When logged out, no request is sent, and the list, progress bar and pull view are hidden
		// behind tv_nodata.
		if(activity.getNowUser()!=null){
			tv_nodata.setVisibility(View.INVISIBLE);
			ProtocolBill.getInstance().getOrderNews(this, activity,
					menuinfo.getAcskey(), page, activity.getNowUserId(),
					operflag,key);
		}else{
			web_process.setVisibility(View.GONE);
			pull_refresh_view.setVisibility(View.GONE);
			listview.setVisibility(View.GONE);
			tv_nodata.setVisibility(View.VISIBLE);
		}
	}

	public void loadMoreEvent() {
		
		if(activity.getNowUser()==null){
			activity.showToast("您还没有登录，请先登录");
			activity.JumpToActivity(LoginActivity.class);//登录
		}else{
			// page advances before the request; a failure takes it back.
			page++;
			ProtocolBill.getInstance().getOrderNews(this, activity,
					menuinfo.getAcskey(), page, activity.getNowUserId(),
					operflag,key);
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		pull_refresh_view.setReset();

		@SuppressWarnings("unchecked")
		List<NewsModel> templist = (List<NewsModel>) result.getResult();
		// Example: after a refresh page is 1, so listdata is emptied and filled with templist;
		// after two load-mores page is 3 and templist is appended, and an empty later page only
		// shows a toast.
		if (page == 1) {
			listdata.clear();
			adapter.notifyDataSetChanged();
			if (templist == null || templist.size() == 0) {
				tv_nodata.setVisibility(View.VISIBLE);
				web_process.setVisibility(View.INVISIBLE);
			} else {
				web_process.setVisibility(View.INVISIBLE);
				listdata.addAll(templist);
				adapter.notifyDataSetChanged();
				pull_refresh_view.setVisibility(View.VISIBLE);
				listview.setVisibility(View.VISIBLE);
			}
		} else {
			if (templist == null || templist.size() == 0) {
				activity.showToast("没有更多数据");
			} else {
				listdata.addAll(templist);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onTaskFail(BaseModel result) {
		pull_refresh_view.setReset();

		if (page == 1) {
			tv_nodata.setVisibility(View.VISIBLE);
			web_process.setVisibility(View.INVISIBLE);
		} else {
			// The failed page is asked for again by the next load-more.
			page--;
			// Prefers the server's error_msg and falls back to the error value.
			if (TextUtils.isEmpty(result.getError_msg())) {
				activity.showToast("" + result.getError());
			} else {
				activity.showToast("" + result.getError_msg());
			}
		}
	}

	@Override
	public void onTaskFinished(String resuestCode) {
		pull_refresh_view.setReset();
	}

	@Override
	public void touch(int postion) {
		// Called by the adapter with a row index; it hands MyOrderActivity that row's type name
		// and code plus the current operflag and key, all as strings under the keys
		// MyOrderActivity reads back.
		NewsModel model=listdata.get(postion);
		Map<String, String> data=new HashMap<String, String>();
		data.put("name", model.getTypename());
		data.put("code", model.getTypecode());
		data.put("operflag", operflag+"");
		if(TextUtils.isEmpty(key)){
			data.put("key", "");
		}else{
			data.put("key", key);
		}
		activity.JumpToActivity(MyOrderActivity.class,data);
	}
}
