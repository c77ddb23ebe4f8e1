/*
 * Drives GroupPhotoActivity's edit bar buttons (share, download, more and delete, named by their
 * icons) by hand from raw touch events. A press or move swaps the touched button to its pressed
 * icon and text colour. A release restores the normal look and runs the button's action only when
 * the finger moved less than 10 pixels horizontally from where it went down. The down position is
 * kept in the activity's scrollThreshold field, and the selection, dialogs and popup acted on all
 * belong to GroupPhotoActivity.
 */
package com.qihoo.yunpan;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.filegroup.FolderDownloadTask;
import com.qihoo.yunpan.share.ShareHelper;
import com.qihoo.yunpan.util.SelectionUtils;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;

final class EditMenuTouchListener implements View.OnTouchListener {
	final GroupPhotoActivity activity;

	EditMenuTouchListener(GroupPhotoActivity groupPhotoActivity) {
		activity = groupPhotoActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		float moveX = event.getX();
		int action = event.getAction();
		// A cancelled gesture is handled as an up that fires nothing: it only restores the normal
		// look.
		boolean cancelled = action == MotionEvent.ACTION_CANCEL;
		switch (cancelled ? MotionEvent.ACTION_UP : action) {
		// 手指按下
		case MotionEvent.ACTION_DOWN:
			// The x of the press is kept so the release can measure how far the finger slid; y is
			// never tracked.
			activity.scrollThreshold = moveX; // 按下位置
			switch (v.getId()) {
			case R.id.fl_copy_operation:
				activity.shareImageView.setBackgroundResource(R.drawable.file_share_pressed);
				activity.shareTextView.setTextColor(activity.getResources().getColor(R.color.edit_menu_text_pressed));
				break;
			case R.id.fl_download_operation:
				activity.downloadImageView
						.setBackgroundResource(R.drawable.file_download_pressed);
				activity.downloadTextView.setTextColor(activity.getResources().getColor(R.color.edit_menu_text_pressed));
				break;
			case R.id.fl_move_operation:
				activity.moreImageView.setBackgroundResource(R.drawable.file_more_pressed);
				activity.moreTextView.setTextColor(activity.getResources().getColor(R.color.edit_menu_text_pressed));
				break;
			case R.id.fl_delete_operation:
				activity.deleteImageView
						.setBackgroundResource(R.drawable.file_delete_pressed);
				activity.deleteTextView.setTextColor(activity.getResources().getColor(R.color.edit_menu_text_pressed));
				break;
			}
			break;
			
		// Moves re-apply the pressed look, so a button stays highlighted for as long as the finger
		// is down.
		case MotionEvent.ACTION_MOVE:
			switch (v.getId()) {
			case R.id.fl_copy_operation:
				activity.shareImageView.setBackgroundResource(R.drawable.file_share_pressed);
				activity.shareTextView.setTextColor(activity.getResources().getColor(R.color.edit_menu_text_pressed));
				break;
			case R.id.fl_download_operation:
				activity.downloadImageView
						.setBackgroundResource(R.drawable.file_download_pressed);
				activity.downloadTextView.setTextColor(activity.getResources().getColor(R.color.edit_menu_text_pressed));
				break;
			case R.id.fl_move_operation:
				activity.moreImageView.setBackgroundResource(R.drawable.file_more_pressed);
				activity.moreTextView.setTextColor(activity.getResources().getColor(R.color.edit_menu_text_pressed));
				break;
			case R.id.fl_delete_operation:
				activity.deleteImageView
						.setBackgroundResource(R.drawable.file_delete_pressed);
				activity.deleteTextView.setTextColor(activity.getResources().getColor(R.color.edit_menu_text_pressed));
				break;
			}
			break;
			
			// 手指松开
		case MotionEvent.ACTION_UP:
			// For example, down at x 50 and up at x 57 gives 7, so the action fires; up at x 62
			// gives 12 and only the look is restored.
			float moveTemp = cancelled ? 10 : Math.abs(activity.scrollThreshold - moveX); // 滑动幅度
			switch (v.getId()) {
			case R.id.fl_copy_operation:
				activity.shareImageView.setBackgroundResource(R.drawable.file_share);
				activity.shareTextView.setTextColor(activity.getResources().getColor(R.color.file_op));
				if (moveTemp < 10) {
					// Sharing is refused with a toast above 300 selected files; exactly 300 still
					// opens the share dialog.
					if (activity.selectedFiles.size() > 300) {
						SystemUtils.showToastRes(activity.activity,
								R.string.select_max_num);
					} else {
						new ShareHelper(activity).showShareDialog(SelectionUtils
								.toYunFiles(activity.selectedFiles));
					}
				}
				break;
			case R.id.fl_download_operation:
				activity.downloadImageView
						.setBackgroundResource(R.drawable.file_download);
				activity.downloadTextView.setTextColor(activity.getResources().getColor(R.color.file_op));
				if (moveTemp < 10) {
					// The download limit depends on viewMode: 20 files in mode 0, 100 in mode 1,
					// and any other mode downloads nothing.
					if (activity.viewMode == 0) {
						if (activity.selectedFiles.size() > 20) {
							// Over the limit nothing is downloaded here; the tip dialog is shown
							// instead, and ConfirmTransferListener performs this same download
							// after dismissing it.
							activity.updateTipDialog.show();
						} else {
							ArrayList<YunFile> srcList = SelectionUtils
									.toYunFiles(activity.selectedFiles);
							FolderDownloadTask downloadTask = new FolderDownloadTask(activity.activity,
									srcList);
							downloadTask.execute("");
							activity.exitEditMode();
						}
					} else if (activity.viewMode == 1) {
						if (activity.selectedFiles.size() > 100) {
							activity.showDownloadLimitTip();
						} else {
							ArrayList<YunFile> srcList = SelectionUtils
									.toYunFiles(activity.selectedFiles);
							FolderDownloadTask downloadTask = new FolderDownloadTask(activity.activity,
									srcList);
							downloadTask.execute("");
							activity.exitEditMode();
						}
					}
				}
				break;
			case R.id.fl_move_operation:
				activity.moreImageView.setBackgroundResource(R.drawable.file_more);
				activity.moreTextView.setTextColor(activity.getResources().getColor(R.color.file_op));

				if (moveTemp < 10) {
					// A tap while the popup is open just closes it, so the button toggles the
					// popup.
					if (activity.morePopupWindow != null
							&& activity.morePopupWindow.isShowing()) {
						activity.morePopupWindow.dismiss();
					} else {
						// The rename row is visible only for a selection of exactly one file, and
						// hidden for zero or several.
						if(activity.selectedFiles.size()==1){
							activity.renameLayout.setVisibility(View.VISIBLE);
						}else{
							activity.renameLayout.setVisibility(View.GONE);
						}
						// The popup sits at the bottom-right of the group_photo view, raised by
						// the menu_height_bottom dimension.
						activity.morePopupWindow.showAtLocation(
								(View) activity.findViewById(R.id.group_photo), Gravity.BOTTOM
										| Gravity.RIGHT, 0,
								(int) (activity.getResources()
										.getDimension(R.dimen.menu_height_bottom)));
					}
				}
				break;
			case R.id.fl_delete_operation:
				activity.deleteImageView.setBackgroundResource(R.drawable.file_delete);
				activity.deleteTextView.setTextColor(activity.getResources().getColor(R.color.file_op));
				if (moveTemp < 10) {
						// Deletion is handed to GroupPhotoActivity's static helper with the full
						// selection; no size limit is applied here.
						GroupPhotoActivity.deleteSelectedFiles(activity, activity.selectedFiles);
				}
				break;

			}
			break;

		}
		// Returning false leaves the event unconsumed, so the view's own click and touch handling
		// still receive it.
		return false;
	}
}
