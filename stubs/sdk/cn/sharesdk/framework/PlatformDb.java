/*
 * Stand-in for the ShareSDK share and sign-in service, which this machine cannot have: the
 * signed-in user of a platform, kept in the app's preferences as the SDK keeps it. Not the SDK's
 * code.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {

	private final SharedPreferences sp;

	PlatformDb(Context context, String platformName) {
		sp = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
	}

	/** The signed-in user's id, null before the first authorization. */
	public String getUserId() {
		return sp.getString("userId", null);
	}

	public String getUserName() {
		return sp.getString("userName", null);
	}

	void putUser(String userId, String userName) {
		sp.edit().putString("userId", userId).putString("userName", userName).commit();
	}
}
