/*
 * Shows one menu entry's HTML content in a WebView. initViews reads the MenuModel passed under
 * "data", installs the shared web client with this activity as its callback, and asks the server
 * for content by menu id. onTaskSuccess then renders the returned HTML. Links tapped inside the
 * page open in NewWapActivity instead of in this view.
 */
package com.norrarix.shedian.activity.main;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.model.MainContentModel;
import com.norrarix.shedian.model.MenuModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends BaseProtocolActivity implements SheDianWebViewClient.WebViewClientCallBack {
	private WebView webview_content;
	private MenuModel menumodel;

	public AboutActivity() {
		super(R.layout.activity_about);
	}

	@Override
	public void findIds() {
		initTitle("关于我们");
		webview_content = (WebView) findViewById(R.id.webview_content);
	}

	@Override
	public void initViews() {
		// The launching intent must carry a serializable MenuModel under "data"; its menu id
		// drives the content request below.
		menumodel = (MenuModel) this.getIntent().getExtras().getSerializable("data");
		webview_content.setWebViewClient(new SheDianWebViewClient(this));
		ProtocolBill.getInstance().getMainContent(this, menumodel.getMenuid());
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		MainContentModel contentmodel = (MainContentModel) result.getResult();
		webview_content.setVisibility(View.VISIBLE);
		// The content is HTML text rather than a URL, so it is loaded as data.
		webview_content.loadDataWithBaseURL("", contentmodel.getContent(), "text/html", "utf-8", "");
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Stopping the load and returning true keeps the link out of this view, so the page
		// content stays put.
		JumpToActivity(NewWapActivity.class, url);
		view.stopLoading();
		return true;
	}

	@Override
	public void onPageFinish(WebView view, String url) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fires on every resume, not only on first open.
		MobclickAgent.onEvent(this, "about_us");
	}

}
