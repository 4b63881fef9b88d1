/*
 * Notice detail opened from the notice list with a SysNoticeModel in the "data" extra. initViews
 * shows the title, date and source from that model at once, then requests the full content by
 * getAcskey. onTaskSuccess puts the returned HTML into the web view. Links tapped inside that
 * content go through SheDianWebViewClient to shouldOverrideUrlLoading, which opens them in
 * NewWapActivity instead of inside the notice view.
 */
package com.norrarix.shedian.activity.user;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.activity.main.NewWapActivity;
import com.norrarix.shedian.activity.main.SheDianWebViewClient;
import com.norrarix.shedian.model.SysNoticeDetailModel;
import com.norrarix.shedian.model.SysNoticeModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.umeng.analytics.MobclickAgent;

public class SysNoticeDetailActivity extends BaseProtocolActivity implements SheDianWebViewClient.WebViewClientCallBack {

	private SysNoticeModel sysnoticemodel;
	private SysNoticeDetailModel detail;

	private TextView tv_resource;
	private TextView tv_time;
	private TextView tv_titlename;
	private WebView webview_content;

	public SysNoticeDetailActivity() {
		super(R.layout.activity_sysnotice_detail);
	}

	@Override
	public void findIds() {
		initTitle("通知详情");
		sysnoticemodel = (SysNoticeModel) this.getIntent().getExtras()
				.getSerializable("data");
		tv_titlename = (TextView) findViewById(R.id.tv_titlename);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_resource = (TextView) findViewById(R.id.tv_resource);
		webview_content = (WebView) findViewById(R.id.webview_content);

	}

	@Override
	public void initViews() {
		tv_titlename.setText(sysnoticemodel.getTitle());
		tv_time.setText("日期：" + sysnoticemodel.getAdddate());
		tv_resource.setText("来源：" + sysnoticemodel.getSource());
		ProtocolBill.getInstance().getSysNoticeDetail(this,
				sysnoticemodel.getAcskey());
		// With this activity as the client's callback, link navigation in the loaded content is
		// routed through the three methods below.
		webview_content.setWebViewClient(new SheDianWebViewClient(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "notice_details");
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		detail = (SysNoticeDetailModel) result.getResult();
		webview_content.setVisibility(View.VISIBLE);
		webview_content.loadDataWithBaseURL("", detail.getContent(),
				"text/html", "utf-8", "");
	}

	/**
	 * Page start and finish are not tracked, so these callbacks are left empty.
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

	}

	@Override
	public void onPageFinish(WebView view, String url) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The tapped URL is handed to NewWapActivity. stopLoading plus returning true keeps this
		// web view on the notice content.
		JumpToActivity(NewWapActivity.class, url);
		view.stopLoading();
		return true;
	}

}
