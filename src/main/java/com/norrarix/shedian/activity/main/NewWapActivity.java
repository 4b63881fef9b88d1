/*
 * Shows one web page whose URL arrives as the "data" string extra, in a WebView that keeps every
 * later link inside the same view. findIds reads the URL, makes the right title button close the
 * activity and calls loadUrl. loadUrl turns JavaScript on, turns caching, form data and password
 * saving off, clears earlier state, then loads the page. The activity is its own
 * SheDianWebViewClient callback, so navigation requests come back to shouldOverrideUrlLoading.
 */
package com.norrarix.shedian.activity.main;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;

public class NewWapActivity extends BaseActivity implements SheDianWebViewClient.WebViewClientCallBack{

	private WebView web;
	private String url;
	private TextView tv_right;
	
	public NewWapActivity() {
		super(R.layout.activity_new_wap);
	}

	@Override
	public void findIds() {
		// Needs the "data" extra; if the activity starts with no extras at all, getExtras()
		// returns null and this line throws.
		url = this.getIntent().getExtras().getString("data");
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewWapActivity.this.finish();
			}
		});
		web = (WebView) findViewById(R.id.webview_content);
		loadUrl(url);
	}

	@Override
	public void initViews() {

	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public  void loadUrl(String url) {

		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		web.setWebViewClient(new SheDianWebViewClient(this));
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		web.getSettings().setAppCacheEnabled(false);
		web.getSettings().setDatabaseEnabled(false);

		web.getSettings().setSaveFormData(false);
		web.getSettings().setSavePassword(false);

		web.requestFocus();
		web.clearCache(true);
		web.clearHistory();
		web.clearFormData();
		web.clearView();
		web.clearAnimation();

		web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// Loading an empty HTML document first replaces whatever the view showed before the real
		// URL is requested.
		web.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		web.loadUrl(url);

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		
		
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells the WebView the load was handled here, so it does not navigate a
		// second time on its own.
		web.loadUrl(url);// 链接在当前WebView内打开
		return true;
	}

	@Override
	public void onPageFinish(WebView view, String url) {
	}

}
