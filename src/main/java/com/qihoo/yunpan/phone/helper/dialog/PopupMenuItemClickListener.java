/*
 * Forwards a list click to the menu's MenuItemListener, finding the item by its position in items,
 * then dismisses the window whether or not a listener is set.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.view.View;
import android.widget.AdapterView;

class PopupMenuItemClickListener implements AdapterView.OnItemClickListener {
	final PopupMenu popupMenu;

	PopupMenuItemClickListener(PopupMenu menu) {
		this.popupMenu = menu;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (popupMenu.itemListener != null) {
			popupMenu.itemListener
					.onMenuItemSelected(popupMenu.items.get(position));
		}
		popupMenu.window.dismiss();
	}
}
