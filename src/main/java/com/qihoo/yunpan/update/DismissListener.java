/*
 * Dismiss callback that deletes cached APK files through the helper's static cleanup method
 * whenever its dialog closes, however it was closed.
 */
package com.qihoo.yunpan.update;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
	final UpdateHelper helper;

	DismissListener(UpdateHelper updatehelper)
	{
		helper = updatehelper;
	}

	@Override
	public final void onDismiss(DialogInterface dialoginterface)
	{
		UpdateHelper.deleteCachedApks();
	}
}
