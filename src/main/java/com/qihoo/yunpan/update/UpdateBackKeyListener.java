/*
 * Key listener for update dialogs that finishes the helper's activity on the back key and swallows
 * the search key.
 */
package com.qihoo.yunpan.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UpdateBackKeyListener implements DialogInterface.OnKeyListener {
	final UpdateHelper helper;

	UpdateBackKeyListener(UpdateHelper updatehelper)
	{
		helper = updatehelper;
	}

	@Override
	public final boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent keyevent)
	{
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			// Control then reaches return false, so the dialog still runs its own back handling
			// after the activity is finished.
			helper.activity.finish();
		}
		else if( keyCode == KeyEvent.KEYCODE_SEARCH )
		{
			return true;
		}
		return false;
	}
}
