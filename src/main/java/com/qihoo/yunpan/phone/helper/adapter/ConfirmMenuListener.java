package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;

class ConfirmMenuListener implements View.OnClickListener {
	final DownloadClickListener menu;

	ConfirmMenuListener(DownloadClickListener menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		// Acts only while the dialog is open: drops the photo's download. Clearing the field
		// afterwards makes a second click do nothing.
		if (menu.adapter.dialog != null) {
			menu.adapter.manager.getTaskManager().cancelTask(menu.item.nid);
			menu.adapter.dialog.dismiss();
			menu.adapter.dialog=null;
		}
	}
}
