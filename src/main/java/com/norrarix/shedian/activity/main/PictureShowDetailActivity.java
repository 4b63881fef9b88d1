/*
 * Shows the pictures of one news item full screen and lets the user download, collect or share the
 * current one. The item arrives as a serialized NewsDetailModel under the "data" extra. A
 * ViewPager pages through the pictures while a separate overlay ImageView shows the large version
 * of the current one, and both follow the shared postion index. Collect and uncollect requests go
 * through ProtocolBill, and their replies come back in onTaskSuccess, which updates the icon and
 * the item's flag. Leaving by the title bar or the back key returns that flag to the caller.
 */
package com.norrarix.shedian.activity.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.activity.user.LoginActivity;
import com.norrarix.shedian.model.DownModel;
import com.norrarix.shedian.model.NewsDetailModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.norrarix.shedian.share.ShareObj;
import com.norrarix.shedian.share.ShareOptionDialog;
import com.norrarix.shedian.util.BitmapUtil;
import com.norrarix.shedian.util.DialogUtil;
import com.norrarix.shedian.util.SPUtil;
import com.norrarix.shedian.util.StringUtil;
import com.norrarix.shedian.util.widget.ExhibitionView;
import com.norrarix.shedian.util.widget.adapter.PhotoShowAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PictureShowDetailActivity extends BaseProtocolActivity implements PhotoShowAdapter.TouchEven{


	private ViewPager viewpage_guide;
	private PhotoShowAdapter adapter;
	private LinearLayout ll_1;
	private LinearLayout ll_2;
	private LinearLayout ll_3;
	/**
	 * Whether the item is collected, which picks the collect or uncollect request; it changes only
	 * in findIds and onTaskSuccess, so it flips after the server confirms, not on tap.
	 */
	private boolean isselected=false;
	private ImageView im_collect_icon;
	/**
	 * Index of the current picture; it stays -1 only when there are no pictures, which the
	 * download button checks, and is set to 0 in findIds and then by onPageSelected.
	 */
	private int postion=-1;
	private NewsDetailModel detail;
	private LinearLayout ll_menubar;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	private GestureDetector gestureScanner;
	private ImageView im_player;
	
	

	public PictureShowDetailActivity() {
		super(R.layout.activity_pictureshow);
	}


	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void findIds() {
		
		//初始化ImageLoader
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.im_list_default_icon)
		.showImageForEmptyUri(R.drawable.im_list_default_icon).showImageOnFail(R.drawable.im_list_default_icon)
		.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader=ImageLoader.getInstance();
		
		// Expects the extras to hold a NewsDetailModel under "data"; every later step reads detail
		// without a null check.
		detail = (NewsDetailModel) this.getIntent().getExtras().getSerializable("data");

		viewpage_guide=(ViewPager) findViewById(R.id.viewpage_guide);
		
		ll_1=(LinearLayout) findViewById(R.id.ll_1);
		ll_2=(LinearLayout) findViewById(R.id.ll_2);
		ll_3=(LinearLayout) findViewById(R.id.ll_3);

		im_collect_icon=(ImageView) findViewById(R.id.im_collect_icon);
		
		ll_menubar=(LinearLayout) findViewById(R.id.ll_menubar);
		
		// Only the string "1" counts as collected; any other value keeps the layout's default icon
		// and isselected false.
		if("1".equals(detail.getIscollection())){
			isselected=true;
			im_collect_icon.setImageResource(R.drawable.im_picture_show_menu_collected_icon);
		}
		
		im_player=(ImageView) findViewById(R.id.im_player);
		
		// With 3 pictures the title starts as "1/3" and the overlay loads the first picture's
		// large path appended to the image host prefix; an empty or null list gives "0/0" and
		// leaves postion at -1.
		if(detail.getPiclist()!=null&&detail.getPiclist().size()>0){
			initTitle("1/"+detail.getPiclist().size());
			postion=0;
			imageLoader.displayImage("http://m.images.example:8080/app"+detail.getPiclist().get(postion).getBpicurl(),im_player, options);
		}else{
			initTitle("0/0");
		}
		
		// Returns the current collection flag as the result, so the caller sees any change made on
		// this screen.
		titlebar.getLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.putExtra("data", detail.getIscollection());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		// Touches on the overlay go only to the gesture detector, and its return value tells the
		// view whether the event was used.
		gestureScanner = new GestureDetector(this, gustListener); 
		im_player.setOnTouchListener(new View.OnTouchListener() { 
			public boolean onTouch(View v, MotionEvent event) {
				return gestureScanner.onTouchEvent(event);
			}
		});
	}
	

	/**
	 * Same result as the title bar's back button, set before the activity closes so the caller
	 * receives it.
	 */
	@Override
	public void onBackPressed() {
		Intent intent=new Intent();
		intent.putExtra("data", detail.getIscollection());
		setResult(RESULT_OK, intent);
		super.onBackPressed();
		finish();
	}
	@Override
	public void initViews() {
		
		// The adapter gets the same picture list and host prefix, and this activity as its
		// TouchEven callback for touchShow and singleTouch.
		adapter=new PhotoShowAdapter(this, detail.getPiclist(),this,"http://m.images.example:8080/app");
		viewpage_guide.setAdapter(adapter);
		viewpage_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Selecting page 2 of 5 sets postion to 2, the title to "3/5" and the overlay to
				// picture 2.
				postion=arg0;
				titlebar.setTitle((arg0+1)+"/"+detail.getPiclist().size());
				imageLoader.displayImage("http://m.images.example:8080/app"+detail.getPiclist().get(postion).getBpicurl(),im_player, options);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		ll_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(arg0.getContext(), "download");
				// Checks run in order: no pictures, then not logged in (opens login), then an
				// existing file in IMAGE_CACHE_DIR named from the picture path plus ".jpg"; only
				// when all pass does a DownTask start.
				if(postion==-1){
					showToast("暂无美图数据");
					return;
				}
				else if(getNowUser()==null){
					JumpToActivity(LoginActivity.class);
					showToast("您还没有登录，请先登录");
					return;
				}
				else{
					File imagefile=new File(IMAGE_CACHE_DIR,StringUtil.getFileName(detail.getPiclist().get(postion).getBpicurl())+".jpg");
					if(imagefile.exists()){
						showToast("已下载");
					}else{
						new DownTask(PictureShowDetailActivity.this,"http://m.images.example:8080/app"+detail.getPiclist().get(postion).getBpicurl()).execute();
					}

				}
			}
		});
		ll_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(getNowUser()==null){
					JumpToActivity(LoginActivity.class);
					showToast("您还没有登录，请先登录");
				}else{
					// The icon is not changed here; onTaskSuccess changes it when the request's
					// reply arrives.
					if(!isselected){
						ProtocolBill.getInstance().collectNews(PictureShowDetailActivity.this, detail.getAcskey(), getNowUser().getUserid());
						MobclickAgent.onEvent(arg0.getContext(), "collection");
					}else{
						MobclickAgent.onEvent(arg0.getContext(), "cancel_col_picture");
						ProtocolBill.getInstance().discollectNews(PictureShowDetailActivity.this, detail.getAcskey(), getNowUser().getUserid());
					}
				}
			}
		});
		ll_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(detail!=null){
					// The shared content uses the item's description, title, share URL and small
					// picture, with the host prefix added.
					ShareObj obj=new ShareObj();
					obj.setContent(detail.getDescr());
					obj.setTitle(detail.getTitle());
					if(detail!=null){
						obj.setUrl(detail.getShareurl());
					}
					obj.setImageUrl("http://m.images.example:8080/app"+detail.getSpicurl());
					JumpToActivity(ShareOptionDialog.class,obj);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "photo_frame");
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// The reply's request code tells collect from uncollect; each sets the flag to "1" or "0"
		// so the result returned on exit matches.
		if("rq_collect_news".equals(result.getRequest_code())){
			showToast("收藏成功");
			isselected=true;
			detail.setIscollection("1");
			if(isselected){
				im_collect_icon.setImageResource(R.drawable.im_picture_show_menu_collected_icon);
			}else{
				im_collect_icon.setImageResource(R.drawable.im_picture_show_menu_collect_icon);
			}
		}else if("rq_discollect_news".equals(result.getRequest_code())){
			detail.setIscollection("0");
			showToast("取消收藏成功");
			isselected=false;
			if(isselected){
				im_collect_icon.setImageResource(R.drawable.im_picture_show_menu_collected_icon);
			}else{
				im_collect_icon.setImageResource(R.drawable.im_picture_show_menu_collect_icon);
			}
		}
	}

	/**
	 * Gestures on the overlay image: a single tap toggles the menu and title bars, a double tap
	 * hides the overlay.
	 */
	GestureDetector.OnGestureListener gustListener=new GestureDetector.SimpleOnGestureListener(){  
        
    	@Override
    	//处理单击事件
    	public boolean onSingleTapConfirmed(MotionEvent e) {
    		if(ll_menubar.getVisibility()==View.VISIBLE){
    			ll_menubar.setVisibility(View.GONE);
    			titlebar.setVisibility(View.GONE);
    		}else{
    			ll_menubar.setVisibility(View.VISIBLE);
    			titlebar.setVisibility(View.VISIBLE);
    		}
    		return true;
    	}
    	public boolean onDoubleTap(MotionEvent e) {
    		// Hides the overlay image; touchShow, called by the adapter, makes it visible again.
    		im_player.setVisibility(View.GONE);
    		((ExhibitionView)im_player).setIsFirst();
    		return true;
    	}
    };
	@Override
	public void touchShow() {
		// Called by PhotoShowAdapter through TouchEven to bring back the overlay that a double tap
		// hid.
		im_player.setVisibility(View.VISIBLE);
	}


	@Override
	public void singleTouch() {
		// Same toggle as a single tap on the overlay, for taps the adapter reports.
		if(ll_menubar.getVisibility()==View.VISIBLE){
			ll_menubar.setVisibility(View.GONE);
			titlebar.setVisibility(View.GONE);
		}else{
			ll_menubar.setVisibility(View.VISIBLE);
			titlebar.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * Downloads one picture on a background thread; a progress dialog is shown in onPreExecute and
	 * dismissed in onPostExecute, which reports success or failure by toast.
	 */
	class DownTask extends AsyncTask<Void, Void, BaseModel<String>> {

		private String url;
		private Dialog dialog;
		private BaseProtocolActivity activity;
		public DownTask(BaseProtocolActivity activity, String url) {
			super();
			this.url = url;
			this.activity=activity;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog=DialogUtil.getProgressDialog(activity, "下载中...");
			dialog.show();
		}
		@Override
		protected BaseModel<String> doInBackground(Void... params) {
			BaseModel<String> result=new BaseModel<String>();
			// Saves the bitmap to IMAGE_CACHE_DIR, then appends a DownModel with its path and the
			// current picture's height and width to the user's "key_down" list in shared
			// preferences; a missing list starts empty.
			Bitmap bitmap= BitmapUtil.getBitmapFromURL(url);
			try {
				BitmapUtil.saveMyBitmap(IMAGE_CACHE_DIR, StringUtil.getFileName(url)+".jpg", bitmap);
				List<DownModel> downlist=(List<DownModel>) SPUtil.getObjectFromShare(getApplicationContext(), getNowUser().getUserid(), "key_down");
				if(downlist==null){
					downlist=new ArrayList<DownModel>();
				}
				DownModel downmodel=new DownModel();
				downmodel.setFilepath(IMAGE_CACHE_DIR+File.separator+StringUtil.getFileName(url)+".jpg");
				int h=detail.getPiclist().get(postion).getBpicheight();
				int w=detail.getPiclist().get(postion).getBpicwidth();
				downmodel.setHight(h);
				downmodel.setWidth(w);
				downlist.add(downmodel);
				SPUtil.saveObjectToShare(getApplicationContext(), getNowUser().getUserid(), "key_down", downlist);
				result.setTaskSuccess();
			} catch (IOException e) {
				e.printStackTrace();
				result.setTaskFail();
				result.setError(e.getMessage());
			}
			return result;
		}
		@Override
		protected void onPostExecute(BaseModel<String> result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if(result.isSuccess()){
				showToast("下载成功");
			}else{
				showToast("下载失败");
			}
		}
	}
}
