/*
 * Runs a DbRunnable on a new DbTaskThread at maximum priority. A null runnable starts nothing.
 */
package com.qihoo.yunpan.db;

import android.os.Handler;

import com.qihoo.yunpan.db.dao.model.DbRunnable;

public final class DbTaskStarter {

	public static void start(DbRunnable runnable, Handler handler, int what) {
		if (runnable != null) {
			DbTaskThread thread = new DbTaskThread(runnable, handler, what);
			thread.setPriority(Thread.MAX_PRIORITY);
			thread.start();
		}
	}

}
