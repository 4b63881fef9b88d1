/*
 * Shows one menu's HTML content in a WebView. The constructor binds the views and requests the
 * content for the menu id, and the success callback loads the returned string as UTF-8 HTML. A
 * failure hides the WebView and shows tv_nodata, and tapping it requests the content again. Links
 * tapped in the page open in NewWapActivity instead of loading in place.
 */
package com.norrarix.shedian.activity.main;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.norrarix.shedian.model.MainContentModel;
import com.norrarix.shedian.model.MenuModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.ProcotolCallBack;
import com.norrarix.shedian.net.bill.ProtocolBill;

/**
 * 文字页面
 */
public class MainWordPageType implements View.OnClickListener,
ProcotolCallBack, SheDianWebViewClient.WebViewClientCallBack {

	private View view;
	private BaseActivity activity;

	private MenuModel menu;
	private WebView webview_content;
	private ProgressBar web_process;
	private TextView tv_nodata;

	public MainWordPageType(BaseActivity activity, MenuModel menu, View view) {
		this.view = view;
		this.menu = menu;
		this.activity = activity;
		initView();
		// The request goes out only after initView, so the callbacks find their views already set.
		ProtocolBill.getInstance().getMainContent(this, menu.getMenuid());
	}

	private void initView() {
		webview_content = (WebView) view.findViewById(R.id.webview_content);
		web_process = (ProgressBar) view.findViewById(R.id.web_process);
		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);

		tv_nodata.setOnClickListener(this);
		webview_content.setWebViewClient(new SheDianWebViewClient(this));
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		MainContentModel contentmodel = (MainContentModel) result.getResult();
		webview_content.setVisibility(View.VISIBLE);
		webview_content.loadDataWithBaseURL("", contentmodel.getContent(),
				"text/html", "utf-8", "");
		web_process.setVisibility(View.INVISIBLE);
		tv_nodata.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onTaskFail(BaseModel result) {
		webview_content.setVisibility(View.INVISIBLE);
		web_process.setVisibility(View.INVISIBLE);
		tv_nodata.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTaskFinished(String resuestCode) {

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

	}

	@Override
	public void onPageFinish(WebView view, String url) {

	}

	@Override
	public void onClick(View v) {
		// Retries the same request as the constructor; tv_nodata is the only view with this
		// listener.
		ProtocolBill.getInstance().getMainContent(this, menu.getMenuid());
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.JumpToActivity(NewWapActivity.class,url);
		// Returning true after handing the URL on keeps the WebView on the current content.
		view.stopLoading();
		return true;
	}
}
