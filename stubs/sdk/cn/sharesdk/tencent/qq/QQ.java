/*
 * Stand-in for the ShareSDK share and sign-in service, which this machine cannot have: the
 * QQ platform. Not the SDK's code.
 */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public static class ShareParams extends Platform.ShareParams {
	}

	public QQ(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	/** It needs the QQ client app, which this machine lacks. */
	@Override
	public boolean isValid() {
		return false;
	}
}
