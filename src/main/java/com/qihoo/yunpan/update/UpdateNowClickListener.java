/*
 * Click handler that starts a new update check through the helper and then dismisses the helper's
 * check-failed dialog.
 */
package com.qihoo.yunpan.update;

import android.view.View;

final class UpdateNowClickListener implements View.OnClickListener {
	final UpdateHelper helper;

	UpdateNowClickListener(UpdateHelper updatehelper)
	{
		helper = updatehelper;
	}

	@Override
	public final void onClick(View view)
	{
		helper.startUpdateCheck();
		helper.checkFailedDialog.dismiss();
	}
}
