package com.qihoo.yunpan.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by GFileListActivity in onCreate for "QUIT-GROUP" (sent after quitting or disbanding
 * the group, which closes the file list) and "QUIT-EDIT" (which leaves selection mode).
 */
public class GFileListActivity$QuitReceiver extends BroadcastReceiver {
	final GFileListActivity activity;

	GFileListActivity$QuitReceiver(GFileListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("QUIT-GROUP".equals(intent.getAction())) {
			activity.finish();
		} else if ("QUIT-EDIT".equals(intent.getAction()) && activity.fileAdapter.isSelectMode()) {
			activity.getActivity();
		}
	}
}
