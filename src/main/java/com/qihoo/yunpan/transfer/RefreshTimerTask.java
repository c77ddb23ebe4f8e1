package com.qihoo.yunpan.transfer;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Tick of a transfer page's refresh timer: asks the page's handler to redraw the list (601).
 */
final class RefreshTimerTask extends TimerTask {
	private final Handler handler;

	RefreshTimerTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.sendEmptyMessage(601);
	}
}
