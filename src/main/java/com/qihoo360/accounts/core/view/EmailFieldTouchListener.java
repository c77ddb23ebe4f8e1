/*
 * Touch handler that puts focus and the soft keyboard on the edit field inside the owner's email
 * input.
 */
package com.qihoo360.accounts.core.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import com.qihoo360.accounts.core.ui.KeyboardUtil;

/**
 * This listener class helps to show soft keyboard automatically.
 */
final class EmailFieldTouchListener implements View.OnTouchListener {
    
	final RegisterEmailView owner;
    
	EmailFieldTouchListener(RegisterEmailView instance) {
		this.owner = instance;		
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// The email input is a composite view, so the inner EditText is taken from it to receive
		// focus.
		EditText target = owner.emailInput.getInputView();
		KeyboardUtil.requestFocus(target);
		KeyboardUtil.showSoftInput(owner.context, target);
		return false;
	}
}
