/*
 * Closes the dialog and resets each named task's row by name. It then removes the matching tasks
 * from the fragment's downloading list through the iterator and redraws the list.
 */
package com.qihoo.yunpan.group.trans;

import android.view.View;

import com.qihoo.yunpan.db.dao.model.DownloadTaskInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Confirms deleting download tasks: their rows go back to "not downloaded" (status 0) and they
 * leave the list.
 */
final class ConfirmDeleteListener implements View.OnClickListener {
	final GDownloadFrag frag;
	private final ArrayList<String> names;
	private final HashMap<String, String> groups;

	ConfirmDeleteListener(GDownloadFrag frag, ArrayList<String> names, HashMap<String, String> groups) {
		this.frag = frag;
		this.names = names;
		this.groups = groups;
	}

	@Override
	public void onClick(View v) {
		if (frag.mConfirmDialog != null) {
			frag.mConfirmDialog.dismiss();
		}
		for (String name : names) {
			frag.mTaskDao.updateDownloadStatusByName(name, 0);
		}
		for (Iterator<DownloadTaskInfo> it = frag.mDownloadingTasks.iterator(); it.hasNext();) {
			DownloadTaskInfo task = it.next();
			// With a group map, a named task is removed only if its gid is null or equals the
			// map's gid for that name; for example, a map of a.mp3 to group 2 keeps an a.mp3 task
			// of group 1.
			if (names.contains(task.remoteFileName) && (groups == null || task.gid == null
					|| task.gid.equals(groups.get(task.remoteFileName)))) {
				it.remove();
			}
		}
		frag.refreshList();
	}
}
