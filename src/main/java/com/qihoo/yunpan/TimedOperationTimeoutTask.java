/*
 * Timer callback: it cancels the task, allowing its worker thread to be interrupted, and then
 * terminates the application.
 */
package com.qihoo.yunpan;

import java.util.TimerTask;

final class TimedOperationTimeoutTask extends TimerTask {
	final TimedOperationTask task;
	TimedOperationTimeoutTask(TimedOperationTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		this.task.cancel(true);
		this.task.activity.app.onTerminate();
	}
}
