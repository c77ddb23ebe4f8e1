package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;

/**
 * Dispatches on msg.what and does nothing for any code other than 1. It uses the Looper of the
 * thread that constructs it, so that thread must have one.
 */
final class MainActivityHandler extends Handler {
	final MainActivity activity;
	MainActivityHandler(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 1 is the only message handled: it closes the exit window, and it runs on this
		// handler's thread.
		case 1:
			this.activity.exitPending = false;
			break;
		}
	}
}
