/*
 * Lists news for one brand with pull-to-refresh and load-more, under a header showing the brand's
 * description, picture and a subscribe toggle. The BrandModel from the "data" extra supplies the
 * title and the acskey used by every request. The page field records which page the latest news
 * request asked for: refreshEvent sets it to 1 and loadMoreEvent raises it, and onTaskSuccess
 * reads it to choose between replacing and appending. Responses are told apart by request code.
 * The toggle's label text is its only subscription state, set from the server and after each
 * subscribe or unsubscribe success.
 */
package com.norrarix.shedian.activity.main;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.activity.user.LoginActivity;
import com.norrarix.shedian.model.BrandModel;
import com.norrarix.shedian.model.BrandNewsModel;
import com.norrarix.shedian.model.NewsModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.norrarix.shedian.util.widget.RefreshListView;
import com.norrarix.shedian.util.widget.adapter.BrandListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class BrandActivity extends BaseProtocolActivity implements RefreshListView.PullEvent,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private BrandListAdapter adapter;
	private RefreshListView<NewsModel> refreshList;
	private int page = 1;
	private List<NewsModel> listdata;
	private View headView;
	private TextView tv_des;
	private BrandModel brandmodel;
	private ImageView im_photo;
	private TextView tv_attention;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	public BrandActivity() {
		super(R.layout.activity_barnd);
	}

	@Override
	public void findIds() {
		// Read here because the title is set at once from the brand name.
		brandmodel = (BrandModel) this.getIntent().getExtras().getSerializable("data");
		this.initTitle(brandmodel.getName());
		// Placeholder, empty URI and failure all show the same default icon; RGB_565 uses two
		// bytes per pixel instead of four and drops alpha.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.im_list_default_icon)
				.showImageForEmptyUri(R.drawable.im_list_default_icon)
				.showImageOnFail(R.drawable.im_list_default_icon).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();
		headView = LayoutInflater.from(this).inflate(R.layout.frament_brand_news_list_head, null);
		tv_des = (TextView) headView.findViewById(R.id.tv_des);
		listdata = new ArrayList<NewsModel>();
		adapter = new BrandListAdapter(this, listdata);
		refreshList = new RefreshListView<NewsModel>(this, this, listdata, adapter, this, headView);
		tv_attention = (TextView) headView.findViewById(R.id.tv_attention);
		// Starts as "subscribe" until the first news response reports the real state.
		tv_attention.setText("订阅");
		im_photo = (ImageView) headView.findViewById(R.id.im_photo);
	}

	@Override
	public void initViews() {
		tv_attention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guests are sent to login and no server call is made.
				if (getNowUser() == null) {
					JumpToActivity(LoginActivity.class);
					showToast("您还没有登录，请先登录");
				} else {
					// The label decides the action: the subscribe text sends collect, and any
					// other text sends discollect.
					if (tv_attention.getText().toString().equals("订阅")) {
						ProtocolBill.getInstance().collectBrand(BrandActivity.this, MainOrderType.ORDER_TYPE_BRAND, getNowUser().getUserid(),
								brandmodel.getAcskey());

					} else {
						ProtocolBill.getInstance().discollectBradn(BrandActivity.this, brandmodel.getAcskey(),
								getNowUser().getUserid(), MainOrderType.ORDER_TYPE_BRAND);

					}
				}

			}
		});
		// Loads page 1 right away, the same as a pull-to-refresh.
		refreshEvent();
	}

	@Override
	public void onClick(View v) {
		JumpToActivity(NewsDetailActivity.class);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// News responses also refresh the header, so each page load re-syncs the description,
		// picture and subscription label.
		if ("rq_get_brands_news".equals(result.getRequest_code())) {
			BrandNewsModel newsModel = (BrandNewsModel) result.getResult();
			List<NewsModel> templist = newsModel.getNewslist();
			tv_des.setText(newsModel.getBrand().getDescr());
			imageLoader.displayImage("http://m.app-server.example:8080/shed" + newsModel.getBrand().getBpicurl(),
					im_photo, options);
			// Only the string "1" counts as subscribed; null or any other value shows the
			// subscribe label.
			if ("1".equals(newsModel.getBrand().getIssubscribe())) {
				tv_attention.setText("取消订阅");
			} else {
				tv_attention.setText("订阅");
			}
			// Page 1 replaces the list and later pages append. For example, after two load-mores
			// page is 3 and the result is appended.
			if (page == 1) {
				this.refreshList.initListView(templist);
			} else {
				this.refreshList.loadMoreList(templist);
			}
		} else if ("rq_collect_news".equals(result.getRequest_code())) {
			// The label is only switched after the server confirms, so a failed request leaves the
			// toggle unchanged.
			tv_attention.setText("取消订阅");
			showToast("订阅成功");
		} else if ("rq_discollect_news".equals(result.getRequest_code())) {
			tv_attention.setText("订阅");
			showToast("取消订阅成功");
		}
	}

	@Override
	public void onTaskFail(BaseModel result) {
		super.onTaskFail(result);
		// A failed later page is asked for again by the next load-more.
		if ("rq_get_brands_news".equals(result.getRequest_code()) && page > 1) {
			page--;
		}
	}

	@Override
	public void refreshEvent() {
		// Reset before the request so the reply is seen as page 1 and replaces the list rather
		// than appending to it.
		page = 1;
		// Guests still get the list; the request simply carries a null user id.
		if (this.getNowUser() != null) {
			ProtocolBill.getInstance().getBrandNews(this, brandmodel.getAcskey(), this.getNowUser().getUserid(), page);

		} else {
			ProtocolBill.getInstance().getBrandNews(this, brandmodel.getAcskey(), null, page);
		}

	}

	@Override
	public void loadMoreEvent() {
		// Raised before the request so the reply is treated as this new page; onTaskFail lowers it
		// again on failure.
		page++;
		if (this.getNowUser() != null) {
			ProtocolBill.getInstance().getBrandNews(this, brandmodel.getAcskey(), this.getNowUser().getUserid(), page);

		} else {
			ProtocolBill.getInstance().getBrandNews(this, brandmodel.getAcskey(), null, page);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Map<String, String> map = new HashMap<String, String>();
		map.put("品牌", brandmodel.getName());
		// Tags the event with the brand name on every resume.
		MobclickAgent.onEvent(this, "brand_info_list_1", map);
	}

}
