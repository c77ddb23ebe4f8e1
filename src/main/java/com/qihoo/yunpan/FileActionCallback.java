/*
 * Implements the download manager's per-file menu actions: set as wallpaper, open, upload and
 * delete. Upload and delete open two-button dialogs whose confirm listeners hold the chosen File
 * and act on it. The dialogs are kept in confirmDialog and deleteDialog so the matching listeners
 * can close them. Wallpaper and open act at once, without a dialog.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.util.DialogFactory;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.SystemUtils;
import com.qihoo.yunpan.view.popup.FileActionListener;

import java.io.File;

/**
 * Handles the per-file action menu. Every action first dismisses the menu, then works on
 * adapter.selectedItem only if one is set.
 */
final class FileActionCallback implements FileActionListener
{
    final DownloadManagerActivity activity;
    
    FileActionCallback(final DownloadManagerActivity activity) {
        super();
        this.activity = activity;
    }

    private static DownloadManagerActivity getActivity(final FileActionCallback callback) {
        return callback.activity;
    }
    
    @Override
    public final void onSetWallpaper() {
        this.activity.actionMenu.dismiss();
        if (this.activity.adapter.selectedItem != null) {
            final File a = this.activity.adapter.selectedItem.file;
            // Only files whose extension is in FileUtils.imageTypes become the wallpaper. Anything
            // else, such as a .txt file, shows a toast saying it is not an image file.
            if (FileUtils.matchesExtension(FileUtils.imageTypes, FileUtils.getFileExtension(a.getName()))) {
                this.activity.setWallpaperFromFile(a);
                return;
            }
            SystemUtils.showToastText(this.activity, "不是图片文件！");
        }
    }
    
    @Override
    public final void onOpenFile() {
        this.activity.actionMenu.dismiss();
        if (this.activity.adapter != null && this.activity.adapter.selectedItem != null) {
            this.activity.showFileOptions(this.activity.adapter.selectedItem.file);
        }
    }
    
    @Override
    public final void onUpload() {
        this.activity.actionMenu.dismiss();
        if (this.activity.adapter != null && this.activity.adapter.selectedItem != null) {
            final File a = this.activity.adapter.selectedItem.file;
            this.activity.app.getDialogFactory();
            // Confirm uploads the file through FileSaveConfirmListener. Cancel only closes
            // confirmDialog.
            this.activity.confirmDialog = DialogFactory.showDoubleButtonDialog(this.activity, -1, a.getName(), this.activity.getString(R.string.download_manager_save_prompt), R.string.download_manager_upload, new FileSaveConfirmListener(this, a), R.string.cancel, new FileSaveCancelListener(this));
            this.activity.confirmDialog.show();
        }
    }
    
    @Override
    public final void onDelete() {
        this.activity.actionMenu.dismiss();
        if (this.activity.adapter.selectedItem != null) {
            final File file = this.activity.adapter.selectedItem.file;
            this.activity.app.getDialogFactory();
            // Confirm deletes this one file through FileDeleteConfirmListener. Cancel only closes
            // deleteDialog.
            this.activity.deleteDialog = DialogFactory.showDoubleButtonDialog(this.activity, -1, file.getName(), this.activity.getString(R.string.download_manager_delete), R.string.delete, new FileDeleteConfirmListener(this, file), R.string.cancel, new FileDeleteCancelListener(this));
            this.activity.deleteDialog.show();
        }
    }
}
