/*
 * On click, if the adapter's dialog is still open, cancels the task whose id is the owner's
 * position, then closes and clears the dialog.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;

class OkClickListener implements android.view.View.OnClickListener {
	final PhotoClickListener4 owner;

	OkClickListener(PhotoClickListener4 owner) {
		super();
		this.owner = owner;
	}

	public void onClick(View v) {
		if (owner.adapter.dialog != null) {
			owner.adapter.manager.getTaskManager().cancelTask((long) owner.position);
			owner.adapter.dialog.dismiss();
			owner.adapter.dialog = null;
		}
		
	}
}
