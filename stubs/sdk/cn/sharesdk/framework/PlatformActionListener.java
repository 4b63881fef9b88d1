/*
 * Stand-in for the ShareSDK share and sign-in service, which this machine cannot have: the
 * listener of a platform's share or sign-in, as the app implements it. Not the SDK's code.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
