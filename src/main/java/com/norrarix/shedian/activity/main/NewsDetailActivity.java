/*
 * Shows one news article: header text, an HTML body in a WebView, an optional lead picture, and
 * share and collect controls. The article comes either as a serialized NewsModel under "data" or
 * as a bare "newId" string. initViews shows what it already has and asks ProtocolBill for the full
 * detail; onTaskSuccess receives the reply, stores it in detail and fills the page. Collect and
 * uncollect replies also arrive in onTaskSuccess and redraw the collect button. onResume and
 * onPause bracket each visit to time it for MobclickAgent, and MyChromeClient swaps the WebView
 * for a full-screen view on releases before Honeycomb.
 */
package com.norrarix.shedian.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.norrarix.shedian.ApplicationEx;
import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.activity.user.LoginActivity;
import com.norrarix.shedian.model.NewsDetailModel;
import com.norrarix.shedian.model.NewsModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.norrarix.shedian.share.ShareObj;
import com.norrarix.shedian.share.ShareOptionDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class NewsDetailActivity extends BaseProtocolActivity implements View.OnClickListener {

	/**
	 * Set from the detail's iscollection flag when the detail loads, when a collect or uncollect
	 * reply arrives, and when the picture screen returns.
	 */
	private boolean isselected = false;

	private TextView tv_titlename, tv_time, tv_resource, tv_collect, tv_number;

	private ImageView im_photo, im_tv_back;

	private WebView webview_content;
	private VideoView videoView;
	/**
	 * Kept as a field so that onDestroy can ask it to close any open full-screen view.
	 */
	private WebChromeClient chromeClient = null;
	/**
	 * The full-screen view put in by onShowCustomView, or null while the WebView is in place;
	 * onHideCustomView checks it before swapping back.
	 */
	private View myView = null;
	/**
	 * Non-null while a custom view is showing; a second show request then only closes the open
	 * one.
	 */
	private WebChromeClient.CustomViewCallback myCallBack = null;

	/**
	 * Null until the detail reply arrives; share, collect and in-page link taps do nothing before
	 * then.
	 */
	private NewsDetailModel detail;

	private NewsModel newsmodel;

	/**
	 * Article key passed as "newId" when no NewsModel is given; it is used both to fetch the
	 * detail and as the article ID in analytics.
	 */
	private String newId;

	/**
	 * 开始时间
	 * 
	 */
	private long duration;

	public static final String EXTRAS_TITLE = "title";

	public static final String EXTRAS_PUB_TIME = "pubTime";

	public static final String EXTRAS_SOURCE = "source";

	public static final String TAG = "NewsDetailActivity";

	public NewsDetailActivity() {
		super(R.layout.activity_news_detail);
	}

	/**
	 * Builds an Intent for TypeActivity with the article key under "acs_key" and the title,
	 * publish time and source under this class's EXTRAS_ keys; the caller has to start it.
	 */
	public static Intent actionAddClass(Context context, String acsKey, String title, String pubTime,
			String source) {
		Intent intent = new Intent(context, TypeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("acs_key", acsKey);
		bundle.putString(NewsDetailActivity.EXTRAS_PUB_TIME, pubTime);
		bundle.putString(NewsDetailActivity.EXTRAS_TITLE, title);
		bundle.putString(NewsDetailActivity.EXTRAS_SOURCE, source);
		intent.putExtras(bundle);

		return intent;
	}

	protected DisplayImageOptions options;

	protected ImageLoader imageLoader;

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public void findIds() {
		initTitle("详情");
		Bundle bundle = this.getIntent().getExtras();
		// Either extra may be missing; initViews checks newsmodel first and falls back to newId.
		newsmodel = (NewsModel) bundle.getSerializable("data");
		newId = bundle.getString("newId");
		titlebar.getRight().setOnClickListener(this);
		im_tv_back = (ImageView) findViewById(R.id.im_tv_back);
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		tv_collect.setOnClickListener(this);
		tv_titlename = (TextView) findViewById(R.id.tv_titlename);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_resource = (TextView) findViewById(R.id.tv_resource);
		webview_content = (WebView) findViewById(R.id.webview_content);
		webview_content.getSettings().setJavaScriptEnabled(true);
		webview_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		im_photo = (ImageView) findViewById(R.id.im_photo);
		im_photo.setOnClickListener(this);

		tv_number = (TextView) findViewById(R.id.tv_number);

		chromeClient = new MyChromeClient();
		webview_content.setWebViewClient(new MyWebviewCient());
		webview_content.setWebChromeClient(chromeClient);
		webview_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webview_content.setHorizontalScrollBarEnabled(false);// 水平不显示滚动条
		webview_content.setVerticalScrollBarEnabled(false);

		// 设置UA
		String USER_AGENT_STRING = webview_content.getSettings().getUserAgentString() + " Rong/2.0";

		// Every request from this WebView carries the default user agent plus the " Rong/2.0"
		// suffix.
		webview_content.getSettings().setUserAgentString(USER_AGENT_STRING);

		webview_content.getSettings().setSupportZoom(false); // 去除缩放按钮
		webview_content.getSettings().setPluginState(WebSettings.PluginState.ON);
		webview_content.getSettings().setLoadWithOverviewMode(true);// 适应到手机页面大小

	}

	@Override
	public void initViews() {
		// While loading, for an empty URI and on failure, images show the default list icon; they
		// are cached in memory and on disc and decoded as RGB_565, two bytes per pixel.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.im_list_default_icon)
				.showImageForEmptyUri(R.drawable.im_list_default_icon)
				.showImageOnFail(R.drawable.im_list_default_icon).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();

		// With a NewsModel the header is filled at once, and the request carries the user ID only
		// if someone is logged in. With only newId the request has no user ID, and with neither
		// nothing is requested.
		if (newsmodel != null) {
			tv_titlename.setText(newsmodel.getTitle());
			tv_time.setText("日期：" + newsmodel.getPubtime());
			tv_resource.setText("来源：" + newsmodel.getSource());
			if (!(getNowUser() == null)) {
				ProtocolBill.getInstance().getNewsDetail(this, newsmodel.getAcskey(), getNowUser().getUserid());
			} else {
				ProtocolBill.getInstance().getNewsDetail(this, newsmodel.getAcskey(), null);
			}
		} else {
			if (newId != null) {
				ProtocolBill.getInstance().getNewsDetail(this, newId, null);
			}
		}
	}

	/**
	 * Overwrites the header with the values from the reply, so pages opened by newId get a header
	 * too.
	 */
	private void setHeadTitle() {
		tv_titlename.setText(detail.getTitle());
		tv_time.setText("日期：" + detail.getPubtime());
		tv_resource.setText("来源：" + detail.getSource());
	}

	@Override
	protected void onResume() {
		super.onResume();

		webview_content.onResume();

		// Builds a new map on each resume, with the article ID from newsmodel or else newId;
		// onPause adds the elapsed time before sending it.
		time = new HashMap<String, String>();
		if (newsmodel != null) {
			time.put("文章ID", newsmodel.getAcskey());
		} else if (newId != null) {
			time.put("文章ID", newId);
		}
		time.put("用户ID", "1");

		MobclickAgent.onEvent(this, "info_details");
		// Start stamp for this visit; onPause turns it into the elapsed milliseconds.
		duration = System.currentTimeMillis();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the picture screen opened from im_photo, which returns the collected
		// flag under "data"; the button is redrawn to match it.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			detail.setIscollection(data.getExtras().getString("data"));
			if ("1".equals(detail.getIscollection())) {
				isselected = true;
				tv_collect.setBackgroundResource(R.drawable.im_news_detail_collected);
			} else {
				isselected = false;
				tv_collect.setBackgroundResource(R.drawable.im_news_detail_collect);
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onTaskSuccess(BaseModel result) {
		// The request code tells the replies apart: the detail load, a collect and an uncollect
		// all arrive here.
		if ("rq_get_news_detail".equals(result.getRequest_code())) {
			detail = (NewsDetailModel) result.getResult();
			setHeadTitle();
			if ("1".equals(detail.getIscollection())) {
				isselected = true;
				tv_collect.setBackgroundResource(R.drawable.im_news_detail_collected);
			} else {
				tv_collect.setBackgroundResource(R.drawable.im_news_detail_collect);
			}
			webview_content.setVisibility(View.VISIBLE);
			Log.e("onTaskSuccess", "getContent:" + detail.getContent());
			// The body is HTML text loaded with an empty base URL; taps on links inside it go to
			// MyWebviewCient.shouldOverrideUrlLoading.
			webview_content.loadDataWithBaseURL("", detail.getContent(), "text/html", "utf-8", "");

			// With no pictures, the picture, its back image and the count label are hidden;
			// otherwise the first picture is shown and the label counts them all.
			if (detail.getPiclist() == null || detail.getPiclist().size() == 0) {
				im_photo.setVisibility(View.GONE);
				im_tv_back.setVisibility(View.GONE);
				tv_number.setVisibility(View.GONE);
			} else {
				im_photo.setVisibility(View.VISIBLE);
				im_tv_back.setVisibility(View.VISIBLE);
				tv_number.setVisibility(View.VISIBLE);
				// Scales the first picture's height to the screen width and keeps its aspect
				// ratio: a screen width of 1080 and a 600x400 picture give h = 1080*400/600 = 720.
				// The width check avoids dividing by zero, and a result of 0 keeps the layout's
				// own height.
				if (detail.getPiclist().get(0).getBpicwidth() > 0) {
					int h = (ApplicationEx.getInstance().getmWidth()
							* detail.getPiclist().get(0).getBpicheight())
							/ detail.getPiclist().get(0).getBpicwidth();
					if (h > 0) {
						im_photo.setLayoutParams(
								new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h));
					}
				}

				// Picture paths in the reply are relative, so they are joined to a fixed media
				// host prefix.
				imageLoader.displayImage("http://media.example:8080/shed"
						+ detail.getPiclist().get(0).getBpicurl(), im_photo, options);
				// Underlined count such as "5P" for five pictures.
				tv_number.setText(Html.fromHtml("<u>" + detail.getPiclist().size() + "P</u>"));
			}

		} else if ("rq_collect_news".equals(result.getRequest_code())) {
			// The reply only confirms success, so the flag is set here, to 1 for collect and to 0
			// for uncollect below, and the button is redrawn from it.
			this.showToast("收藏成功");
			isselected = true;
			detail.setIscollection("1");
			if ("1".equals(detail.getIscollection())) {
				isselected = true;
				tv_collect.setBackgroundResource(R.drawable.im_news_detail_collected);
			} else {
				tv_collect.setBackgroundResource(R.drawable.im_news_detail_collect);
			}
		} else if ("rq_discollect_news".equals(result.getRequest_code())) {
			detail.setIscollection("0");
			this.showToast("取消收藏成功");
			isselected = false;
			if ("1".equals(detail.getIscollection())) {
				isselected = true;
				tv_collect.setBackgroundResource(R.drawable.im_news_detail_collected);
			} else {
				tv_collect.setBackgroundResource(R.drawable.im_news_detail_collect);
			}
		}
	}

	private HashMap<String, String> time;

	/**
	 * 向友盟mobclick.com注册在此页面的使用时长。
	 * 
	 * @param context
	 * @param id       统计页面的ID
	 * @param m        记录EventID的HashMap对象
	 * @param duration 在本页面停留的时长（毫秒）
	 */
	public static void onEvent(Context context, String id, HashMap<String, String> m, long duration) {
		// The duration travels as a string under "__ct__" in the event map; m must be non-null and
		// is changed in place.
		m.put("__ct__", String.valueOf(duration));
		MobclickAgent.onEvent(context, id, m);
	}

	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * 获取结束时间，并计算出间隔多少毫秒
		 */
		duration = System.currentTimeMillis() - duration;
		// Sends the visit time together with the article ID map built by the onResume that came
		// before.
		onEvent(this, "detail_time", time, duration);

		try {
			// Looks up the WebView's onPause and calls it by reflection; each failure is only
			// printed, and the direct call below runs either way.
			Method method = webview_content.getClass().getMethod("onPause");
			method.invoke(webview_content);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		webview_content.onPause();
	}

	/**
	 * 全屏容器界面
	 */
	public class MyChromeClient extends WebChromeClient {
		@SuppressLint("NewApi")
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Only releases before Honeycomb take this path; on later ones the method does
			// nothing.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				// If a custom view is already showing, the new request only closes the old one and
				// returns.
				if (myCallBack != null) {
					myCallBack.onCustomViewHidden();
					myCallBack = null;
					return;
				}

				// Swaps the WebView out of its parent for the full-screen view; onHideCustomView
				// reverses this.
				ViewGroup parent = (ViewGroup) webview_content.getParent();
				parent.removeView(webview_content);
				parent.addView(view);
				if (view instanceof FrameLayout) {
					FrameLayout frame = (FrameLayout) view;
					// Keeps the focused VideoView, if there is one, so that hiding can check
					// whether it is playing.
					if (frame.getFocusedChild() instanceof VideoView) {
						videoView = (VideoView) frame.getFocusedChild();
					}
				}
				myView = view;
				myCallBack = callback;
				chromeClient = this;
			}
		}

		@SuppressLint("NewApi")
		@Override
		public void onHideCustomView() {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				// There is nothing to hide unless onShowCustomView put a view in.
				if (myView == null) {
					return;
				}
				if (myCallBack != null) {
					Log.e("onHideCustomView", "callBack///////");
					if (videoView != null && videoView.isPlaying()) {
						Log.e("onHideCustomView", "isPlaying");
					}
					myCallBack.onCustomViewHidden();
					myCallBack = null;
				}

				// Puts the WebView back in the parent where the custom view was.
				ViewGroup parent = (ViewGroup) myView.getParent();
				parent.removeView(myView);
				parent.addView(webview_content);
				myView = null;
			}
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			Log.d("ZR", consoleMessage.message() + " at " + consoleMessage.sourceId() + ":"
					+ consoleMessage.lineNumber());
			// Logs each console message with its source and line, then hands it to the default
			// handling.
			return super.onConsoleMessage(consoleMessage);
		};
	}

	public class MyWebviewCient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.e("MyWebviewCient", "onPageFinished");
			// After each page finishes, injected JavaScript calls play() on every video element in
			// the page.
			webview_content.loadUrl("javascript:(function() { " +
					"var videos = document.getElementsByTagName('video'); " +
					"for(var i=0;i<videos.length;i++){videos[i].play();}" +
					"})()");
			
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is kept out of this WebView because true is returned. Once the detail is
			// loaded, the URL opens in DetailReloadActivity with the article's share data; before
			// that the tap is dropped.
			if (detail != null) {
				Log.e(TAG, "url:" + url);
				Intent intent = DetailReloadActivity.actionAddClass(NewsDetailActivity.this, detail.getDescr(),
						detail.getTitle(), detail.getSpicurl(), detail.getShareurl(), url);
				startActivity(intent);
			}

			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			Log.e("MainActivity", "shouldInterceptRequest");
			return super.shouldInterceptRequest(view, url);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// On older releases any full-screen view is closed first, which puts the WebView back in
		// its parent before it is destroyed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			chromeClient.onHideCustomView();
		}
		webview_content.stopLoading();
		webview_content.destroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			if (detail != null) {
				// Shares the article's description, title and share URL, with the small picture
				// path joined to the media host prefix.
				ShareObj obj = new ShareObj();
				obj.setContent(detail.getDescr());
				obj.setTitle(detail.getTitle());
				obj.setUrl(detail.getShareurl());
				obj.setImageUrl("http://media.example:8080/shed" + detail.getSpicurl());
				this.JumpToActivity(ShareOptionDialog.class, obj);
			}
			break;
		case R.id.im_photo:
			// Opens the picture screen with request code 1; its result comes back to
			// onActivityResult.
			JumpToActivityForResult(PictureShowDetailActivity.class, detail, 1);
			break;
		case R.id.tv_collect:
			// Without a logged-in user, the tap opens the login screen instead.
			if (getNowUser() == null) {
				this.JumpToActivity(LoginActivity.class);
				this.showToast("您还没有登录，请先登录");
			} else if (detail != null) {
				// isselected mirrors the collected flag and decides between collect and uncollect.
				// Both requests use the loaded detail's acskey, so a push's newId works too; before
				// the detail is in, a tap does nothing.
				if (!isselected) {
					MobclickAgent.onEvent(v.getContext(), "collection");
					ProtocolBill.getInstance().collectNews(this, detail.getAcskey(), getNowUser().getUserid());
				} else {
					MobclickAgent.onEvent(v.getContext(), "cancel_col_info");
					ProtocolBill.getInstance().discollectNews(this, detail.getAcskey(), getNowUser().getUserid());
				}
			}
			break;
		}
	}

}
