/*
 * Signs a user in either with phone and password or through QZone or Sina Weibo via ShareSDK, and
 * returns RESULT_OK to its caller once a user is stored. The platform callbacks onComplete,
 * onError and onCancel never act directly: they post messages through UIHandler to handleMessage,
 * which shows toasts and, for MSG_LOGIN, calls ProtocolBill.otherlogin. Both login paths end in
 * onTaskSuccess, which saves the returned UserModel and finishes. A successful registration
 * started from here also finishes this screen with RESULT_OK.
 */
package com.norrarix.shedian.activity.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.model.UserModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.norrarix.shedian.util.SPUtil;
import com.norrarix.shedian.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class LoginActivity extends BaseProtocolActivity implements
		View.OnClickListener, Handler.Callback, PlatformActionListener {

	/**
	 * Message codes passed between the ShareSDK callbacks and handleMessage through UIHandler.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	private static final int MSG_FOLLOW_CANCEL = 6;
	private static final int MSG_FOLLOW_ERROR = 7;
	private static final int MSG_FOLLOW_COMPLETE = 8;

	// 界面控件
	private TextView tv_login;
	private EditText et_phone;
	private EditText et_pswd;
	private TextView tv_forget;
	private TextView tv_regist;
	private ImageView im_qq;
	private ImageView im_sina;

	public LoginActivity() {
		super(R.layout.activity_login);
	}

	@Override
	public void findIds() {
		// ShareSDK is set up here, before any click can create a QZone or SinaWeibo object.
		ShareSDK.initSDK(this);
		initTitle("登录");
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pswd = (EditText) findViewById(R.id.et_pswd);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_forget = (TextView) findViewById(R.id.tv_forget);
		tv_regist = (TextView) findViewById(R.id.tv_regist);
		im_qq = (ImageView) findViewById(R.id.im_qq);
		im_sina = (ImageView) findViewById(R.id.im_sina);
	}

	@Override
	public void initViews() {
		tv_login.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
		tv_regist.setOnClickListener(this);
		im_qq.setOnClickListener(this);
		im_sina.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "login_page");
	}

	private boolean checkLogin() {
		if (!StringUtil.isMobileNO(et_phone.getText().toString().trim())) {
			showToast("请输入正确的手机号码");
		} else if (TextUtils.isEmpty(et_pswd.getText().toString().trim())) {
			showToast("密码不能为空！");
		} else if (et_pswd.getText().toString().trim().length() < 6) {
			showToast("请输入6位以上密码");
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			if (checkLogin()) {
				MobclickAgent.onEvent(v.getContext(), "login");
				// Sends the trimmed phone and password, which are the same values checkLogin
				// validated.
				ProtocolBill.getInstance().login(this,
						et_phone.getText().toString().trim(),
						et_pswd.getText().toString().trim());
			}
			break;
		case R.id.tv_forget:
			JumpToActivity(ForgetPswdActivity.class);
			break;
		case R.id.tv_regist:
			// Started for a result so that a successful registration can end the login flow too;
			// see onActivityResult.
			JumpToActivityForResult(RegistActivity.class, KEY_REGIST);
			break;
		case R.id.im_qq:
			authorize(new QZone(this), "03");
			break;
		case R.id.im_sina:
			authorize(new SinaWeibo(this), "02");
			break;
		default:
			break;
		}
	}

	// 处理操作结果
	@Override
	@SuppressWarnings("unchecked")
	public boolean handleMessage(Message msg) {
		// MSG_LOGIN carries the map built by login(). The platform name picks the type passed to
		// otherlogin: "03" for QZone and "02" for any other name.
		switch (msg.what) {
		case MSG_USERID_FOUND:
		case MSG_LOGIN: {
			HashMap<String, String> data = (HashMap<String, String>) msg.obj;
			if (data.get("plat").equals("QZone")) {
				ProtocolBill.getInstance().otherlogin(this,
						data.get("userName"), data.get("userId"), "03");
			} else {
				ProtocolBill.getInstance().otherlogin(this,
						data.get("userName"), data.get("userId"), "02");
			}
		}
			break;
		case MSG_AUTH_CANCEL: {
			showToast("授权操作已取消");
		}
			break;
		case MSG_AUTH_ERROR: {
			showToast("授权操作遇到错误");
		}
			break;
		case MSG_AUTH_COMPLETE: {
			showToast("授权成功");
		}
			break;
		case MSG_FOLLOW_CANCEL: {
			showToast("关注已取消");
		}
			break;
		case MSG_FOLLOW_ERROR: {
			showToast("关注遇到错误");
		}
			break;
		case MSG_FOLLOW_COMPLETE: {
			showToast("关注成功");
		}
			break;
		default:
			break;
		}
		return false;
	}

	private void authorize(Platform plat, String logintype) {
		// A platform that is already valid and has a stored user id skips authorization and goes
		// straight to login with the cached id and name.
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (userId != null) {
				login(plat.getName(), userId, plat.getDb().getUserName());
				return;
			}
		}
		// Otherwise this activity listens for the result. QZone fetches its own user info
		// (ACTION_USER_INFOR), and SinaWeibo follows an account (ACTION_FOLLOWING_USER). Either
		// completion leads to login in onComplete.
		plat.setPlatformActionListener(this);
		if (plat.getName().equals("QZone")) {
			plat.showUser(null);
		} else if (plat.getName().equals("SinaWeibo")) {
			plat.followFriend("示例DEMO");
		}
	}

	private void login(String plat, String userId, String userName) {
		// Packs the platform name, user id and user name into a map and posts it as MSG_LOGIN, so
		// otherlogin is started from handleMessage and not inside the SDK callback.
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("plat", plat);
		data.put("userId", userId);
		data.put("userName", userName);
		msg.obj = data;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from registration is acted on, and the OK result is passed on
		// to this screen's own caller.
		if (requestCode == KEY_REGIST && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Results from both login and otherlogin are cast to UserModel and saved under
		// "key_userinfo" before the screen finishes.
		UserModel userinfo = (UserModel) result.getResult();
		SPUtil.saveObjectToShare("key_userinfo", userinfo);
		showToast("登录成功");
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Errors on other actions post no message, but every error's stack trace is printed.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		} else if (action == Platform.ACTION_FOLLOWING_USER) {
			UIHandler.sendEmptyMessage(MSG_FOLLOW_ERROR, this);
		}
		t.printStackTrace();
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Each completed action posts a success toast message and then a login message with the
		// platform's stored id and name.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			login(platform.getName(), platform.getDb().getUserId(), platform
					.getDb().getUserName());
		} else if (action == Platform.ACTION_FOLLOWING_USER) {
			UIHandler.sendEmptyMessage(MSG_FOLLOW_COMPLETE, this);
			login(platform.getName(), platform.getDb().getUserId(), platform
					.getDb().getUserName());
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Cancelling only shows a toast, and no login is attempted.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		} else if (action == Platform.ACTION_FOLLOWING_USER) {
			UIHandler.sendEmptyMessage(MSG_FOLLOW_CANCEL, this);
		}
	}
}
