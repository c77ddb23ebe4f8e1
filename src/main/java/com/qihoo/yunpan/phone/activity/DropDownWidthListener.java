/*
 * Before the next draw, sets the email field's drop-down width to the measured width of the email
 * list.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.ViewTreeObserver;

class DropDownWidthListener implements ViewTreeObserver.OnPreDrawListener {
	final SendEmailActivity activity;
	
	DropDownWidthListener(SendEmailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreDraw() {
		this.activity.emailEditText.setDropDownWidth(this.activity.emailList.getMeasuredWidth());
		// Removing itself makes this run once rather than every frame; returning true lets the
		// draw go ahead.
		this.activity.inputLayout.getViewTreeObserver().removeOnPreDrawListener(this);
		return true;
	}
}
