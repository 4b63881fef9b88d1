/*
 * Shows a web page with in-page back navigation and a share button. Callers build the launch
 * intent with actionAddClass, which packs url, title, description, image path and share url into
 * extras. initViews reads them back and loadUrl configures and clears the WebView before loading.
 * The left button and the hardware back key step back through web history before leaving the
 * screen. The right button opens the share dialog with the stored metadata, and every link loads
 * inside the same view.
 */
package com.norrarix.shedian.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.norrarix.shedian.share.ShareObj;
import com.norrarix.shedian.share.ShareOptionDialog;

public class DetailReloadActivity extends BaseActivity implements View.OnClickListener,
		SheDianWebViewClient.WebViewClientCallBack {
	private String url;
	private ProgressBar bar;
	private TextView tv_right, tvLeft;
	private WebView web;
	private String title;
	private String des;
	private String imgUrl;
	private String shareUrl;
	public final static String EXTRAS_URL = "url";
	public final static String EXTRAS_TITLE = "title";
	public final static String EXTRAS_DES = "des";
	public final static String EXTRAS_IMG_URL = "imgUrl";
	public final static String EXTRAS_SHARE_URL = "shareUrl";

	public DetailReloadActivity() {
		super(R.layout.activity_detail_reload);
	}

	/**
	 * The parameter order is des, title, imgUrl, shareUrl, url, which differs from the field
	 * order. Passing strings in the wrong slot silently swaps fields.
	 */
	public static Intent actionAddClass(Context context, String des, String title, String imgUrl, String shareUrl,
			String url) {

		Intent intent = new Intent(context, DetailReloadActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRAS_TITLE, title);
		bundle.putString(EXTRAS_URL, url);
		bundle.putString(EXTRAS_DES, des);
		bundle.putString(EXTRAS_IMG_URL, imgUrl);
		bundle.putString(EXTRAS_SHARE_URL, shareUrl);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	public void findIds() {
		bar = (ProgressBar) findViewById(R.id.web_process);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tvLeft = (TextView) findViewById(R.id.tv_left);
		tv_right.setOnClickListener(this);
		tvLeft.setOnClickListener(this);
		web = (WebView) findViewById(R.id.webview_content);

	}

	@Override
	public void initViews() {

		Bundle bundle = this.getIntent().getExtras();
		url = bundle.getString(EXTRAS_URL);
		title = bundle.getString(EXTRAS_TITLE);
		des = bundle.getString(EXTRAS_DES);
		imgUrl = bundle.getString(EXTRAS_IMG_URL);
		shareUrl = bundle.getString(EXTRAS_SHARE_URL);
		loadUrl(url);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void loadUrl(String url) {
		// Scripts may run and may open windows without a user gesture.
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		web.setWebViewClient(new SheDianWebViewClient(this));

		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存内容
		// App cache, the web database, saved form data and saved passwords are all turned off, so
		// pages keep nothing of that kind between visits.
		web.getSettings().setAppCacheEnabled(false);
		web.getSettings().setDatabaseEnabled(false);
		web.getSettings().setSaveFormData(false); // 不保存表单数据
		web.getSettings().setSavePassword(false);
		web.requestFocus();
		// Clearing here gives each load a fresh start; clearHistory also means canGoBack is false
		// on the first page.
		web.clearCache(true);
		web.clearHistory();
		web.clearFormData();
		web.clearView();
		web.clearAnimation();
		web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Loading an empty document first blanks whatever the view showed before the real URL
		// arrives.
		web.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		web.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			// Mirrors the back key: walk web history first, and leave the screen only at its
			// start.
			if (web.canGoBack()) {
				web.goBack();
			} else {
				this.onBackPressed();
			}
			break;
		case R.id.tv_right:
			// 分享
			ShareObj obj = new ShareObj();
			obj.setContent(des);
			obj.setTitle(title);
			obj.setUrl(shareUrl);
			// imgUrl is treated as a server-relative path and appended to a fixed host prefix.
			obj.setImageUrl("http://m.app-server.example:8080/shed" + imgUrl);
			JumpToActivity(ShareOptionDialog.class, obj);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while history exists; otherwise the activity handles it normally.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
			web.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

	}

	@Override
	public void onPageFinish(WebView view, String url) {
		// Hidden when any page finishes; nothing in this class shows it again.
		bar.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading links here rather than handing them off builds the history that the left button
		// and the back key walk through.
		view.loadUrl(url);
		return true;

	}

}
