/*
 * Decides how the app exits based on the pending transfer tasks. onPreExecute shows a wait dialog
 * when the activity field is set, and doInBackground reads the transfer DAO's queue state and
 * pending count under a 20-second timer. onPostExecute then dismisses the wait dialog. With
 * pending tasks it shows an exit dialog; with none, it goes home if auto backup is on and
 * otherwise terminates.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.qihoo.yunpan.config.AppConfig;

import java.util.Timer;

final class TimedOperationTask extends AsyncTask<Object, Object, Object> {
	final MainActivity activity;
	Dialog exitDialog;
	private int loginState = 0;
	private int pendingCount = 0;
	
	private Timer timer;
	private Dialog waitDialog = null;
	private static final int timeoutMillis = 20000;
	
	TimedOperationTask(MainActivity activity) {
		this.activity = activity;
	}
	
	private void startTimeout() {
		this.timer = new Timer();
		// The delay is 20000 ms, or 20 seconds. If the timer fires first,
		// TimedOperationTimeoutTask cancels this task and terminates the app.
		this.timer.schedule(new TimedOperationTimeoutTask(this), 20000L);
	}
	
	private void cancelTimeout() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}
	
	@Override
	protected final Object doInBackground(Object... args) {
		startTimeout();
		this.loginState = this.activity.app.getTransferDao().getTaskQueueState();
		this.pendingCount = this.activity.app.getTransferDao().countPendingTasks();
		// Both DAO reads have returned by this point, so the timeout is stopped.
		cancelTimeout();
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		if (this.waitDialog != null)
			this.waitDialog.dismiss();
		// With a count of zero or less, no dialog is built, so exitDialog stays null.
		if (this.pendingCount > 0) {
			this.exitDialog = new Dialog(this.activity.activity, R.style.menuUploadDialog);
			View view = LayoutInflater.from(this.activity.activity).inflate(R.layout.dialog_double_exit_btn, null);
			this.exitDialog.setContentView(view);
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.btnCheck);
			Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(new DialogDismissClickListener(this));
			Button btnOK = (Button) view.findViewById(R.id.btnOK);
			btnOK.setOnClickListener(new ExitConfirmClickListener(this, checkBox));
			this.exitDialog.show();
		}else {
			if (AppConfig.autoBackupEnabled) {
				this.activity.goHome();
			}else {
				this.activity.app.onTerminate();
			}
		}
	}
	
	@Override
	protected final void onPreExecute() {
		if(this.activity.activity != null) {
			this.waitDialog = this.activity.app.getDialogFactory().createWaitDialog(this.activity.activity, R.string.waitting_operation);
			this.waitDialog.show();
		}
	}
}
