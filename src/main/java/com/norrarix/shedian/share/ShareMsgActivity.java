package com.norrarix.shedian.share;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;

import java.util.HashMap;

/**
 * 分享
 */
@SuppressLint("HandlerLeak")
public class ShareMsgActivity extends BaseActivity implements View.OnClickListener,PlatformActionListener,Handler.Callback {
	
	private static final int MSG_ACTION_CALLBACK = 1;
	private static final int MSG_CANCEL_NOTIFY = 2;
	private static final int MSG_TOAST = 3;
	
	private EditText et_share;
	
	private ShareObj shareData;
	
	public ShareMsgActivity(){
		super(R.layout.act_share_content);
	}

	@Override
	public void findIds() {
		ShareSDK.initSDK(this);
		
		shareData=(ShareObj) getIntent().getSerializableExtra("data");
		if(shareData==null){
			shareData=new ShareObj();
		}
	}

	@Override
	public void initViews() {
		initTitle("分享");
		
		TextView tv_share=(TextView) findViewById(R.id.tv_share);
		tv_share.setOnClickListener(this);
		
		et_share=(EditText) findViewById(R.id.et_content);
		et_share.setText(shareData.getContent());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_share:
			shareData.setContent(et_share.getText().toString().trim());
			if(TextUtils.isEmpty(shareData.getContent())){
				showToast("请输入分享内容");
			}else{
				share();
			}
			break;
		}
	}
	
	// 弹出通知
	private void showNotification(long cancelTime, int msg) {
		try {
			String text = getResources().getString(msg);
			Context app = getApplicationContext();
			NotificationManager nm = (NotificationManager) app
					.getSystemService(Context.NOTIFICATION_SERVICE);
			final int id = 165191050;
			nm.cancel(id);
			long when = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.ic_launcher, text,
					when);
			PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(),
					0);
			notification.setLatestEventInfo(app, text, text, pi);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			
			// 发动通知
			nm.notify(id, notification);
			
			if (cancelTime > 0) {
				Message msgCancel = new Message();
				msgCancel.what = MSG_CANCEL_NOTIFY;
				msgCancel.obj = nm;
				msgCancel.arg1 = id;
				UIHandler.sendMessageDelayed(msgCancel, cancelTime, this);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void share(){
		Platform plat=cn.sharesdk.framework.ShareSDK.getPlatform(ShareMsgActivity.this,shareData.getPlatName());
		if((WechatMoments.NAME.equals(shareData.getPlatName()) || Wechat.NAME.equals(shareData.getPlatName())) && !plat.isValid()) {
			Message msg = new Message();
			msg.what = MSG_TOAST;
			msg.obj = getString(R.string.wechat_client_inavailable);
			UIHandler.sendMessage(msg, this);
		} else {
			if(QQ.NAME.equals(shareData.getPlatName()) && !plat.isValid()) {
				Message msg = new Message();
				msg.what = MSG_TOAST;
				msg.obj = getString(R.string.qq_client_inavailable);
				UIHandler.sendMessage(msg, this);
				return;
			}
			
			if (TextUtils.isEmpty(shareData.getUrl())) {
				
			}
			if(equals(this)) {
				showNotification(2000, R.string.sharing);
			}
			finish();
			
			plat.setPlatformActionListener(this);
			Platform.ShareParams sp=null;
			if(SinaWeibo.NAME.equals(shareData.getPlatName())){
				sp=new SinaWeibo.ShareParams();
				sp.imagePath=shareData.getImagePath();
				((SinaWeibo.ShareParams)sp).imageUrl=shareData.getImageUrl();
				sp.text = shareData.getContent()+shareData.getUrl();
			}else if(TencentWeibo.NAME.equals(shareData.getPlatName())){
				sp=new TencentWeibo.ShareParams();
				((TencentWeibo.ShareParams)sp).imageUrl=shareData.getImageUrl();
				sp.text = shareData.getContent()+shareData.getUrl();
			}else if(Wechat.NAME.equals(shareData.getPlatName())){
				Wechat.ShareParams wsp=new Wechat.ShareParams();
				wsp.shareType = Platform.SHARE_WEBPAGE;
				wsp.imageUrl=shareData.getImageUrl();
				wsp.url=shareData.getUrl();
				wsp.text = shareData.getContent()+shareData.getUrl();
				wsp.title=getResources().getString(R.string.app_name);
				plat.share(wsp);
				return;
			}else if(WechatMoments.NAME.equals(shareData.getPlatName())){
				WechatMoments.ShareParams wsp=new WechatMoments.ShareParams();
				wsp.shareType = Platform.SHARE_WEBPAGE;
				wsp.imagePath=shareData.getImagePath();
				wsp.imageUrl=shareData.getImageUrl();
				wsp.text =shareData.getContent();
				wsp.extInfo = shareData.getUrl();
			    wsp.title=shareData.getContent();
				wsp.url=shareData.getUrl();
				plat.share(wsp);
				return;
			}else if(QZone.NAME.equals(shareData.getPlatName())){
				QZone.ShareParams wsp=new QZone.ShareParams();
				wsp.text=shareData.getContent();
				wsp.title=getResources().getString(R.string.app_name);
				wsp.imagePath=shareData.getImagePath();
				wsp.imageUrl=shareData.getImageUrl();
				if(TextUtils.isEmpty(shareData.getUrl())){
					wsp.titleUrl = "http://www.shop-site.example/";
				}else{
					wsp.titleUrl=shareData.getUrl();
				}
				wsp.site = shareData.getContent();
				if(TextUtils.isEmpty(shareData.getUrl())){
					wsp.siteUrl = "http://www.shop-site.example/";
				}else{
					wsp.siteUrl=shareData.getUrl();
				}
				plat.SSOSetting(true);
				plat.share(wsp);
				return;
			}else if(QQ.NAME.equals(shareData.getPlatName())){
				QQ.ShareParams wsp=new QQ.ShareParams();
				wsp.text=shareData.getContent();
				wsp.title=getResources().getString(R.string.app_name);
				wsp.imagePath=shareData.getImagePath();
				wsp.imageUrl=shareData.getImageUrl();
				wsp.titleUrl=shareData.getUrl();
				plat.SSOSetting(true);
				plat.share(wsp);
				return;
			}
			plat.share(sp);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 2;// 取消
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 1;// 成功
		msg.arg2 = action;
		msg.obj = result;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		
		// 回调
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 0;// 错误
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);

		cn.sharesdk.framework.ShareSDK.logDemoEvent(4, platform);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case MSG_ACTION_CALLBACK: {// 处理结果
			switch (msg.arg1) {
			case 1: {// 分享成功
				showNotification(2000, R.string.ShareSuccess);
			} break;
			case 2: {// 分享取消
				showNotification(2000, R.string.ShareStop);
			} break;
			case 0: {// 分享失败
				String expName = msg.obj.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(expName)
						|| "WechatTimelineNotSupportedException".equals(expName)) {
					showNotification(2000, R.string.wechat_client_inavailable);
				}  else {
					showNotification(2000, R.string.ShareFail);
				}
			} break;
			}
		} break;
		case MSG_CANCEL_NOTIFY: {// 取消通知
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
		} break;
		case MSG_TOAST: {
			showToast(String.valueOf(msg.obj));
		} break;
		}
		return false;
	}
}
