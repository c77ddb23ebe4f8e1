/*
 * Finishes the given activity on every broadcast it receives, without reading the intent.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver extends BroadcastReceiver {
	final ActivityBase activity;
	
	FinishReceiver(ActivityBase activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
