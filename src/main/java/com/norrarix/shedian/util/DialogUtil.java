/*
 * Factory methods for a cancelable progress dialog and for alert dialogs with one or two buttons.
 * The shorter two-button form delegates to the longer one and supplies a cancel listener that only
 * dismisses.
 */
package com.norrarix.shedian.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框：进度框和一、两个按钮的提示框。提示框只建不显示，由调用者 show()。
 */
public class DialogUtil {

	/** 进度框，可按返回键取消 */
	public static Dialog getProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		// Cancelable lets the back key cancel the dialog, which fires an OnCancelListener such as
		// the one DownTask installs to cancel its task. Touches outside are ignored, so a stray
		// tap does not abort.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/** 一个按钮的提示框，不能取消，只能点按钮 */
	public static AlertDialog getAlertDialog(Context context, String title, String msg,
			String okText, DialogInterface.OnClickListener okListener) {
		// setCancelable(false) blocks the back key, so pressing the button is the only way out,
		// and an AlertDialog button closes the dialog after its listener runs.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setCancelable(false).setPositiveButton(okText, okListener).create();
	}

	/** 两个按钮的提示框，取消按钮只关闭对话框 */
	public static AlertDialog getAlertDialog(Context context, String title, String msg,
			String okText, String cancelText, DialogInterface.OnClickListener okListener) {
		// Delegates to the seven-argument form, passing a listener whose only action is to
		// dismiss.
		return getAlertDialog(context, title, msg, okText, cancelText, okListener,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	/** 两个按钮的提示框，不能取消，只能点按钮 */
	public static AlertDialog getAlertDialog(Context context, String title, String msg,
			String okText, String cancelText, DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setCancelable(false).setPositiveButton(okText, okListener)
				.setNegativeButton(cancelText, cancelListener).create();
	}
}
