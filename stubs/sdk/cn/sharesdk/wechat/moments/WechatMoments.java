/*
 * Stand-in for the ShareSDK share and sign-in service, which this machine cannot have: the
 * WeChat moments platform. Not the SDK's code.
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public static class ShareParams extends Platform.ShareParams {
	}

	public WechatMoments(Context context) {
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
