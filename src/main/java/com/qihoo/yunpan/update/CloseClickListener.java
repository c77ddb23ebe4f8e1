/*
 * Click handler that dismisses the helper's check-failed dialog, which must already exist when the
 * view is clicked.
 */
package com.qihoo.yunpan.update;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final UpdateHelper helper;

	CloseClickListener(UpdateHelper updatehelper)
	{
		helper = updatehelper;
	}

	@Override
	public final void onClick(View view)
	{
		helper.checkFailedDialog.dismiss();
	}
}
