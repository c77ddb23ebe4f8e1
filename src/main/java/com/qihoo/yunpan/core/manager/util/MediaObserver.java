/*
 * Starts a delayed media scan thread on content changes, at most once every five seconds of
 * wall-clock time.
 */
package com.qihoo.yunpan.core.manager.util;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.qihoo.yunpan.core.manager.CoreManager;

public class MediaObserver extends ContentObserver {
	Context context;
	private long lastChangeTime;
	CoreManager accountManager;

	public MediaObserver(Context context, Handler handler,
			CoreManager accountManager) {
		super(handler);
		this.context = context;
		this.accountManager = accountManager;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		long current = System.currentTimeMillis();
		// lastChangeTime starts at 0, so the first change always passes; a second change two
		// seconds later is ignored.
		if (current - lastChangeTime >= 5 * 1000) {
			MediaScanThread thread = new MediaScanThread(this);
			thread.start();
			// Read again after starting the thread, so the window starts once the thread is
			// running.
			lastChangeTime = System.currentTimeMillis();
		}
	}
}
