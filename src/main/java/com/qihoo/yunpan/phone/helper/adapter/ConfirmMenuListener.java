package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;

class ConfirmMenuListener implements View.OnClickListener {
	final DownloadClickListener menu;

	ConfirmMenuListener(DownloadClickListener menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		// Acts only while the dialog is open. Clearing the field afterwards makes a second click
		// do nothing.
		if (menu.adapter.dialog != null) {
			menu.adapter.manager.getDownloads().remove((long) menu.position);
			menu.adapter.dialog.dismiss();
			menu.adapter.dialog=null;
		}
	}
}
