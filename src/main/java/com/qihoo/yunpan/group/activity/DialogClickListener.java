package com.qihoo.yunpan.group.activity;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;

/**
 * The sort sheet: name (1) or time (4) sort is stored in the user settings and the folder is
 * listed again; every choice closes the sheet.
 */
class DialogClickListener implements View.OnClickListener {
	final GroupFileListView owner;

	DialogClickListener(GroupFileListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int sort = 0;
		if (v.getId() == R.id.direct_name_p) {
			sort = 1;
		} else if (v.getId() == R.id.direct_time_new) {
			sort = 4;
		}
		if (sort != 0) {
			owner.sortMode = sort;
			CoreManager.getInstance().getSession().dataCache.setSortMode(sort);
			owner.loadFolder(owner.currentFolder, false, false);
		}
		if (owner.sheetDialog != null) {
			owner.sheetDialog.dismiss();
		}
	}
}
