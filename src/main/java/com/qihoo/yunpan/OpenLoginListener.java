/*
 * Opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the guide screen, so pressing back
 * from login does not return to it.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.view.View;

final class OpenLoginListener implements View.OnClickListener {
	final GuideActivity activity;

	OpenLoginListener(GuideActivity guideActivity) {
		activity =guideActivity;
	}

	@Override
	public final void onClick(View arg0) {
		Intent intent = new Intent(new Intent(activity, LoginActivity.class));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
