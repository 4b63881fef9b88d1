/*
 * Lists the downloaded pictures saved for the current user in shared preferences under "key_down".
 * A title-bar button toggles an edit mode. In edit mode, clicks mark items, and a second press
 * writes back only the unmarked ones and refreshes the grid. Outside edit mode a click opens the
 * picture viewer.
 */
package com.norrarix.shedian.activity.user;

import android.view.View;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.norrarix.shedian.model.DownModel;
import com.norrarix.shedian.util.SPUtil;
import com.norrarix.shedian.util.widget.adapter.MyDownListAdapter;
import com.norrarix.shedian.util.widget.multicolumn.MultiColumnListView;
import com.norrarix.shedian.util.widget.multicolumn.PLA_AdapterView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyDownloadActivity extends BaseActivity implements
		PLA_AdapterView.OnItemClickListener {
	private MultiColumnListView list_view;
	private MyDownListAdapter adapter;
	private boolean isedit = false;// 是编辑状态吗
	private List<DownModel> downlist;

	public MyDownloadActivity() {
		super(R.layout.activity_down);
	}

	@Override
	public void findIds() {
		initTitle("我的下载");
		titlebar.getRight().setText("编辑");

		list_view = (MultiColumnListView) findViewById(R.id.list_view);
		
		// The list is stored per user id. A null or empty list only shows a toast and sets no
		// adapter, which is why the edit button returns early.
		downlist =  (List<DownModel>) SPUtil.getObjectFromShare(
				getApplicationContext(), getNowUser().getUserid(),
				"key_down");
		
		if (downlist == null || downlist.size() == 0) {
			showToast("暂无已下载数据");
		} else {
			adapter = new MyDownListAdapter(this, downlist);
			list_view.setAdapter(adapter);
		}

		list_view.setOnItemClickListener(this);

		titlebar.getRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 没有已下载数据时无可编辑
				if (adapter == null) {
					return;
				}
				if (isedit) {
					isedit = false;
					// Unmarked items are kept and saved: 5 items with 2 marked leave 3. The save
					// happens even when nothing is marked.
					List<DownModel> temp = new ArrayList<DownModel>();
					for (DownModel model : downlist) {
						if (!model.isIsselect()) {
							temp.add(model);
						}
					}
					SPUtil.saveObjectToShare(getApplicationContext(),
							getNowUser().getUserid(), "key_down", temp);
					// downlist is refilled in place rather than replaced, keeping the same list
					// object that was handed to the adapter.
					downlist.clear();
					downlist.addAll(temp);
					
					adapter.changeModel(isedit);
					adapter.notifyDataSetChanged();
					showToast("删除成功");
					titlebar.getRight().setText("编辑");
					MobclickAgent.onEvent(v.getContext(), "delete_pictures");
				} else {
					MobclickAgent.onEvent(v.getContext(), "edit_pictures");
					isedit = true;
					titlebar.getRight().setText("删除");
					adapter.changeModel(isedit);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void initViews() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "my_download");
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
			long id) {
		if (isedit) {
			if (downlist.get(position).isIsselect()) {
				downlist.get(position).setIsselect(false);
			} else {
				downlist.get(position).setIsselect(true);
			}
			adapter.notifyDataSetChanged();
		} else {
			// Outside edit mode the DownModel itself is passed on; the viewer reads it back from
			// the "data" extra.
			JumpToActivity(MyPictureShowDetailActivity.class, downlist.get(position));
		}

	}

}
