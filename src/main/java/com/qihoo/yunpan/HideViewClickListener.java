/*
 * Click handler that sets the shared static spacePromptLayout to GONE. This hides it and also
 * frees the space it took in the layout.
 */
package com.qihoo.yunpan;

import android.view.View;

final class HideViewClickListener implements View.OnClickListener {
	final MainActivity activity;
	HideViewClickListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		MainActivity.spacePromptLayout.setVisibility(View.GONE);
	}
}
