/*
 * Builds cancel listeners that tie a dialog to an AsyncTask, so cancelling a progress dialog with
 * the back key stops the task.
 */
package com.norrarix.shedian.net;

import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * 异步任务的辅助方法
 */
public class AsyncTaskUtil {

	/** 取消进度框时取消任务 */
	public static DialogInterface.OnCancelListener defaultDialogInterfaceCancelListener(
			final AsyncTask<?, ?, ?> task) {
		return new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Tasks that are already cancelled are skipped. cancel(true) also interrupts the
				// worker thread.
				if (task != null && !task.isCancelled()) {
					task.cancel(true);
				}
			}
		};
	}
}
