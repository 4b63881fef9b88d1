/*
 * User-centre menu with rows for password change, notices, collections, downloads, following,
 * feedback and an update check, plus a bottom button that logs in or out. Login state comes from
 * getNowUser. onResume, onActivityResult and the bottom button each re-read it to toggle the
 * password row, the head area and the button label. The update check sends the installed
 * versionCode. visionUpdata then offers a dialog that installs a stored package or starts a
 * DownTask, whose callBack installs the downloaded file. A rightward fling on ll_user closes the
 * screen.
 */
package com.norrarix.shedian.activity.user;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrarix.shedian.AppConfig;
import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.model.UpdataModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.DownTask;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.norrarix.shedian.util.DialogUtil;
import com.norrarix.shedian.util.SPUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class UserCenterActivity extends BaseProtocolActivity implements
		View.OnClickListener, DownTask.DownCallBack {

	private RelativeLayout rl_change_pswd;// 修改密码
	private RelativeLayout rl_sys_notice;// 系统通知
	private RelativeLayout rl_my_collect;// 我的收藏
	private RelativeLayout rl_my_download;// 我的下载
	private RelativeLayout rl_attention;// 关注我们
	private RelativeLayout rl_feedback;// 意见反馈
	private RelativeLayout rl_version_update;// 版本更新
	private TextView tv_bt;// 底部按钮
	private ImageView im_up;// 版本更新…

	private TextView tv_num;// 数量
	private LinearLayout ll_head_ly;

	private TextView tv_nickname;
	private LinearLayout ll_user;// 滑动

	/**
	 * Starts at 1 and keeps its last value if the package lookup in onClick fails.
	 */
	private int versioncode = 1;// 获取版本号

	private TextView tv_up;

	/**
	 * Any fling that ends to the right of where it started closes the screen. For example, x 100
	 * to 300 gives 200 > 0. Leftward flings are ignored but still return true.
	 */
	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (e2.getX() - e1.getX() > 0) {
				finish();
			}
			return true;
		}
	};
	private GestureDetector gestureDetector = null;

	public UserCenterActivity() {
		super(R.layout.activity_usercenter);
	}

	@Override
	public void findIds() {
		initTitle("个人中心");
		rl_change_pswd = (RelativeLayout) findViewById(R.id.rl_change_pswd);
		rl_sys_notice = (RelativeLayout) findViewById(R.id.rl_sys_notice);
		rl_my_collect = (RelativeLayout) findViewById(R.id.rl_my_collect);
		rl_my_download = (RelativeLayout) findViewById(R.id.rl_my_download);
		rl_attention = (RelativeLayout) findViewById(R.id.rl_attention);
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_version_update = (RelativeLayout) findViewById(R.id.rl_version_update);
		tv_bt = (TextView) findViewById(R.id.tv_bt);
		im_up = (ImageView) findViewById(R.id.im_up);
		tv_num = (TextView) findViewById(R.id.tv_num);
		ll_head_ly = (LinearLayout) findViewById(R.id.ll_head_ly);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		ll_user = (LinearLayout) findViewById(R.id.ll_user);
		tv_up = (TextView) findViewById(R.id.tv_up);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void initViews() {
		// This sets the state for the first display. onResume sets it again in full, including the
		// head area and the login-type check.
		if (getNowUser() == null) {
			rl_change_pswd.setVisibility(View.GONE);
			tv_bt.setText("登录");
		} else {
			tv_bt.setText("退出");
		}
		rl_change_pswd.setOnClickListener(this);
		rl_sys_notice.setOnClickListener(this);
		rl_my_collect.setOnClickListener(this);
		rl_my_download.setOnClickListener(this);
		rl_attention.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rl_version_update.setOnClickListener(this);
		tv_bt.setOnClickListener(this);
		// The "key_updata" flag in SPUtil decides whether the new-version marker is shown. Nothing
		// in this class clears it.
		if (SPUtil.getBoolean("key_updata")) {
			im_up.setVisibility(View.VISIBLE);
		}
		gestureDetector = new GestureDetector(this, onGestureListener);
		// All touches on ll_user go to the detector, and its return value decides whether the
		// touch is consumed.
		ll_user.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		// The installed versionName is filled into the version_update string resource.
		tv_up.setText(String.format(getResources().getString(R.string.version_update,
				getVersionName())));
	}

	private String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = packInfo.versionName;
		return version;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// "key_num" holds the unread notice count. The badge shows it only when it is above 0, and
		// the notices row resets it to 0.
		int num = SPUtil.getInt("key_num");
		if (num > 0) {
			tv_num.setVisibility(View.VISIBLE);
			tv_num.setText(num + "");
		} else {
			tv_num.setVisibility(View.GONE);
		}
		if (getNowUser() == null) {
			rl_change_pswd.setVisibility(View.GONE);
			tv_bt.setText("登录");
			ll_head_ly.setVisibility(View.GONE);
		} else {
			// Login types "02" and "03" hide the password row. Every other type shows it.
			if ("02".equals(getNowUser().getLogintype())
					|| "03".equals(getNowUser().getLogintype())) {
				rl_change_pswd.setVisibility(View.GONE);
			} else {
				rl_change_pswd.setVisibility(View.VISIBLE);
			}
			ll_head_ly.setVisibility(View.VISIBLE);
			tv_nickname.setText(getNowUser().getUsername());
			tv_bt.setText("退出");
		}
		MobclickAgent.onEvent(this, "individual_center");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_change_pswd:
			JumpToActivity(ChangePswdActivity.class);
			break;
		case R.id.rl_sys_notice:
			// The count is zeroed before opening the list, so onResume hides the badge when the
			// user comes back.
			SPUtil.saveInt("key_num", 0);
			JumpToActivity(SysNoticeActivity.class);
			break;
		case R.id.rl_my_collect:
			if (getNowUser() == null) {
				// Collections and downloads require a login. The login result comes back in
				// onActivityResult with KEY_LOGIN.
				JumpToActivityForResult(LoginActivity.class, KEY_LOGIN);
			} else {
				JumpToActivity(MyCollectActivity.class);
			}
			break;
		case R.id.rl_my_download:
			if (getNowUser() == null) {
				JumpToActivityForResult(LoginActivity.class, KEY_LOGIN);
			} else {
				JumpToActivity(MyDownloadActivity.class);
			}

			break;
		case R.id.rl_attention:
			MobclickAgent.onEvent(v.getContext(), "attention");
			JumpToActivity(AttentionActivity.class);
			break;
		case R.id.rl_feedback:
			MobclickAgent.onEvent(v.getContext(), "feedback");
			JumpToActivity(FeedBackActivity.class);
			break;
		case R.id.rl_version_update:
			MobclickAgent.onEvent(v.getContext(), "version_update");
			PackageManager packageManager = getPackageManager();
			try {
				// versionCode is read on every tap, so the check always sends the installed value.
				versioncode = packageManager.getPackageInfo(getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			ProtocolBill.getInstance().chaeckUpdata(this, versioncode);
			break;
		case R.id.tv_bt:
			if (getNowUser() == null) {
				JumpToActivityForResult(LoginActivity.class, KEY_LOGIN);
			} else {
				// Logging out stores null under "key_userinfo", the key RegistActivity saves the
				// user to. The views are updated here because onResume does not run for a click.
				SPUtil.saveObjectToShare("key_userinfo", null);
				rl_change_pswd.setVisibility(View.GONE);
				tv_bt.setText("登录");
				ll_head_ly.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Android calls this before onResume when the screen returns, so onResume then sets the
		// final state of the row and head area.
		if (requestCode == KEY_LOGIN && resultCode == RESULT_OK) {
			if (getNowUser() == null) {
				rl_change_pswd.setVisibility(View.GONE);
				tv_bt.setText("登录");
			} else {
				if ("01".equals(getNowUser().getLogintype())) {
					rl_change_pswd.setVisibility(View.VISIBLE);
				}
				tv_bt.setText("退出");
			}
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Only the update-check reply is handled. Replies with other request codes are ignored
		// here.
		if ("rq_check_updata".equals(result.getRequest_code())) {
			visionUpdata((UpdataModel) result.getResult());
		}
	}

	/**
	 * The dialog appears only when isupdate is "1". qzupdate "1" chooses a single "是" button, and
	 * any other value adds "否". Both handlers build the file name from update_package and the
	 * version code, and look for it under AppConfig.UPDATE_APP. A package already saved for that
	 * version code is installed without downloading again.
	 */
	private void visionUpdata(final UpdataModel model) {
		// 后台返回是否更新

		if ("1".equals(model.getIsupdate())) {
			// 后台返回是否强制
			if ("1".equals(model.getQzupdate())) {
				DialogUtil.getAlertDialog(this, "版本更新", "发现最新版本"
						+ model.getVersionname() + "，是否更新？更新内容："
						+ model.getDescr(), "是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String fileName = String.format(getResources().getString(R.string.update_package), model.getVersioncode());
						File updateFile = new File(AppConfig.UPDATE_APP,
								fileName);
						if (updateFile.exists()) {
							installApk(updateFile);
						} else {
							DownTask downtask = new DownTask(
									model.getUpdateurl(),
									UserCenterActivity.this, DialogUtil
											.getProgressDialog(
													UserCenterActivity.this,
													"下载中..."));
							// The file name is passed to the task. The outcome comes back in
							// callBack.
							downtask.execute(fileName);
						}
					}
				}).show();
			} else {
				DialogUtil.getAlertDialog(this, "版本更新", "发现最新版本"
						+ model.getVersionname() + "，是否更新？更新内容："
						+ model.getDescr(), "是", "否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String fileName = String.format(getResources().getString(R.string.update_package), model.getVersioncode());
						File updateFile = new File(AppConfig.UPDATE_APP,
								fileName);
						if (updateFile.exists()) {
							installApk(updateFile);
						} else {
							DownTask downtask = new DownTask(
									model.getUpdateurl(),
									UserCenterActivity.this, DialogUtil
											.getProgressDialog(
													UserCenterActivity.this,
													"下载中..."));
							downtask.execute(fileName);
						}
					}
				}).show();
			}
		} else {
			showToast("您已经是最新版本了");
		}
	}

	/**
	 * Opens the system installer through ACTION_VIEW with the package-archive MIME type and a file
	 * URI, then closes this screen.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
		this.finish();
	}

	@Override
	public void callBack(String filename) {
		// An empty name from DownTask means the download failed. Otherwise it is the path of the
		// saved package.
		if (TextUtils.isEmpty(filename)) {
			showToast("下载失败");
		} else {
			installApk(new File(filename));
		}
	}

}
