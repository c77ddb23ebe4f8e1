/*
 * One click listener serves both the menu items and the button that opens the menu, and it tells
 * them apart by view id. Item clicks act on the fragment's downloading tasks and then reach the
 * dismiss at the end. Any other view opens the menu instead and returns early.
 */
package com.qihoo.yunpan.group.trans;

import android.view.Gravity;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.dao.model.DownloadTaskInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The action button and the bottom bar of the downloading tab open the task menu; its items resume
 * the paused or failed tasks, pause the running ones, or delete all tasks after a confirmation.
 */
final class DownloadActionListener implements View.OnClickListener {
	final GDownloadFrag frag;

	DownloadActionListener(GDownloadFrag frag) {
		this.frag = frag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.item_resume_task:
				// Loops over a copy so that toggleTask can alter the list without breaking the
				// iteration.
				for (DownloadTaskInfo task : new ArrayList<DownloadTaskInfo>(frag.mDownloadingTasks)) {
					if (task.status != 2) {
						frag.toggleTask(task);
					}
				}
				break;
			case R.id.item_pause:
				for (DownloadTaskInfo task : new ArrayList<DownloadTaskInfo>(frag.mDownloadingTasks)) {
					if (task.status == 2) {
						frag.toggleTask(task);
					}
				}
				break;
			case R.id.item_delete_task:
				// Each name maps to its task's gid, so the confirmation removes only tasks of that
				// group; if a name repeats, the last gid wins.
				ArrayList<String> names = new ArrayList<String>();
				HashMap<String, String> groups = new HashMap<String, String>();
				for (DownloadTaskInfo task : frag.mDownloadingTasks) {
					names.add(task.remoteFileName);
					groups.put(task.remoteFileName, task.gid);
				}
				frag.showDeleteConfirm(names, groups);
				break;
			case R.id.delete_menu_item:
				break;
			default:
				if (frag.mMorePopup != null && !frag.mMorePopup.isShowing() && frag.mDownloadingTasks != null
						&& !frag.mDownloadingTasks.isEmpty()) {
					// Resume is enabled when tasks are running or failed, and pause when there are
					// more tasks than running ones.
					frag.setActionsEnabled(frag.mRunningCount > 0 || frag.mFailedCount > 0,
							frag.mDownloadingTasks.size() > frag.mRunningCount, true, false);
					frag.mMorePopup.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, v.getHeight());
				}
				return;
		}
		if (frag.mMorePopup != null) {
			frag.mMorePopup.dismiss();
		}
	}
}
