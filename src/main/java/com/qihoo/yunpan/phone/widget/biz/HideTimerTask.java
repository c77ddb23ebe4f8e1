/*
 * Timer task that posts message 1 to the owner's handler, so the hide runs on the handler's thread
 * and not the timer's.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.os.Message;

import java.util.TimerTask;

class HideTimerTask extends TimerTask {
	final TransferProgressView owner;
	
	HideTimerTask(TransferProgressView owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1; // hide the new-job notice
		owner.handler.sendMessage(msg);
	}
}
