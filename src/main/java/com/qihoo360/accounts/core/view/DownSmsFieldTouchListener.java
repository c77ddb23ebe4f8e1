/*
 * On any touch, moves focus to the owner's account field and opens the keyboard there.
 */
package com.qihoo360.accounts.core.view;

import android.view.MotionEvent;
import android.view.View;
import com.qihoo360.accounts.core.ui.KeyboardUtil;

/**
 * This listener class helps to show soft keyboard automatically.
 */
final class DownSmsFieldTouchListener implements View.OnTouchListener {

	final RegisterDownSmsView owner;

	DownSmsFieldTouchListener(RegisterDownSmsView instance) {
		this.owner = instance;
	}

	@Override
	public final boolean onTouch(View arg0, MotionEvent arg1) {
		KeyboardUtil.requestFocus(owner.accountEdit);
		KeyboardUtil.showSoftInput(owner.context, owner.accountEdit);
		// False leaves the event unconsumed, so the touched view keeps its own touch handling.
		return false;
	}
}
