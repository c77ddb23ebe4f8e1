/*
 * Closes the adapter's open dialog on click and clears the reference, so a second click does
 * nothing.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
	final PhotoClickListener4 owner;

	DismissClickListener(PhotoClickListener4 owner) {
		super();
		this.owner = owner;
	}

	public void onClick(View v) {
		if (owner.adapter.dialog != null) {
			owner.adapter.dialog.dismiss();
			owner.adapter.dialog = null;
		}
	}
}
