package com.qihoo.yunpan.fragment;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.share.ShareHelper;
import com.qihoo.yunpan.service.FolderDownloadTask;
import com.qihoo.yunpan.util.SelectionUtils;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;

/**
 * Drives the bottom edit menu (delete, share, download, more) for the current multi-selection.
 * Touch down and move show the pressed look, and touch up runs the action.
 */
final class BottomMenuTouchListener implements View.OnTouchListener {
    final AllFileFrag fragment;

    BottomMenuTouchListener(AllFileFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // On down (0, ACTION_DOWN) X is stored in dragOffset so that the up event can measure the
        // horizontal drift.
        float X = event.getX();
        switch(event.getAction()) {
            case 0:
                fragment.dragOffset = X;
                switch (view.getId()) {
                    case R.id.deleteLayout:
                        fragment.deleteIcon.setBackgroundResource(R.drawable.file_delete_pressed);
                        fragment.deleteText.setTextColor(fragment.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                    case R.id.shareLayout:
                        fragment.shareIcon.setBackgroundResource(R.drawable.file_share_pressed);
                        fragment.shareLabel.setTextColor(fragment.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                    case R.id.downloadLayout:
                        fragment.downloadIcon.setBackgroundResource(R.drawable.file_download_pressed);
                        fragment.downloadLabel.setTextColor(fragment.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                    case R.id.moreLayout:
                        fragment.moreIcon.setBackgroundResource(R.drawable.file_more_pressed);
                        fragment.moreText.setTextColor(fragment.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                }
                break;

            // On up (1, ACTION_UP) the normal look comes back. The action fires only if the finger
            // drifted less than 10 px horizontally. For example, down at 40 and up at 47 gives 7
            // and fires, while up at 55 gives 15 and does nothing.
            case 1:
                float distance = Math.abs(fragment.dragOffset - X);
                switch (view.getId()) {
                    case R.id.deleteLayout:
                        fragment.deleteIcon.setBackgroundResource(R.drawable.file_delete);
                        fragment.deleteText.setTextColor(fragment.getResources().getColor(R.color.file_op));
                        if (distance < 10) {
                            fragment.showDeleteConfirm(fragment.selectedFiles);
                        }
                        break;
                    case R.id.shareLayout:
                        fragment.shareIcon.setBackgroundResource(R.drawable.file_share);
                        fragment.shareLabel.setTextColor(fragment.getResources().getColor(R.color.file_op));
                        if (distance < 10) {
                            // More than 300 selected items are refused with a toast; exactly 300
                            // passes.
                            if (fragment.selectedFiles.size() > 300) {
                                SystemUtils.showToastRes(fragment.activity, R.string.select_max_num);
                            }
                            else {
                                ArrayList<YunFile> flist = SelectionUtils.toFileList(fragment.selectedFiles);
                                ShareHelper shareHelper = new ShareHelper(fragment.activity);
                                shareHelper.showShareDialog(flist);
                            }
                        }
                        break;
                    case R.id.downloadLayout:
                        fragment.downloadIcon.setBackgroundResource(R.drawable.file_download);
                        fragment.downloadLabel.setTextColor(fragment.getResources().getColor(R.color.file_op));
                        if (distance < 10) {
                            ArrayList<YunFile> downfiles = SelectionUtils.toFileList(fragment.selectedFiles);
                            // A confirmation is asked when more than 100 items or any folder is
                            // selected. Otherwise the download starts at once and select mode is
                            // left.
                            if (fragment.selectedFiles.size() > 100 || fragment.selectedFolderCount > 0) {
                                fragment.showDownloadConfirm(downfiles);
                            }
                            else {
                                new FolderDownloadTask(fragment.activity, AllFileFrag.currentPath, downfiles).execute("");
                                fragment.exitSelectMode();
                            }
                        }
                        break;
                    case R.id.moreLayout:
                        fragment.moreIcon.setBackgroundResource(R.drawable.file_more);
                        fragment.moreText.setTextColor(fragment.getResources().getColor(R.color.file_op));
                        if (distance < 10) {
                            // The more button toggles the popup: it shows the popup when it is not
                            // showing and dismisses it otherwise. Rename is offered only when
                            // exactly one item is selected.
                            if (fragment.choicesPopup == null || !fragment.choicesPopup.isShowing()) {
                                if (fragment.selectedFiles.size() == 1) {
                                    fragment.renameLayout.setVisibility(View.VISIBLE);
                                }
                                else {
                                    fragment.renameLayout.setVisibility(View.GONE);
                                }
                                // Anchored bottom-right and raised by the bottom menu height, so
                                // the popup sits above the menu.
                                fragment.choicesPopup.showAtLocation(fragment.findViewSafe(R.id.all_file), Gravity.BOTTOM | Gravity.RIGHT, 0,
                                        (int) fragment.getResources().getDimension(R.dimen.menu_height_bottom));
                            }
                            else {
                                fragment.choicesPopup.dismiss();
                            }
                        }
                        break;
                }
                break;

            // On move (2, ACTION_MOVE) the pressed look is kept while the finger slides.
            case 2:
                switch (view.getId()) {
                    case R.id.deleteLayout:
                        fragment.deleteIcon.setBackgroundResource(R.drawable.file_delete_pressed);
                        fragment.deleteText.setTextColor(fragment.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                    case R.id.shareLayout:
                        fragment.shareIcon.setBackgroundResource(R.drawable.file_share_pressed);
                        fragment.shareLabel.setTextColor(fragment.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                    case R.id.downloadLayout:
                        fragment.downloadIcon.setBackgroundResource(R.drawable.file_download_pressed);
                        fragment.downloadLabel.setTextColor(fragment.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                    case R.id.moreLayout:
                        fragment.moreIcon.setBackgroundResource(R.drawable.file_more_pressed);
                        fragment.moreText.setTextColor(fragment.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                }
                break;
        }
        // Returning false passes each event on to the view's own touch handling. Up and move only
        // reach this listener if that handling keeps the gesture.
        return false;
    }
}
