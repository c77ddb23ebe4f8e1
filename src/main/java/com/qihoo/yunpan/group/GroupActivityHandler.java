/*
 * Switches GroupActivity's view state from its message queue. Message 111 shows the progress state
 * and 113 the error state; other codes are ignored.
 */
package com.qihoo.yunpan.group;

import android.os.Handler;
import android.os.Message;

final class GroupActivityHandler extends Handler {
	
	final GroupActivity activity;
	
	GroupActivityHandler(GroupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 111:
			activity.setViewState(GroupViewState.Progress);
			break;
		case 113:
			activity.setViewState(GroupViewState.Error);
			break;
		}
	}
	
}
