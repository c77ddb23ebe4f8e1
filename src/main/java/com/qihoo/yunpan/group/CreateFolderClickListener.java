/*
 * Routes debounced clicks in the folder-creation screen. The create button passes the clicked view
 * to the activity's create method, cancel closes the activity, and other ids are ignored.
 */
package com.qihoo.yunpan.group;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.listener.DebouncedClickListener;

final class CreateFolderClickListener extends DebouncedClickListener {
	
	final GroupCreateFolderActivity activity;

	CreateFolderClickListener(GroupCreateFolderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onDebouncedClick(View v) {
		switch (v.getId()) {
		case R.id.create_folder:
			this.activity.create(v);
			break;
		case R.id.cancel_folder:
			this.activity.finish();
			break;
		default:
			break;
		}
	}

}
