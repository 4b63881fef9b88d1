/*
 * Stand-in for the Tencent XGPush push service, which this machine cannot have: the receiver the
 * app extends. Not the SDK's code. It turns the broadcasts the push service sends into callbacks;
 * the app declares its subclass in the manifest with an intent filter for both actions.
 *
 * Action "com.tencent.android.tpush.action.PUSH_MESSAGE": a text message -> onTextMessage.
 * Action "com.tencent.android.tpush.action.FEEDBACK", String extra "type":
 *   "showed"     a notification was shown -> onNotifactionShowedResult
 *   "clicked"    a notification was clicked or deleted -> onNotifactionClickedResult;
 *                String extra "custom_content" (the JSON the sender attached, e.g.
 *                {"id":"..","newsid":".."}), int extra "action_type" (default
 *                XGPushClickedResult.NOTIFACTION_CLICKED_TYPE, or NOTIFACTION_DELETED_TYPE)
 *   "register"   -> onRegisterResult
 *   "unregister" -> onUnregisterResult
 *   "set_tag"    -> onSetTagResult, String extra "tag"
 *   "delete_tag" -> onDeleteTagResult, String extra "tag"
 *   int extra "code" for the last four: the error code, 0 for success (the default).
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	private static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	private static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			onTextMessage(context, new XGPushTextMessage());
			return;
		}
		if (!ACTION_FEEDBACK.equals(intent.getAction())) {
			return;
		}
		String type = intent.getStringExtra("type");
		int code = intent.getIntExtra("code", 0);
		if ("showed".equals(type)) {
			onNotifactionShowedResult(context, new XGPushShowedResult());
		} else if ("clicked".equals(type)) {
			onNotifactionClickedResult(context, new XGPushClickedResult(
					intent.getIntExtra("action_type", XGPushClickedResult.NOTIFACTION_CLICKED_TYPE),
					intent.getStringExtra("custom_content")));
		} else if ("register".equals(type)) {
			onRegisterResult(context, code, new XGPushRegisterResult());
		} else if ("unregister".equals(type)) {
			onUnregisterResult(context, code);
		} else if ("set_tag".equals(type)) {
			onSetTagResult(context, code, intent.getStringExtra("tag"));
		} else if ("delete_tag".equals(type)) {
			onDeleteTagResult(context, code, intent.getStringExtra("tag"));
		}
	}

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tag);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tag);
}
