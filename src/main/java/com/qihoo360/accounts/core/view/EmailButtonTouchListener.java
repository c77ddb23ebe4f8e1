/*
 * On any touch, focuses the owner's password input and opens the soft keyboard for it.
 */
package com.qihoo360.accounts.core.view;

import android.view.MotionEvent;
import android.view.View;
import com.qihoo360.accounts.core.ui.KeyboardUtil;

final class EmailButtonTouchListener implements View.OnTouchListener {
	
	final RegisterEmailView owner;
    
	EmailButtonTouchListener(RegisterEmailView instance) {
		this.owner = instance;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		KeyboardUtil.requestFocus(owner.passwordInput);
        KeyboardUtil.showSoftInput(owner.context, owner.passwordInput);
        // False keeps the event unconsumed, so the view still handles it.
        return false;
	}
}
