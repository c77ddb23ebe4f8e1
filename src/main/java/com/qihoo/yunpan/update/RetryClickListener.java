/*
 * Click handler that closes the helper's normal-update dialog and then starts the download after
 * the helper's cleanup step.
 */
package com.qihoo.yunpan.update;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final UpdateHelper helper;

	RetryClickListener(UpdateHelper updatehelper)
	{
		helper = updatehelper;
	}

	@Override
	public final void onClick(View view)
	{
		helper.normalUpdateDialog.dismiss();
		helper.startDownloadAfterCleanup();
	}
}
