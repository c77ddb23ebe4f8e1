/*
 * Gives the four bottom edit-menu buttons a pressed look while touched and, on release, runs that
 * button's action for the fragment's current multi-selection. A release counts as a tap only when
 * the finger's x moved less than 10 pixels since the down. The down position is kept in the
 * fragment's touchSlop field between events. Delete, move and download pass the selection to
 * fragment dialogs, activities or a download task, while rename needs exactly one selected item.
 */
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
 * Drives the bottom edit menu (download, rename, move, delete) for the current multi-selection.
 * Touch down and move show the pressed look, and touch up runs the action.
 */
final class BottomMenuTouchListener implements View.OnTouchListener {
    /**
     * Owning fragment; every icon, label, selection field and action method is reached through it,
     * and it holds the down position shared across events.
     */
    final AllFileFrag fragment;

    BottomMenuTouchListener(AllFileFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // X is relative to the touched view, so the tap test compares two positions within the
        // same button.
        float X = event.getX();
        // A cancelled gesture (3, ACTION_CANCEL) is handled as an up that fires nothing.
        boolean cancelled = event.getAction() == MotionEvent.ACTION_CANCEL;
        // Cases use the raw action codes: 0 is down, 1 is up and 2 is move. Any other value
        // matches no case and changes nothing.
        switch(cancelled ? 1 : event.getAction()) {
            case 0:
                // Saves the down x so the up case can measure how far the finger slid.
                fragment.touchSlop = X;
                switch (view.getId()) {
                    case R.id.deleteLayout:
                        fragment.actionIcon4.setBackgroundResource(R.drawable.file_delete_pressed);
                        fragment.actionLabel4.setTextColor(fragment.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                    case R.id.renameLayout:
                        fragment.actionIcon2.setBackgroundResource(R.drawable.file_share_pressed);
                        fragment.actionLabel2.setTextColor(fragment.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                    case R.id.downloadLayout:
                        fragment.actionIcon1.setBackgroundResource(R.drawable.file_download_pressed);
                        fragment.actionLabel1.setTextColor(fragment.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                    case R.id.moveLayout:
                        fragment.actionIcon3.setBackgroundResource(R.drawable.file_more_pressed);
                        fragment.actionLabel3.setTextColor(fragment.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                }
                break;

            case 1:
                // Only horizontal movement counts and vertical movement is ignored. Example: down
                // at 40 and up at 47 gives 7, so the action fires; up at 55 gives 15, so only the
                // look resets.
                float distance = cancelled ? 10 : Math.abs(fragment.touchSlop - X);
                switch (view.getId()) {
                    case R.id.deleteLayout:
                        // Each button goes back to its normal icon and colour before any action,
                        // so the pressed look clears even when the tap is rejected.
                        fragment.actionIcon4.setBackgroundResource(R.drawable.file_delete);
                        fragment.actionLabel4.setTextColor(fragment.getResources().getColor(R.color.file_op));
                        if (distance < 10) {
                            // The delete dialog receives the fragment's live selection map itself.
                            fragment.showSelectionDialog(fragment.selectedFiles);
                        }
                        break;
                    case R.id.renameLayout:
                        fragment.actionIcon2.setBackgroundResource(R.drawable.file_share);
                        fragment.actionLabel2.setTextColor(fragment.getResources().getColor(R.color.file_op));
                        // Rename acts on exactly one selected item.
                        if (distance < 10 && fragment.selectedFiles.size() == 1) {
                            // With exactly one entry, the first value from the map's iterator is
                            // the selected file.
                            fragment.openRenameActivity(fragment.activity, fragment.selectedFiles.values().iterator().next());
                        }
                        break;
                    case R.id.downloadLayout:
                        fragment.actionIcon1.setBackgroundResource(R.drawable.file_download);
                        fragment.actionLabel1.setTextColor(fragment.getResources().getColor(R.color.file_op));
                        if (distance < 10) {
                            ArrayList<YunFile> downfiles = SelectionUtils.toFileList(fragment.selectedFiles);
                            // Example: 3 plain files start the download at once and leave
                            // selection mode. 101 files, or any selection that includes a folder,
                            // opens a confirm dialog instead and stays in selection mode here.
                            if (fragment.selectedFiles.size() > 100 || fragment.selectedFolderCount > 0) {
                                fragment.showConfirmDialog(downfiles);
                            }
                            else {
                                // currentPath is read through the class, so it is static and
                                // shared rather than tied to this fragment instance.
                                new FolderDownloadTask(fragment.activity, AllFileFrag.currentPath, downfiles).execute("");
                                fragment.exitSelectionMode();
                            }
                        }
                        break;
                    case R.id.moveLayout:
                        fragment.actionIcon3.setBackgroundResource(R.drawable.file_more);
                        fragment.actionLabel3.setTextColor(fragment.getResources().getColor(R.color.file_op));
                        if (distance < 10) {
                            // Move receives the whole selection map together with the current
                            // path.
                            fragment.openMoveActivity(fragment.activity, AllFileFrag.currentPath, fragment.selectedFiles);
                        }
                        break;
                }
                break;

            case 2:
                // Each move event re-applies the pressed look without checking distance, so the
                // highlight stays on until an up or a cancel arrives.
                switch (view.getId()) {
                    case R.id.deleteLayout:
                        fragment.actionIcon4.setBackgroundResource(R.drawable.file_delete_pressed);
                        fragment.actionLabel4.setTextColor(fragment.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                    case R.id.renameLayout:
                        fragment.actionIcon2.setBackgroundResource(R.drawable.file_share_pressed);
                        fragment.actionLabel2.setTextColor(fragment.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                    case R.id.downloadLayout:
                        fragment.actionIcon1.setBackgroundResource(R.drawable.file_download_pressed);
                        fragment.actionLabel1.setTextColor(fragment.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                    case R.id.moveLayout:
                        fragment.actionIcon3.setBackgroundResource(R.drawable.file_more_pressed);
                        fragment.actionLabel3.setTextColor(fragment.getResources().getColor(R.color.edit_menu_text_pressed));
                        break;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after this listener.
        return false;
    }
}
