/*
 * Dialog key filter that consumes only the search key by returning true, so every other key gets
 * default handling.
 */
package com.qihoo.yunpan.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MenuKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
