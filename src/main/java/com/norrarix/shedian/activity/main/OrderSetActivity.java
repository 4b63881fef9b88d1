/*
 * Lets a user choose which themes or brands to subscribe to, in a paged pull-to-refresh list.
 * operflag selects the kind, first from the "data" extra and then from the two menu tabs. page
 * tracks the last page requested, and onTaskSuccess uses it to replace the list on page 1 or to
 * append otherwise. Tapping a brand's control calls brandTouch, which subscribes or unsubscribes
 * it through ProtocolBill, and the reply flips that brand's flag. Save returns operflag to the
 * caller as "flag" and closes.
 */
package com.norrarix.shedian.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.activity.user.LoginActivity;
import com.norrarix.shedian.model.BrandInfoModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.norrarix.shedian.util.widget.RefreshListView;
import com.norrarix.shedian.util.widget.adapter.SetBrandListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderSetActivity extends BaseProtocolActivity implements RefreshListView.PullEvent,
		AdapterView.OnItemClickListener, View.OnClickListener, SetBrandListAdapter.BrandTouch {

	/**
	 * This default is overwritten in findIds by the "data" extra.
	 */
	private int operflag = MainOrderType.ORDER_TYPE_THEME;

	/**
	 * One-based number of the last page asked for: refresh resets it, load-more raises it, and a
	 * failed later page lowers it again.
	 */
	private int page = 1;

	private RefreshListView<BrandInfoModel> refreshList;

	private SetBrandListAdapter adapter;

	/**
	 * The same list object goes to the adapter and the RefreshListView, so all three see the same
	 * items.
	 */
	private List<BrandInfoModel> listdata;

	private LinearLayout ll_menu, bottomLayout;

	private TextView tv_menu1, tv_menu2;

	private Button saveButton;

	public OrderSetActivity() {
		super(R.layout.activity_order_set);
	}

	@Override
	public void findIds() {
		initTitle("订阅设置");
		Bundle bundle = this.getIntent().getExtras();
		// Throws if the extra is missing, because the null cannot be unboxed, or if it is not an
		// Integer.
		operflag = (Integer) bundle.getSerializable("data");
		tv_menu1 = (TextView) findViewById(R.id.tv_menu1);
		tv_menu2 = (TextView) findViewById(R.id.tv_menu2);
		saveButton = (Button) findViewById(R.id.order_save);
		bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
		ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
		tv_menu1.setOnClickListener(this);
		tv_menu2.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		listdata = new ArrayList<BrandInfoModel>();
		adapter = new SetBrandListAdapter(this, listdata, this);
		refreshList = new RefreshListView<BrandInfoModel>(this, this, listdata, adapter, this);
		// The menu background shows which tab is active.
		if (operflag == MainOrderType.ORDER_TYPE_THEME) {
			ll_menu.setBackgroundResource(R.drawable.t_orser_set_menu_back1);
		} else if (operflag == MainOrderType.ORDER_TYPE_BRAND) {
			ll_menu.setBackgroundResource(R.drawable.t_orser_set_menu_back2);
		}
	}

	@Override
	public void initViews() {
		refreshEvent();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void refreshEvent() {
		page = 1;
		ProtocolBill.getInstance().getSetBrands(this, operflag, this.getNowUserId(), page);

	}

	@Override
	public void loadMoreEvent() {
		// After pages 1 and 2 the next load asks for page 3; if that fails, onTaskFail sets page
		// back to 2.
		page += 1;
		ProtocolBill.getInstance().getSetBrands(this, operflag, this.getNowUserId(), page);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_get_set_brands".equals(result.getRequest_code())) {
			List<BrandInfoModel> templist = (List<BrandInfoModel>) result.getResult();
			// Page 1 replaces the list; later pages are appended to it.
			if (page == 1) {
				refreshList.initListView(templist);
			} else {
				refreshList.loadMoreList(templist);
			}
		} else if ("rq_discollect_news".equals(result.getRequest_code())) {
			// touched is the brand last tapped in brandTouch; the reply updates that brand, in this
			// list or in one replaced since.
			touched.setIssubscribe("0");
			adapter.notifyDataSetChanged();
		} else if ("rq_collect_news".equals(result.getRequest_code())) {
			touched.setIssubscribe("1");
			adapter.notifyDataSetChanged();
		}
		// After any reply, the save bar is shown only while the adapter reports a selection.
		if (adapter.getIsSelect()) {
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTaskFail(BaseModel result) {
		super.onTaskFail(result);
		// A failed later page is asked for again by the next load-more.
		if ("rq_get_set_brands".equals(result.getRequest_code()) && page > 1) {
			page--;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_menu1:
			MobclickAgent.onEvent(v.getContext(), "subscribe_set_topic");
			ll_menu.setBackgroundResource(R.drawable.t_orser_set_menu_back1);
			operflag = MainOrderType.ORDER_TYPE_THEME;
			// Switching tab changes operflag, resets the list and reloads page 1 of the new kind.
			listdata.clear();
			refreshList.initListView(null);
			refreshEvent();
			break;
		case R.id.tv_menu2:
			MobclickAgent.onEvent(v.getContext(), "subscribe_set_brand");
			ll_menu.setBackgroundResource(R.drawable.t_orser_set_menu_back2);
			operflag = MainOrderType.ORDER_TYPE_BRAND;
			refreshList.initListView(null);
			refreshEvent();
			break;
		// Returns the current operflag to the caller as "flag" with RESULT_OK.
		case R.id.order_save:
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("flag", operflag);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public void brandTouch(int postion) {
		Log.e("OrderSetActivity", "userId:" + getNowUserId());
		// Logged-out users are sent to the login screen and nothing is requested.
		if (getNowUser() == null) {
			Log.e("OrderSetActivity", "getNowUser:" + getNowUserId());
			this.JumpToActivity(LoginActivity.class);
		} else {
			// Remembers the brand for the reply. A second tap before the reply arrives overwrites
			// it.
			BrandInfoModel brandinfo = listdata.get(postion);
			touched = brandinfo;
			// A brand flagged "1" is unsubscribed and any other value subscribes it; only
			// subscribing is counted in MobclickAgent, as topic or brand according to operflag.
			if ("1".equals(brandinfo.getIssubscribe())) {
				ProtocolBill.getInstance().discollectBradn(this, brandinfo.getAcskey(), getNowUser().getUserid(), operflag);
				
			} else {
				ProtocolBill.getInstance().collectBrand(this, operflag, getNowUser().getUserid(), brandinfo.getAcskey());
				if(operflag == MainOrderType.ORDER_TYPE_THEME){
					MobclickAgent.onEvent(this, "subscribe_topic");
				}else{
					MobclickAgent.onEvent(this, "subscribe_brand");
				}
			}
		}

	}

	/**
	 * Null until the first tap; brandTouch sets it and the subscribe replies read it.
	 */
	private BrandInfoModel touched;

}
