/*
 * Shows or hides the soft keyboard for a given view through InputMethodManager.
 */
package com.norrarix.shedian.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 杂项工具
 */
public class MiscUtil {

	/** 为 view 弹出软键盘 */
	public static void showInputMethodView(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT is a soft request that the system may decline. The view should already
		// have focus for the keyboard to attach to it.
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/** 收起 view 的软键盘 */
	public static void hideInputMethdView(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view's window token is what counts here. A view not attached to a window has a null
		// token, and then nothing is hidden.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
