/*
 * Stand-in for the ShareSDK share and sign-in service, which this machine cannot have: only the
 * members that the app calls. Not the SDK's code.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private static Context sContext;

	public static void initSDK(Context context) {
		sContext = context.getApplicationContext();
	}

	public static Context getContext() {
		return sContext;
	}
}
