/*
 * Steps into the tapped local folder in the save-folder picker once repeat taps are filtered out.
 * The File comes from the row's SaveDirItemHolder, set by SaveDirAdapter, and taps on plain files
 * are ignored.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.listener.DebouncedItemClickListener;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;

final class SaveDirItemClickListener extends DebouncedItemClickListener
{
    final SelectSaveDirActivity activity;
    
    SaveDirItemClickListener(final SelectSaveDirActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onDebouncedItemClick(final View view, final int n) {
        // Taps are dropped while isStorageReady is false.
        if (!this.activity.isStorageReady()) {
            return;
        }
        final SaveDirItemHolder saveDirItemHolder = (SaveDirItemHolder)view.getTag();
        if (saveDirItemHolder != null) {
            final File file = saveDirItemHolder.file;
            if (!file.isFile()) {
                final String currentPath = new StringBuilder(String.valueOf(this.activity.currentPath)).append(file.getName()).append(File.separator).toString();
                // The child folder is listed before currentPath changes, so a folder that cannot
                // be read leaves the picker where it was. For example, "/sdcard/" and "DCIM" give
                // "/sdcard/DCIM/".
                this.activity.fileList = FileUtils.listLocalFiles(currentPath, false);
                if (this.activity.fileList == null) {
                    SystemUtils.showToastRes(this.activity, R.string.file_open_error);
                    return;
                }
                this.activity.currentPath = new StringBuilder(String.valueOf(this.activity.currentPath)).append(file.getName()).append(File.separator).toString();
                this.activity.updatePath(this.activity.currentPath);
                this.activity.loadFileList(this.activity.currentPath);
            }
        }
    }
}
