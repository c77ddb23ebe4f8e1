/*
 * Click handler that dismisses the helper's normal-update dialog, then calls skipVersion on the
 * helper's config.
 */
package com.qihoo.yunpan.update;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {
	final UpdateHelper helper;

	SkipClickListener(UpdateHelper updatehelper)
	{
		helper = updatehelper;
	}

	@Override
	public final void onClick(View view)
	{
		helper.normalUpdateDialog.dismiss();
		helper.config.skipVersion();
	}
}
