/*
 * On any touch, moves focus to the owner's code input and brings up the soft keyboard for it.
 */
package com.qihoo360.accounts.core.view;

import android.view.MotionEvent;
import android.view.View;
import com.qihoo360.accounts.core.ui.KeyboardUtil;

final class CaptchaTouchListener implements View.OnTouchListener {
    
	final RegisterDownSmsCaptchaView owner;
	
    CaptchaTouchListener(RegisterDownSmsCaptchaView instance) {
		this.owner = instance;
	}

	public final boolean onTouch(View arg0, MotionEvent arg1) {
        KeyboardUtil.requestFocus(owner.codeInput);
        KeyboardUtil.showSoftInput(owner.context, owner.codeInput);
        // Returning false leaves the event unconsumed, so the touched view still gets its normal
        // handling.
        return false;
    }
}
