/*
 * Runs the splash screen: it waits for a 3 second delay, the ad request and the update check, and
 * moves on only when all three have finished. Each completion sets its own flag and then runs the
 * same check, so whichever arrives last does the jump. That jump goes to GuideActivity on first
 * launch, to AdsActivity when ads arrived and a user is logged in, and to MainActivity otherwise.
 * The update check may instead show a dialog; a forced update never sets its flag, so the splash
 * waits on the download and install. A downloaded package is installed only if its package name
 * and signatures match the running app.
 */
package com.norrarix.shedian.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.norrarix.shedian.AppConfig;
import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.main.MainActivity;
import com.norrarix.shedian.model.AdModel;
import com.norrarix.shedian.model.UpdataModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.DownTask;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.norrarix.shedian.util.DialogUtil;
import com.norrarix.shedian.util.SPUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * DownTask reports the finished download through callBack, passing the saved file path.
 */
public class LoadingActivity extends BaseProtocolActivity implements DownTask.DownCallBack {
	private RelativeLayout rl_loding;

	private List<AdModel> listdata;
	// 更新检查、广告请求、延时三者都完成后才跳转
	private boolean updata = false;
	private boolean checknews = false;
	private boolean load = false;
	// 用户同意了可选更新：下载或校验失败时照常往下走
	private boolean optionalUpdata = false;
	/**
	 * Stays 1 when the app's own package info cannot be read.
	 */
	private int versioncode = 1;

	public LoadingActivity() {
		super(R.layout.activity_loading);
	}

	@Override
	public void findIds() {
		rl_loding = (RelativeLayout) findViewById(R.id.rl_loding);
	}

	/**
	 * Posted 3000 ms after initViews. Example: ads arrive at 1 s and the update check at 2 s, so
	 * this run finds all flags set and navigates; if the update dialog is still open, it only sets
	 * load and the dialog's decline handler does the jump later.
	 */
	private Runnable action = new Runnable() {

		@Override
		public void run() {
			load = true;
			if (updata && checknews && load) {
				// The flag is cleared before jumping, so the guide appears on one launch only.
				if (SPUtil.getBoolean(KEY_IS_FIRST)) {
					SPUtil.saveboolean(KEY_IS_FIRST, false);
					JumpToActivity(GuideActivity.class);
				} else {
					// Ads are shown only when the list is non-empty and a user is logged in.
					if (listdata != null && listdata.size() > 0 && getNowUser() != null) {
						JumpToActivity(AdsActivity.class, listdata);
					} else {
						JumpToActivity(MainActivity.class);
					}
				}
				finish();
			}

		}
	};

	@Override
	public void initViews() {
		// 开启统计调试模式
		MobclickAgent.setDebugMode(true);

		MobclickAgent.updateOnlineConfig(this);
		
		// getDeviceInfo returns null on any failure, which is logged as "info:null".
		String info = getDeviceInfo(this);
		Log.e("LoadingActivity", "info:"+info);

		// Reset on each launch; only the paths that skip or decline an optional update set it back
		// to true.
		SPUtil.saveboolean(KEY_UPDATA, false);
		rl_loding.postDelayed(action, 3000);
		// Both requests run in the background; their answers come back through onTaskSuccess or
		// onTaskFail, told apart by request code.
		ProtocolBill.getInstance().getAds(this);// 获取广告
		PackageManager packageManager = getPackageManager();
		try {
			versioncode = packageManager.getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		ProtocolBill.getInstance().chaeckUpdataNo(this, versioncode);// 检查更新

	}
	
	
	/**
	 * Builds a JSON string with the Wi-Fi MAC and a device id, taking the telephony id first, then
	 * the MAC if that is empty, then ANDROID_ID; any exception, such as a missing system service
	 * or permission, makes it return null.
	 */
	public static String getDeviceInfo(Context context) {
        try{
                org.json.JSONObject json = new org.json.JSONObject();
                android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE);

                String device_id = tm.getDeviceId();

                android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);

                String mac = wifi.getConnectionInfo().getMacAddress();
                json.put("mac", mac);

                if( TextUtils.isEmpty(device_id) ){
                        device_id = mac;
                } 

                if( TextUtils.isEmpty(device_id) ){
                        device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
                }
                json.put("device_id", device_id);

                return json.toString(); 
        } catch(Exception e){
                e.printStackTrace();
        }
        return null;
}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if (RQ_GET_ADS.equals(result.getRequest_code())) {
			listdata = (List<AdModel>) result.getResult();
			checknews = true;
			if (updata && checknews && load) {
				if (SPUtil.getBoolean(KEY_IS_FIRST)) {
					SPUtil.saveboolean(KEY_IS_FIRST, false);
					JumpToActivity(GuideActivity.class);
				} else {
					if (listdata != null && listdata.size() > 0 && getNowUser() != null) {
						JumpToActivity(AdsActivity.class, listdata);
					} else {
						JumpToActivity(MainActivity.class);
					}
				}
				finish();
			}
		}else if(RQ_CHECKUPDATA.equals(result.getRequest_code())){
			// Only visionUpdata decides whether the update check counts as done.
			visionUpdata((UpdataModel) result.getResult());
		}

	}

	@Override
	public void onTaskFail(BaseModel result) {
		// A failed ad request still counts as done; this path never opens the ads page.
		if (RQ_GET_ADS.equals(result.getRequest_code())) {
			checknews = true;
			if (updata && checknews && load) {
				if (SPUtil.getBoolean(KEY_IS_FIRST)) {
					SPUtil.saveboolean(KEY_IS_FIRST, false);
					JumpToActivity(GuideActivity.class);
				} else {
					JumpToActivity(MainActivity.class);

				}
				finish();
			}
		}else {
			updata = true;
			if (updata && checknews && load) {
				if (SPUtil.getBoolean(KEY_IS_FIRST)) {
					SPUtil.saveboolean(KEY_IS_FIRST, false);
					JumpToActivity(GuideActivity.class);
				} else {
					if (listdata != null && listdata.size() > 0 && getNowUser() != null) {
						JumpToActivity(AdsActivity.class, listdata);
					} else {
						JumpToActivity(MainActivity.class);
					}
				}
				finish();
			}
		}

	}
	
	//自动更新
		private void visionUpdata(final UpdataModel model) {
			// "1" means a newer version exists; any other value, null included, falls through to
			// the no-update branch.
			if ("1".equals(model.getIsupdate())) {
				// "1" here means a forced update: the dialog offers only accepting, and this
				// branch never sets updata, so the splash stays until the install starts.
				if ("1".equals(model.getQzupdate())) {
					DialogUtil.getAlertDialog(
							this,
							"版本更新",
							"发现最新版本" + model.getVersionname() + "，是否更新？更新内容："
									+ model.getDescr(), "是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The name depends only on the version code, so a package left
									// from an earlier download of the same version is found and
									// reused.
									String filename = String
											.format(getResources()
													.getString(
															R.string.update_package),
													model.getVersioncode());
									File updateFile = new File(AppConfig.UPDATE_APP,
											filename);

									if (updateFile.exists()) {// 更新文件已经下载，直接安装
										installApk(updateFile);
									} else {

										// DownTask gets the URL, this activity as its callback and
										// a progress dialog; the outcome arrives in callBack.
										DownTask downtask = new DownTask(model
												.getUpdateurl(),
												LoadingActivity.this,
												DialogUtil
														.getProgressDialog(
																LoadingActivity.this,
																"下载中..."));

										downtask.execute(filename);

									}

								}
							}).show();

				} else {

					// A version the user declined before is not offered again; the check counts as
					// done without a dialog.
					if (SPUtil.getString(KEY_UPNO).equals(model.getVersioncode())) {
						SPUtil.saveboolean(KEY_UPDATA, true);
						SPUtil.saveString(KEY_UPNO, model.getVersioncode());
						updata = true;
						if (updata && checknews && load) {
							if (SPUtil.getBoolean(KEY_IS_FIRST)) {
								SPUtil.saveboolean(KEY_IS_FIRST, false);
								JumpToActivity(GuideActivity.class);
							} else {
								if (listdata != null && listdata.size() > 0 && getNowUser() != null) {
									JumpToActivity(AdsActivity.class, listdata);
								} else {
									JumpToActivity(MainActivity.class);
								}
							}
							finish();
						}

					} else {
						DialogUtil.getAlertDialog(
								this,
								"版本更新",
								"发现最新版本" + model.getVersionname() + "，是否更新？更新内容："
										+ model.getDescr(), "是", "否",
								new DialogInterface.OnClickListener() {// 更新

									public void onClick(DialogInterface dialog,
											int which) {

										dialog.dismiss();
										// Marks the update as optional, so a failed download or a
										// rejected package lets the splash continue.
										optionalUpdata = true;
										String filename = String.format(
												getResources().getString(
														R.string.update_package),
														model.getVersioncode());
										File updateFile = new File(AppConfig.UPDATE_APP,
												filename);

										if (updateFile.exists()) {// 更新文件已经下载，直接安装
											installApk(updateFile);
										} else {

											DownTask downtask = new DownTask(model
													.getUpdateurl(),
													LoadingActivity.this,
													DialogUtil
															.getProgressDialog(
																	LoadingActivity.this,
																	"下载中..."));
											downtask.execute(filename);
										}

									}
								},
								new DialogInterface.OnClickListener() {// 取消
									public void onClick(DialogInterface dialog,
											int which) {
										// Declining stores this version code, so later launches
										// skip the dialog for the same version.
										SPUtil.saveboolean(KEY_UPDATA, true);
										SPUtil.saveString(KEY_UPNO, model
												.getVersioncode());
										updata = true;
										if (updata && checknews && load) {
											if (SPUtil.getBoolean(KEY_IS_FIRST)) {
												SPUtil.saveboolean(KEY_IS_FIRST,
														false);
												JumpToActivity(GuideActivity.class);
											} else {
												if (listdata != null && listdata.size() > 0 && getNowUser() != null) {
													JumpToActivity(
															AdsActivity.class,
															listdata);
												} else {
													JumpToActivity(MainActivity.class);
												}
											}
											finish();
										}
									}
								}).show();
					}
				}

			} else {// 无需更新
				updata = true;
				if (updata && checknews && load) {
					if (SPUtil.getBoolean(KEY_IS_FIRST)) {
						SPUtil.saveboolean(KEY_IS_FIRST, false);
						JumpToActivity(GuideActivity.class);
					} else {
						if (listdata != null && listdata.size() > 0 && getNowUser() != null) {
							JumpToActivity(AdsActivity.class, listdata);
						} else {
							JumpToActivity(MainActivity.class);
						}
					}
					finish();
				}
			}
		}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	// 安装apk
	protected void installApk(File file) {
		// A package with a different name or different signatures is deleted, so the next attempt
		// downloads it again instead of reusing it.
		if (!isSameSignedPackage(file)) {
			file.delete();
			updataFailed();
			return;
		}
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
		// The splash closes once the installer is started, without opening any other screen.
		finish();

	}

	// A failed optional update counts as the update check being resolved; a forced one keeps the
	// splash waiting.
	private void updataFailed() {
		showToast("下载失败");
		if (optionalUpdata) {
			updata = true;
			// If the 3 s delay has not passed yet, the posted runnable does the check later;
			// otherwise it runs now, and it still waits for the ad response.
			if (load) {
				action.run();
			}
		}
	}

	// 安装包须与当前应用包名一致且签名相同
	private boolean isSameSignedPackage(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// getPackageArchiveInfo returns null when the file cannot be parsed as a package.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// Compared as sets, so order and duplicates are ignored: [A, B] against [B, A]
			// matches, but [A, B] against [A] does not.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	public void callBack(String filename) {
		// 更新下载完毕
		if (TextUtils.isEmpty(filename)) {
			// 下载失败,文件为空
			updataFailed();
		} else {
			// A real path goes through the same name and signature check as a reused file.
			installApk(new File(filename));
		}

	}
	
	
}
