/*
 * Stand-in for the Tencent XGPush push service, which this machine cannot have: a notification
 * that was clicked or deleted, with the members that the app calls. Not the SDK's code.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {

	public static final int NOTIFACTION_CLICKED_TYPE = 0;
	public static final int NOTIFACTION_DELETED_TYPE = 2;

	private final int actionType;
	private final String customContent;

	XGPushClickedResult(int actionType, String customContent) {
		this.actionType = actionType;
		this.customContent = customContent;
	}

	public int getActionType() {
		return actionType;
	}

	/** The JSON text the sender attached to the notification. */
	public String getCustomContent() {
		return customContent;
	}
}
