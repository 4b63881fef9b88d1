/*
 * Stand-in for the ShareSDK share and sign-in service, which this machine cannot have: its
 * authorize page, an activity the app's manifest declares. Not the SDK's code.
 *
 * A platform opens it when it must sign in first. The page has the SDK's title bar (TitleLayout),
 * a line naming the platform and, in place of the platform's sign-in web page, one button
 * "授权" (id android.R.id.button1) that signs in. The app's AuthorizeAdapter is named by the
 * meta-data "AuthorizeAdapter" of this activity in the manifest, else it is the app's
 * com.norrarix.shedian.share.ShareAdapter; it is built and its onCreate called on the title bar.
 * When the page finishes, the platform goes on (signed in) or reports onCancel (closed without).
 */
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class ShareSDKUIShell extends Activity {

	private static final String ADAPTER = "com.norrarix.shedian.share.ShareAdapter";

	// the platform that waits for this page
	private static Platform sPlatform;

	private Platform platform;
	private boolean signedIn;

	static void authorize(Platform platform) {
		sPlatform = platform;
		Context context = platform.getContext();
		Intent intent = new Intent(context, ShareSDKUIShell.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		platform = sPlatform;
		sPlatform = null;

		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		TitleLayout title = new TitleLayout(this, "授权");
		page.addView(title);

		TextView tv = new TextView(this);
		tv.setText("授权 " + platform.getName() + " 登录");
		page.addView(tv);

		Button btn = new Button(this);
		btn.setId(android.R.id.button1);
		btn.setText("授权");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signedIn = true;
				finish();
			}
		});
		page.addView(btn);
		setContentView(page);

		AuthorizeAdapter adapter = newAdapter();
		if (adapter != null) {
			adapter.setAuthorizePage(title, platform.getName());
			adapter.onCreate();
		}
	}

	@Override
	public void finish() {
		super.finish();
		if (platform != null) {
			Platform p = platform;
			platform = null;
			p.onAuthorizeEnd(signedIn);
		}
	}

	private AuthorizeAdapter newAdapter() {
		String name = ADAPTER;
		try {
			ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.getString("AuthorizeAdapter") != null) {
				name = info.metaData.getString("AuthorizeAdapter");
			}
		} catch (PackageManager.NameNotFoundException e) {
			// not in the manifest: the default name
		}
		try {
			return (AuthorizeAdapter) Class.forName(name).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
