/*
 * Click handler that dismisses the helper's force-update dialog and then starts the download
 * through the helper's cleanup-first path.
 */
package com.qihoo.yunpan.update;

import android.view.View;

final class LaterClickListener implements View.OnClickListener {
	final UpdateHelper helper;

	LaterClickListener(UpdateHelper updatehelper)
	{
		helper = updatehelper;
	}

	@Override
	public final void onClick(View view)
	{
		helper.forceUpdateDialog.dismiss();
		helper.startDownloadAfterCleanup();
	}
}
