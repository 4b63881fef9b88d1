/*
 * Stand-in for the ShareSDK share and sign-in service, which this machine cannot have: a share
 * and sign-in platform, with the members that the app calls. Not the SDK's code.
 *
 * As the SDK does: a platform whose client app is missing reports onError; one not yet authorized
 * first opens the authorize page (ShareSDKUIShell), then does what was asked, or reports onCancel
 * when the page is closed; every result reaches the listener on the main thread through UIHandler.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Message;

import java.util.HashMap;

import cn.sharesdk.framework.utils.UIHandler;

public abstract class Platform {

	/** ShareParams.shareType of a web page with a link. */
	public static final int SHARE_WEBPAGE = 4;

	// the actions the listener is told
	public static final int ACTION_FOLLOWING_USER = 6;
	public static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;

	private static final int COMPLETE = 1;
	private static final int ERROR = 2;
	private static final int CANCEL = 3;

	/** What a platform is given to share; each platform has its own subclass. */
	public static class ShareParams {
		public String text;
		public String title;
		public String titleUrl;
		public String url;
		public String imageUrl;
		public String imagePath;
		public String site;
		public String siteUrl;
		public String extInfo;
		public int shareType;
	}

	private final Context context;
	private final PlatformDb db;
	private PlatformActionListener listener;

	// what waits for the authorize page
	private int pendingAction;
	private Object pendingArg;

	public Platform(Context context) {
		this.context = context;
		db = new PlatformDb(context, getName());
	}

	public abstract String getName();

	/** Whether the platform works here: the web ones do, those that need a missing client do not. */
	public boolean isValid() {
		return true;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Single sign-on needs the platform's client; the stand-in always signs in on its page. */
	public void SSOSetting(boolean disabled) {
	}

	public void share(ShareParams params) {
		run(ACTION_SHARE, params);
	}

	public void followFriend(String account) {
		run(ACTION_FOLLOWING_USER, account);
	}

	/** The user of this account, or the signed-in user for null. */
	public void showUser(String account) {
		run(ACTION_USER_INFOR, account);
	}

	Context getContext() {
		return context;
	}

	private void run(int action, Object arg) {
		if (!isValid()) {
			// A missing client is reported here as an IllegalStateException, where ShareSDK's
			// WeChat platforms report a WechatClientNotExistException.
			report(ERROR, action, new IllegalStateException(getName() + " client is not installed"));
		} else if (db.getUserId() == null) {
			pendingAction = action;
			pendingArg = arg;
			ShareSDKUIShell.authorize(this);
		} else {
			complete(action, arg);
		}
	}

	/** The authorize page closed: signed in by its button, or closed without. */
	void onAuthorizeEnd(boolean signedIn) {
		if (signedIn) {
			// the user the platform would return, named after the platform
			db.putUser("uid_" + getName(), getName() + "用户");
			complete(pendingAction, pendingArg);
		} else {
			report(CANCEL, pendingAction, null);
		}
		pendingArg = null;
	}

	/**
	 * Unlike ShareSDK, which sends the share to the platform's service, this stub only stores the
	 * params in ShareSDK.getShared() and reports success at once, with the clock as the post id.
	 */
	private void complete(int action, Object arg) {
		HashMap<String, Object> res = new HashMap<String, Object>();
		if (action == ACTION_SHARE) {
			ShareParams params = (ShareParams) arg;
			ShareSDK.getShared().put(getName(), params);
			res.put("id", String.valueOf(System.currentTimeMillis()));
			res.put("text", params.text);
		} else if (action == ACTION_USER_INFOR) {
			res.put("id", db.getUserId());
			res.put("nickname", db.getUserName());
		} else {
			res.put("id", db.getUserId());
			res.put("following", arg);
		}
		report(COMPLETE, action, res);
	}

	@SuppressWarnings("unchecked")
	private void report(int result, final int action, Object data) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		Message msg = new Message();
		msg.what = result;
		msg.obj = data;
		UIHandler.sendMessage(msg, m -> {
			if (m.what == COMPLETE) {
				l.onComplete(Platform.this, action, (HashMap<String, Object>) m.obj);
			} else if (m.what == ERROR) {
				l.onError(Platform.this, action, (Throwable) m.obj);
			} else {
				l.onCancel(Platform.this, action);
			}
			return true;
		});
	}
}
