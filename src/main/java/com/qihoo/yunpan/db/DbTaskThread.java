/*
 * Runs one DbRunnable on its own thread and posts the return value to a Handler. If the handler is
 * null, the task still runs but nothing is sent.
 */
package com.qihoo.yunpan.db;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.db.dao.model.DbRunnable;

final class DbTaskThread extends Thread {

	private DbRunnable runnable = null;
	private Handler handler = null;
	private int what = -1;	

	public DbTaskThread(DbRunnable runnable, Handler handler, int what) {
		this.handler = handler;
		this.runnable = runnable;
		this.what = what;
	}

	@Override
	public final void run() {
		if (runnable != null) {
			try {
				// Delays every task by 800 ms. An interrupt only cuts the wait short and is
				// printed, and the task still runs.
				Thread.currentThread().sleep(800);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Runs on this background thread. The Handler then delivers the result on its own
			// looper's thread.
			Object retData = runnable.run();
			if (handler != null) {
				// Deliver the task result to the handler under the given message code
				Message msg = new Message();
				msg.what = what;
				msg.obj = retData;
				handler.sendMessage(msg);
			}
		}
	}
	
}
