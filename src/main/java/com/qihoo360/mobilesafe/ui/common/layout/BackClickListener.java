/*
 * Click handler that finishes the Activity it was given; the context must be an Activity or the
 * cast throws on click.
 */
package com.qihoo360.mobilesafe.ui.common.layout;

import android.app.Activity;
import android.content.Context;
import android.view.View;

class BackClickListener implements View.OnClickListener {
	final CommonTitleBar titleBar;
	final Context context;
	BackClickListener(CommonTitleBar titleBar, Context context) {
		this.titleBar = titleBar;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		((Activity) context).finish();
	}
}
