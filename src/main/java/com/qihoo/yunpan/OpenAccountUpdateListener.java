package com.qihoo.yunpan;

import android.content.Intent;
import android.view.View;

/**
 * Opens AccountUpdateActivity, using MainActivity's own activity field as the Context.
 */
final class OpenAccountUpdateListener implements View.OnClickListener {
	final MainActivity activity;
	OpenAccountUpdateListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.activity.activity, AccountUpdateActivity.class);
		// 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK. setFlags replaces every existing flag
		// rather than adding to them.
		intent.setFlags(0x10000000);
		this.activity.startActivity(intent);
	}
}
