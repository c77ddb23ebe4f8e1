/*
 * Dispatches clicks from the download screen's title button and popup menu by view id. The title
 * button toggles the popup, first setting four button flags from how many downloads exist, how
 * many are paused or failed, and whether history exists. Menu items start, pause or cancel all
 * downloads on background workers, or open a reused confirm dialog before clearing history. Each
 * menu item also closes the popup. frag.dirty together with frag.waitingDialog keeps a second
 * start from being queued until DownloadStartTask finishes.
 */
package com.qihoo.yunpan.transfer;

import android.content.Intent;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import com.qihoo.yunpan.DownloadListActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.util.DialogFactory;

final class DownloadMenuClickListener implements View.OnClickListener {
	final DownloadFrag frag;
	
	DownloadMenuClickListener(DownloadFrag frag) {
		this.frag = frag;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:
			if (frag.menuPopup != null && frag.menuPopup.isShowing()) {
				frag.menuPopup.dismiss();
			} else if (frag.listUpdated) {
				Rect outRect = new Rect();
				frag.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
				// The top edge of the visible frame gives the status bar height; with a top of 50
				// and a title bar of 96 pixels, the popup is placed 146 pixels down.
				int statusBarHeight = outRect.top;
				int titleBarHeight = (int) frag.getResources().getDimension(R.dimen.title_bar_height);

				// Across the four branches, the first flag is true exactly when downloads exist
				// and the fourth exactly when history exists; the middle two follow the paused and
				// failed counts.
				if (!frag.downloadingTasks.isEmpty() && !frag.historyTasks.isEmpty()) {
					int count = frag.downloadingTasks.size();
					// The two ifs are separate, but zero paused and zero failed can never equal a
					// non-empty count, so the next block cannot overwrite this result.
					if (frag.pausedCount == 0 && frag.failedCount == 0) {// 没有暂停和失败的任务
						frag.updateButtons(true, true, false, true);
					}
					// With count 3, pausedCount 1 and failedCount 2, the sum equals count, so the
					// second flag goes false and the third true; pausedCount 1 with failedCount 0
					// takes the partial branch and sets both true.
					if (frag.pausedCount == count || frag.failedCount == count
							|| (frag.pausedCount > 0 && frag.failedCount > 0 && frag.pausedCount + frag.failedCount == count)) {// 全部都暂停或者失败，
						frag.updateButtons(true, false, true, true);
					} else if ((frag.pausedCount == 0 && frag.failedCount > 0 && frag.failedCount < count)
							|| (frag.pausedCount > 0 && frag.failedCount == 0 && frag.pausedCount < count)
							|| (frag.pausedCount > 0 && frag.failedCount > 0 && frag.pausedCount + frag.failedCount < count)) {// 部份暂停或失败，
						frag.updateButtons(true, true, true, true);
					}
				} else if (!frag.downloadingTasks.isEmpty() && frag.historyTasks.isEmpty()) {
					int count = frag.downloadingTasks.size();
					if (frag.pausedCount == 0 && frag.failedCount == 0) {// 没有暂停和失败的任务
						frag.updateButtons(true, true, false, false);
					}
					if (frag.pausedCount == count || frag.failedCount == count
							|| (frag.pausedCount > 0 && frag.failedCount > 0 && frag.pausedCount + frag.failedCount == count)) {// 全部都暂停或者失败，
						frag.updateButtons(true, false, true, false);
					} else if ((frag.pausedCount == 0 && frag.failedCount > 0 && frag.failedCount < count)
							|| (frag.pausedCount > 0 && frag.failedCount == 0 && frag.pausedCount < count)
							|| (frag.pausedCount > 0 && frag.failedCount > 0 && frag.pausedCount + frag.failedCount < count)) {// 部份暂停或失败，
						frag.updateButtons(true, true, true, false);
					}
				} else if (frag.downloadingTasks.isEmpty() && !frag.historyTasks.isEmpty()) {
					frag.updateButtons(false, false, false, true);
				} else if (frag.downloadingTasks.isEmpty() && frag.historyTasks.isEmpty()) {
					frag.updateButtons(false, false, false, false);
				}
				// Anchored top-right just below the title bar, using the offsets computed above.
				frag.menuPopup.showAtLocation(frag.findChildView(R.id.downloadList), Gravity.TOP | Gravity.RIGHT, 0,
						statusBarHeight + titleBarHeight);
			}
			break;
		case R.id.view_down:
			Intent intent = new Intent(frag.activity, DownloadListActivity.class);
			frag.startActivity(intent);
			break;
		case R.id.btnUpload:
			// Starts only if downloads exist, no wait dialog is up and no start is pending; dirty
			// is set here and cleared in DownloadStartTask.onPostExecute.
			if (frag.downloadingTasks != null && !frag.downloadingTasks.isEmpty() && !frag.waitingDialog.isShowing()
					&& !frag.dirty) {
				frag.dirty = true;
				frag.waitingDialog.show();
				// The string argument is ignored by DownloadStartTask.doInBackground.
				new DownloadStartTask(frag).execute("");
			}
			if (frag.menuPopup != null && frag.menuPopup.isShowing()) {
				frag.menuPopup.dismiss();
			}
			break;
		case R.id.btnPause:
			if (frag.downloadingTasks != null && !frag.downloadingTasks.isEmpty()) {
				// Pausing runs on a worker thread, which afterwards signals the handler with 601.
				new DownloadPauseThread(this).start();
			}
			if (frag.menuPopup != null && frag.menuPopup.isShowing()) {
				frag.menuPopup.dismiss();
			}
			break;
		case R.id.btnCancel:
			if (frag.downloadingTasks != null && !frag.downloadingTasks.isEmpty()) {
				// The cancel worker passes the names back through handler code 602 instead of
				// deleting them itself.
				new DownloadCancelThread(this).start();
			}
			if (frag.menuPopup != null && frag.menuPopup.isShowing()) {
				frag.menuPopup.dismiss();
			}
			break;
		case R.id.btnClear:
			if (frag.historyTasks != null && !frag.historyTasks.isEmpty()) {
				// The dialog is built once and kept in frag.secondDialog, so later clears reuse
				// it; its buttons are wired to ClearConfirmListener and ClearDismissListener.
				if (frag.secondDialog == null) {
					frag.app.getLoginState();
					frag.secondDialog = DialogFactory.showDoubleButtonDialog(frag.activity,//
							-1, //
							frag.activity.getString(R.string.warning), //
							frag.activity.getString(R.string.clear_upload_warning), //
							R.string.ok, //
							new ClearConfirmListener(this), //
							R.string.cancel, //
							new ClearDismissListener(this));
				}
				// Avoids calling show on a dialog that is already visible.
				if (!frag.secondDialog.isShowing()) {
					frag.secondDialog.show();
				}
			}
			// The popup is closed even when there was no history to clear.
			if (frag.menuPopup != null && frag.menuPopup.isShowing()) {
				frag.menuPopup.dismiss();
			}
			break;
		}
	}
}
