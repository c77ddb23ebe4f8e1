/*
 * Drives the four tabs of the edit-mode bottom bar by hand, through touch events. A press or a
 * move paints the touched tab in its pressed look, and the press also records its x position. A
 * release restores the normal look and, if the finger moved less than 10 pixels sideways, runs the
 * tab's action on activity.selectedFiles: share, the more popup, download or delete. Returning
 * false leaves the event unconsumed.
 */
package com.qihoo.yunpan;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.qihoo.yunpan.share.ShareHelper;
import com.qihoo.yunpan.filegroup.FolderDownloadTask;
import com.qihoo.yunpan.util.SelectionUtils;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;

final class GroupFileTouchListener implements OnTouchListener {
    final GroupFileActivity activity;

    GroupFileTouchListener(GroupFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ArrayList selected;
        float distance;
        float x;
        // Actions are 0 down, 1 up and 2 move; 3 (cancel) is handled as an up that runs nothing.
        // Other actions change nothing.
        boolean cancelled = event.getAction() == MotionEvent.ACTION_CANCEL;
        switch (cancelled ? 1 : event.getAction()) {
            case 0:
                distance = event.getX();
                // touchDownX is kept on the activity so the later up event can measure the move.
                // Only the x axis counts: down at 100 and up at 108 gives 8, which is a tap, while
                // up at 112 gives 12, which is not.
                this.activity.touchDownX = distance;
                switch (view.getId()) {
                    case R.id.op_share_tab:
                        this.activity.shareIcon.setBackgroundResource(R.drawable.file_share_pressed);
                        this.activity.shareText.setTextColor(this.activity.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                    case R.id.op_move_tab:
                        this.activity.moreIcon.setBackgroundResource(R.drawable.file_more_pressed);
                        this.activity.moreText.setTextColor(this.activity.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                    case R.id.op_copy_tab:
                        this.activity.downloadIcon.setBackgroundResource(R.drawable.file_download_pressed);
                        this.activity.downloadText.setTextColor(this.activity.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                    case R.id.op_delete_tab:
                        this.activity.deleteIcon.setBackgroundResource(R.drawable.file_delete_pressed);
                        this.activity.deleteText.setTextColor(this.activity.getResources().getColor(R.color.edit_menu_text_pressed));
                }
                break;
            case 1:
                x = event.getX();
                // Only a release close to the press point counts as a tap
                distance = cancelled ? 10.0F : Math.abs(this.activity.touchDownX - x);
                switch (view.getId()) {
                    case R.id.op_share_tab:
                        // The normal look is restored before the tap test, so the tab resets even
                        // when the finger slid away.
                        this.activity.shareIcon.setBackgroundResource(R.drawable.file_share);
                        this.activity.shareText.setTextColor(this.activity.getResources().getColor(R.color.file_op));
                        if (distance < 10.0F) {
                            // Same 300-file share cap as the toolbar's share button: 300 files
                            // pass, and 301 shows a toast.
                            if (this.activity.selectedFiles.size() > 300) {
                                SystemUtils.showToastRes(this.activity.activity, R.string.select_max_num);
                            } else {
                                selected = SelectionUtils.toFileList(this.activity.selectedFiles);
                                (new ShareHelper(this.activity)).showShareDialog(selected);
                            }
                        }
                        break;
                    case R.id.op_move_tab:
                        this.activity.moreIcon.setBackgroundResource(R.drawable.file_more);
                        this.activity.moreText.setTextColor(this.activity.getResources().getColor(R.color.file_op));
                        if (distance < 10.0F) {
                            // A tap on More toggles the popup: an open popup is closed, otherwise
                            // it is shown.
                            if (this.activity.morePopup != null && this.activity.morePopup.isShowing()) {
                                this.activity.morePopup.dismiss();
                            } else {
                                // Rename is offered only when exactly one file is selected,
                                // matching the toolbar's rename case, which also needs a size of
                                // 1.
                                if (this.activity.selectedFiles.size() == 1) {
                                    this.activity.renameItem.setVisibility(View.VISIBLE);
                                } else {
                                    this.activity.renameItem.setVisibility(View.GONE);
                                }

                                // The popup sits at the bottom right, raised by menu_height_bottom.
                                this.activity.morePopup.showAtLocation((View) this.activity.findViewById(R.id.bottom_bar), Gravity.BOTTOM | Gravity.RIGHT, 0, (int) this.activity.getResources().getDimension(R.dimen.menu_height_bottom));
                            }
                        }
                        break;
                    case R.id.op_copy_tab:
                        this.activity.downloadIcon.setBackgroundResource(R.drawable.file_download);
                        this.activity.downloadText.setTextColor(this.activity.getResources().getColor(R.color.file_op));
                        if (distance < 10.0F) {
                            // Download is capped at 20 files, and edit mode ends only when the
                            // download actually starts.
                            if (this.activity.selectedFiles.size() > 20) {
                                this.activity.downloadLimitDialog.show();
                            } else {
                                selected = SelectionUtils.toFileList(this.activity.selectedFiles);
                                (new FolderDownloadTask(this.activity.activity, selected)).execute(new String[]{""});
                                this.activity.exitEditMode();
                            }
                        }
                        break;
                    case R.id.op_delete_tab:
                        this.activity.deleteIcon.setBackgroundResource(R.drawable.file_delete);
                        this.activity.deleteText.setTextColor(this.activity.getResources().getColor(R.color.file_op));
                        if (distance < 10.0F) {
                            // Delete passes the whole selection map to confirmDelete with no size
                            // limit.
                            this.activity.confirmDelete(this.activity.selectedFiles);
                        }
                }
                break;
            case 2:
                // A move repeats the pressed look, so the tab stays highlighted while the finger
                // slides across it.
                switch (view.getId()) {
                    case R.id.op_share_tab:
                        this.activity.shareIcon.setBackgroundResource(R.drawable.file_share_pressed);
                        this.activity.shareText.setTextColor(this.activity.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                    case R.id.op_move_tab:
                        this.activity.moreIcon.setBackgroundResource(R.drawable.file_more_pressed);
                        this.activity.moreText.setTextColor(this.activity.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                    case R.id.op_copy_tab:
                        this.activity.downloadIcon.setBackgroundResource(R.drawable.file_download_pressed);
                        this.activity.downloadText.setTextColor(this.activity.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                    case R.id.op_delete_tab:
                        this.activity.deleteIcon.setBackgroundResource(R.drawable.file_delete_pressed);
                        this.activity.deleteText.setTextColor(this.activity.getResources().getColor(R.color.edit_menu_text_pressed));
                }
        }

        return false;
    }
}
