/*
 * Closes the helper's no-network dialog when the button is pressed.
 */
package com.qihoo.yunpan.update;

import android.view.View;

final class NoNetworkDismissListener implements View.OnClickListener {
	final UpdateHelper helper;

	NoNetworkDismissListener(UpdateHelper updatehelper)
	{
		helper = updatehelper;
	}

	@Override
	public final void onClick(View view)
	{
		helper.notNetworkDialog.dismiss();
	}
}
