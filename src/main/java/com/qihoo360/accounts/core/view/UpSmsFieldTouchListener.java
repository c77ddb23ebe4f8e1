/*
 * On any touch inside the owner's content layout, moves focus to the phone input and opens the
 * soft keyboard for it.
 */
package com.qihoo360.accounts.core.view;

import android.view.MotionEvent;
import android.view.View;
import com.qihoo360.accounts.core.ui.KeyboardUtil;

/**
 * This listener class helps to show soft keyboard automatically.
 */
final class UpSmsFieldTouchListener implements View.OnTouchListener {
    
    final RegisterUpSmsView owner;
    
    UpSmsFieldTouchListener(RegisterUpSmsView instance) {
		this.owner = instance;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
	    KeyboardUtil.requestFocus(owner.phoneInput);
        KeyboardUtil.showSoftInput(owner.context, owner.phoneInput);
        // False leaves the touch unconsumed, so the touched view still handles it normally.
        return false;
 	}
 }
