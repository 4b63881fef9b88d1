package com.norrarix.shedian.activity.main;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Forwards page-start, page-finish and URL-load events to a callback.
 */
public class SheDianWebViewClient extends WebViewClient {

	WebViewClientCallBack callBack;

	public SheDianWebViewClient(WebViewClientCallBack callBack) {
		super();
		this.callBack = callBack;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		callBack.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		callBack.onPageFinish(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The callback's return value is passed on: true keeps the WebView from loading the URL
		// itself.
		return callBack.shouldOverrideUrlLoading(view, url);
	}

	public interface WebViewClientCallBack {
		void onPageStarted(WebView view, String url, Bitmap favicon);

		boolean shouldOverrideUrlLoading(WebView view, String url);

		void onPageFinish(WebView view, String url);

	}

}
