/*
 * Dismisses the menu window on touches outside it and consumes them; every other touch returns
 * false, so the window handles it normally.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.view.MotionEvent;
import android.view.View;

class PopupMenuTouchListener implements View.OnTouchListener {
	final PopupMenu popupMenu;
	
	PopupMenuTouchListener(PopupMenu menu) {
		this.popupMenu = menu;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			
			popupMenu.window.dismiss();
			return true;
		}
		return false;
	}
	
}
