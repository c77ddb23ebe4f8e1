/*
 * Handles the buttons of the video backup screen. Three tab buttons swap the grid between the all,
 * not-backed-up and backed-up lists, numbered 0, 1 and 2 in activity.currentTab; the select layout
 * toggles a popup; the right button selects or clears all; the upload button starts the upload or
 * first opens an account update screen. The selection is the shared map app.photoAlbums keyed by
 * album _data, which a tab change empties and whose size is reported after each tab switch.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.UserExperience;

final class UploadVideoClickListener extends DebouncedClickListener {
    final UploadVideoActivity activity;

    UploadVideoClickListener(UploadVideoActivity uploadVideoActivity) {
        this.activity = uploadVideoActivity;
    }

    @Override
    public final void onDebouncedClick(View v) {
        switch (v.getId()) {
            case R.id.btnAll:
                // Switching from another tab empties the selection; tapping tab 0 while already on
                // it keeps what was selected.
                if (this.activity.currentTab != 0) {
                    this.activity.app.photoAlbums.clear();
                }
                this.activity.currentTab = 0;
                this.activity.titleText.setText(R.string.video_backup_all);
                // The right button shows only when the
                // tab has albums to select.
                this.activity.rightButton.setVisibility(!this.activity.allAlbums.isEmpty() ? View.VISIBLE : View.GONE);
                // An empty list shows the tab's empty-page text instead of the grid, and the
                // adapter keeps its previous list.
                if (this.activity.allAlbums.isEmpty()) {
                    this.activity.noFileText.setText(R.string.video_backup_all_null);
                    this.activity.showPageState(ListState.Empty);
                } else {
                    // The adapter gets the same list object UploadVideoItemClickListener indexes
                    // for tab 0, so grid positions and click positions agree.
                    this.activity.adapter.setAlbums(this.activity.allAlbums);
                    this.activity.adapter.notifyDataSetChanged();
                    this.activity.showPageState(ListState.List);
                }
                // Refreshed after the tab change, with a selection size that may now be zero.
                this.activity.updateSelectAllButton();
                this.activity.updateSelectedCount(this.activity.app.photoAlbums.size());
                // Picking a tab also closes the popup if it is open.
                if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
                    this.activity.popupWindow.dismiss();
                    return;
                }
                return;
            case R.id.btnNoBackup:
                // Same steps as tab 0, for tab 1 and the not-backed-up list.
                if (this.activity.currentTab != 1) {
                    this.activity.app.photoAlbums.clear();
                }
                this.activity.currentTab = 1;
                this.activity.titleText.setText(R.string.video_backup_upload_none);
                this.activity.rightButton.setVisibility(!this.activity.noBackupAlbums.isEmpty() ? View.VISIBLE : View.GONE);
                if (this.activity.noBackupAlbums.isEmpty()) {
                    this.activity.noFileText.setText(R.string.video_backup_upload_none_null);
                    this.activity.showPageState(ListState.Empty);
                } else {
                    this.activity.adapter.setAlbums(this.activity.noBackupAlbums);
                    this.activity.adapter.notifyDataSetChanged();
                    this.activity.showPageState(ListState.List);
                }
                this.activity.updateSelectAllButton();
                this.activity.updateSelectedCount(this.activity.app.photoAlbums.size());
                if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
                    this.activity.popupWindow.dismiss();
                    return;
                }
                return;
            case R.id.btnAlready:
                // Same steps for tab 2 and the backed-up list.
                if (this.activity.currentTab != 2) {
                    this.activity.app.photoAlbums.clear();
                }
                this.activity.currentTab = 2;
                this.activity.titleText.setText(R.string.video_backup_uploaded);
                this.activity.rightButton.setVisibility(!this.activity.alreadyAlbums.isEmpty() ? View.VISIBLE : View.GONE);
                if (this.activity.alreadyAlbums.isEmpty()) {
                    this.activity.noFileText.setText(R.string.video_backup_uploaded_null);
                    this.activity.showPageState(ListState.Empty);
                } else {
                    this.activity.adapter.setAlbums(this.activity.alreadyAlbums);
                    this.activity.adapter.notifyDataSetChanged();
                    this.activity.showPageState(ListState.List);
                }
                this.activity.updateSelectAllButton();
                this.activity.updateSelectedCount(this.activity.app.photoAlbums.size());
                if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
                    this.activity.popupWindow.dismiss();
                    return;
                }
                return;
            case R.id.selectLayout:
                // Without a popup the select layout does nothing; otherwise each tap toggles it.
                if (this.activity.popupWindow == null) {
                    return;
                }
                if (!this.activity.popupWindow.isShowing()) {
                    // Worked position: a visible frame top of 50 px and a title bar 48 px high put
                    // the popup at y 97, one pixel up into the bar, with x fixed at 40.
                    Rect rect = new Rect();
                    this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    int top = rect.top;
                    int titleHeight = (int) this.activity.getResources().getDimension(R.dimen.title_bar_height);
                    // Shown just below the title bar
                    this.activity.popupWindow.showAtLocation((View) this.activity.findViewById(R.id.upload_video), Gravity.TOP | Gravity.LEFT, 40, top + titleHeight - 1);
                    return;
                }
                this.activity.popupWindow.dismiss();
                return;
            case R.id.left_btn:
                this.activity.clearAndFinish();
                return;
            case R.id.right_btn:
                // Mode 0 selects all and mode 1 clears; any other mode only refreshes the button.
                if (this.activity.rightButtonMode == 0) {
                    this.activity.selectAll();
                } else if (this.activity.rightButtonMode == 1) {
                    this.activity.clearSelection();
                }
                this.activity.updateSelectAllButton();
                return;
            case R.id.selectUploadPathLayout:
                this.activity.selectUploadPath();
                return;
            case R.id.photo_upload_button:
                new UserExperience(this.activity).loadSettings();
                // With exactly one album selected and AppConfig.isPendingAccountSetup true, that
                // album's _size decides: above AppConfig.lastSyncTime opens AccountUpdateActivity
                // and no upload starts, otherwise startUpload runs.
                if (this.activity.app.photoAlbums.size() == 1 && AppConfig.isPendingAccountSetup()) {
                    // The map holds one entry here, so the body runs once: break ends it after the
                    // activity launch, or startUpload runs and the loop ends.
                    for (PhotoAlbum photoAlbum : this.activity.app.photoAlbums.values()) {
                        if (photoAlbum._size > AppConfig.lastSyncTime) {
                            Intent intent = new Intent(this.activity, AccountUpdateActivity.class);
                            intent.setFlags(268435456);
                            this.activity.startActivity(intent);
                            break;
                        }
                        this.activity.startUpload();
                    }
                    return;
                }
                // Any other selection size, zero included, or no pending setup goes straight to
                // startUpload.
                this.activity.startUpload();
                return;
            default:
                return;
        }
    }
}
