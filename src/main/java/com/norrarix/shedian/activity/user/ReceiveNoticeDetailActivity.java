/*
 * Shows one system notice fetched by the id passed as the "data" extra. findIds reads that id and
 * binds the views, initViews asks ProtocolBill for the detail with this activity as the callback,
 * and onTaskSuccess fills the title, date, source and web view from the returned model.
 * onNewIntent swaps in the new id and requests again, so a second notice reuses this screen.
 * XGPushManager is told when the screen resumes and pauses.
 */
package com.norrarix.shedian.activity.user;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.model.SysNoticeDetailModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.tencent.android.tpush.XGPushManager;

public class ReceiveNoticeDetailActivity extends BaseProtocolActivity {

	private TextView tv_resource;
	private TextView tv_time;
	private TextView tv_titlename;
	private WebView webview_content;

	private String id;

	private SysNoticeDetailModel detail;

	public ReceiveNoticeDetailActivity() {
		super(R.layout.activity_sysnotice_detail);
	}

	@Override
	public void findIds() {

		initTitle("通知详情");
		// The extra is read as a Serializable and cast to String. findIds runs before initViews,
		// so id is set before the request that uses it.
		id = (String) this.getIntent().getExtras().getSerializable("data");
		tv_titlename = (TextView) findViewById(R.id.tv_titlename);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_resource = (TextView) findViewById(R.id.tv_resource);
		webview_content = (WebView) findViewById(R.id.webview_content);

	}

	@Override
	public void initViews() {
		ProtocolBill.getInstance().getSysNoticeDetail(this, id);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		detail = (SysNoticeDetailModel) result.getResult();
		webview_content.setVisibility(View.VISIBLE);
		// The notice body is an HTML string, not a URL, so it is loaded as data with an empty base
		// URL.
		webview_content.loadDataWithBaseURL("", detail.getContent(),
				"text/html", "utf-8", "");
		tv_titlename.setText(detail.getTitle());
		tv_time.setText("日期：" + detail.getAdddate());
		tv_resource.setText("来源：" + detail.getSource());
	}

	@Override
	protected void onResume() {
		super.onResume();
		XGPushManager.onActivityStarted(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XGPushManager.onActivityStoped(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent instead of the one that
		// first started the screen.
		this.setIntent(intent);
		id = (String) intent.getExtras().getSerializable("data");
		// Only the request is repeated. The views are already bound, and onTaskSuccess overwrites
		// every field when the new detail arrives.
		initViews();
	}
}
