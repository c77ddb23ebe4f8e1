/*
 * On any touch, focuses the owner's password field and shows the soft keyboard for it.
 */
package com.qihoo360.accounts.core.view;

import android.view.MotionEvent;
import android.view.View;
import com.qihoo360.accounts.core.ui.KeyboardUtil;

final class DownSmsButtonTouchListener implements View.OnTouchListener {
	
	final RegisterDownSmsView owner;
	   
	DownSmsButtonTouchListener(RegisterDownSmsView instance) {
	    this.owner = instance;
	 }

	@Override
    public final boolean onTouch(View arg0, MotionEvent arg1) {
        KeyboardUtil.requestFocus(owner.passwordEdit);
        KeyboardUtil.showSoftInput(owner.context, owner.passwordEdit);
        // Returning false lets the touched view handle the event as well.
        return false;
    }
}
