/*
 * Click handler whose only effect is dismissing the helper's no-update dialog; no other helper
 * state is touched.
 */
package com.qihoo.yunpan.update;

import android.view.View;

final class SecondaryClickListener implements View.OnClickListener {
	final UpdateHelper helper;

	SecondaryClickListener(UpdateHelper updatehelper)
	{
		helper = updatehelper;
	}

	@Override
	public final void onClick(View view)
	{
		helper.noUpdateDialog.dismiss();
	}
}
