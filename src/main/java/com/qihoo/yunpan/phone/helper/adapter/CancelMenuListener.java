/*
 * Closes the adapter's open dialog on click and nulls the field, so a repeated click does nothing;
 * no task is cancelled.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;

class CancelMenuListener implements View.OnClickListener {
	final DownloadClickListener menu;

	CancelMenuListener(DownloadClickListener menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		if (menu.adapter.dialog != null) {
			menu.adapter.dialog.dismiss();
			menu.adapter.dialog = null;
		}
	}
}
