/*
 * Dispatches clicks from the upload screen's title button and popup menu by view id. The title
 * button toggles the popup after setting four button flags from the number of uploads,
 * uploadingCount, failedCount and whether history exists. Menu items start, pause or cancel every
 * upload on background workers, or delete the whole upload history at once with no confirm step.
 * Each menu item also closes the popup. frag.dirty with frag.waitingDialog stops a second start
 * until UploadStartTask finishes.
 */
package com.qihoo.yunpan.transfer;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.CloudDbHelper;

final class UploadMenuClickListener implements View.OnClickListener {
	final UploadFrag frag;

	UploadMenuClickListener(UploadFrag frag) {
		this.frag = frag;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn: {
			if (frag.menuPopup != null && frag.menuPopup.isShowing()) {
				frag.menuPopup.dismiss();
			} else if (frag.listReady) {
				Rect outRect = new Rect();
				frag.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
				// With a frame top of 50 and a title bar of 96 pixels, the popup sits 146 pixels
				// from the top.
				int statusBarHeight = outRect.top;
				int titleBarHeight = (int) frag.getResources().getDimension(R.dimen.title_bar_height);

				// The first flag is true exactly when uploads exist and the fourth exactly when
				// history exists; uploadingCount and failedCount decide the middle two.
				if (!frag.uploadingTasks.isEmpty() && !frag.historyTasks.isEmpty()) {
					int count = frag.uploadingTasks.size();
					// This result stands, since zero counts never match the later tests for a
					// non-empty list.
					if (frag.uploadingCount == 0 && frag.failedCount == 0) {// 没有暂停和失败的任务
						frag.updateButtons(true, true, false, true);
					}
					// Example: count 4 with uploadingCount 1 and failedCount 3 sums to count,
					// giving false then true; uploadingCount 1 with failedCount 0 is partial and
					// sets both true.
					if (frag.uploadingCount == count || frag.failedCount == count
							|| (frag.uploadingCount > 0 && frag.failedCount > 0 && frag.uploadingCount + frag.failedCount == count)) {// 全部都暂停或者失败，
						frag.updateButtons(true, false, true, true);
					} else if ((frag.uploadingCount == 0 && frag.failedCount > 0 && frag.failedCount < count)// 部份暂停或失败，
							|| (frag.uploadingCount > 0 && frag.failedCount == 0 && frag.uploadingCount < count)
							|| (frag.uploadingCount > 0 && frag.failedCount > 0 && frag.uploadingCount
									+ frag.failedCount < count)) {
						frag.updateButtons(true, true, true, true);
					}
				} else if (!frag.uploadingTasks.isEmpty() && frag.historyTasks.isEmpty()) {
					int count = frag.uploadingTasks.size();
					if (frag.uploadingCount == 0 && frag.failedCount == 0) {// 没有暂停和失败的任务
						frag.updateButtons(true, true, false, false);
					}
					// Same tests without history, so the fourth flag is false; counts above count
					// match nothing and leave the flags unchanged.
					if (frag.uploadingCount == count || frag.failedCount == count
							|| (frag.uploadingCount > 0 && frag.failedCount > 0 && frag.uploadingCount + frag.failedCount == count)) {// 全部都暂停或者失败，
						frag.updateButtons(true, false, true, false);
					} else if ((frag.uploadingCount == 0 && frag.failedCount > 0 && frag.failedCount < count)// 部份暂停或失败，
							|| (frag.uploadingCount > 0 && frag.failedCount == 0 && frag.uploadingCount < count)
							|| (frag.uploadingCount > 0 && frag.failedCount > 0 && frag.uploadingCount
									+ frag.failedCount < count)) {
						frag.updateButtons(true, true, true, false);
					}
				} else if (frag.uploadingTasks.isEmpty() && !frag.historyTasks.isEmpty()) {
					frag.updateButtons(false, false, false, true);
				} else if (frag.uploadingTasks.isEmpty() && frag.historyTasks.isEmpty()) {
					frag.updateButtons(false, false, false, false);
				}
				frag.menuPopup.showAtLocation(frag.findChildView(R.id.uploadList), Gravity.TOP | Gravity.RIGHT, 0,
						statusBarHeight + titleBarHeight);
			}
		}
			break;
		case R.id.btnUpload:
			// dirty is set here and cleared in UploadStartTask.onPostExecute, so repeated taps
			// queue a single start.
			if (frag.uploadingTasks != null && !frag.uploadingTasks.isEmpty() && !frag.waitingDialog.isShowing()
					&& !frag.dirty) {
				frag.dirty = true;
				frag.waitingDialog.show();
				new UploadStartTask(frag).execute("");
			}
			if (frag.menuPopup != null && frag.menuPopup.isShowing()) {
				frag.menuPopup.dismiss();
			}
			break;
		case R.id.btnPause:
			if (frag.uploadingTasks != null && !frag.uploadingTasks.isEmpty()) {
				// UploadPauseThread signals 601, which UploadHandler turns into a redraw.
				new UploadPauseThread(this).start();
			}
			if (frag.menuPopup != null && frag.menuPopup.isShowing()) {
				frag.menuPopup.dismiss();
			}
			break;
		case R.id.btnCancel:
			if (frag.uploadingTasks != null && !frag.uploadingTasks.isEmpty()) {
				new UploadCancelThread(this).start();
			}
			if (frag.menuPopup != null && frag.menuPopup.isShowing()) {
				frag.menuPopup.dismiss();
			}
			break;
		case R.id.btnClear:
			if (frag.historyTasks != null && !frag.historyTasks.isEmpty()) {
				// The table delete holds CloudDbHelper.LOCK, so it waits for other code locking
				// the same object.
				synchronized (CloudDbHelper.LOCK) {
					try {
						// 清空历史上传记录
						CloudDbHelper.getInstance().getWritableDatabase()
								.execSQL("delete from uploadlist", new Object[0]);
					} catch (Exception e) {
					}
				}
				// The in-memory history is cleared and redrawn even when the delete above threw,
				// since that exception is swallowed.
				frag.historyTasks.clear();
				frag.refreshList();
			}
			// Closed even when there was no history.
			if (frag.menuPopup != null && frag.menuPopup.isShowing()) {
				frag.menuPopup.dismiss();
			}
			break;
		}
	}
}
