/*
 * Stand-in for the ShareSDK share and sign-in service, which this machine cannot have: the
 * WeChat friends platform. Not the SDK's code.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public static class ShareParams extends Platform.ShareParams {
	}

	public Wechat(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	/** It needs the WeChat client app, which this machine lacks. */
	@Override
	public boolean isValid() {
		return false;
	}
}
