/*
 * Click handler that opens AccountUpdateActivity. It uses the MainActivity's activity field as the
 * intent's context and calls startActivity on the MainActivity itself, with the new-task flag set.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.view.View;

final class OpenAccountUpdateListener implements View.OnClickListener {
	final MainActivity activity;
	OpenAccountUpdateListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.activity.activity, AccountUpdateActivity.class);
		// setFlags replaces every existing flag rather than adding to them.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.activity.startActivity(intent);
	}
}
