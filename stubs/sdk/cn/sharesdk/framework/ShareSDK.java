/*
 * Stand-in for the ShareSDK share and sign-in service, which this machine cannot have: only the
 * members that the app calls. Not the SDK's code.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static Context sContext;

	// the last ShareParams shared on each platform, by platform name
	private static final Map<String, Platform.ShareParams> sShared = new HashMap<String, Platform.ShareParams>();

	public static void initSDK(Context context) {
		// Only keeps the application context, whereas the SDK's initSDK also sets the SDK up with
		// the app's key and platform settings before any platform is used.
		sContext = context.getApplicationContext();
	}

	public static Context getContext() {
		return sContext;
	}

	/** The platform of this name (a NAME of the platform classes), or null for an unknown name. */
	public static Platform getPlatform(Context context, String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(context);
		} else if (TencentWeibo.NAME.equals(name)) {
			return new TencentWeibo(context);
		} else if (QZone.NAME.equals(name)) {
			return new QZone(context);
		} else if (QQ.NAME.equals(name)) {
			return new QQ(context);
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(context);
		}
		return null;
	}

	/** The SDK counts these events on its server; the stand-in writes them to the log. */
	public static void logDemoEvent(int event, Platform platform) {
		Log.i("ShareSDK", "event " + event + " on " + platform.getName());
	}

	/** What was shared: the last ShareParams by platform name (tests read or clear it). */
	public static Map<String, Platform.ShareParams> getShared() {
		return sShared;
	}
}
